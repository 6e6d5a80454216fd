package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Article;

import java.util.List;

public interface ArticlePublishService {
    /**
     * No callback carries data or a reason; onError only signals that publishing failed.
     */
    interface PublishListener {
        void onStart();
        void onSuccess();
        void onError();
        void onFinish();
    }

    /**
     * 发布文章
     */
    void publishArticle(Context context, Article article, List<byte[]> images, List<Integer> imageIds, PublishListener listener);
}
