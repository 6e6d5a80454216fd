/*
 * Starts an ArticleUploadThread that posts the article and its images. publishArticle returns
 * immediately, and the outcome reaches the listener later from another thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.model.ArticlePublishService;

import java.util.List;

/**
 * 上传读书心得内容至服务器
 *
 *  本类实现了ArticlePublishService的publishArticle方法，将文章内容和图片通过HTTP发送至服务器
 */
public class ArticleUploader implements ArticlePublishService {

    @Override
    public void publishArticle(final Context context, final Article article, final List<byte[]> images, final List<Integer> localIds, final PublishListener listener) {
        // 启动新线程处理异步请求
        new ArticleUploadThread(this, context, article, images, localIds, listener).start();
    }

}
