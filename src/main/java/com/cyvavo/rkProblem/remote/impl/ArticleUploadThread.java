package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.model.ArticlePublishService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.PrefsStore;

import d.a0;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends the article fields and all images as one multipart request. The reply is handled by
 * UploadCallback.
 */
class ArticleUploadThread extends Thread {
    final Article article;
    final Context context;
    /**
     * Raw lists: every element of images is cast to byte[] when the request is built.
     */
    final List images;
    final List imageIds;
    final ArticlePublishService.PublishListener listener;
    ArticleUploadThread( final ArticleUploader articleUploader, final Context context, final Article article, final List<byte[]> images, final List<Integer> localIds, final ArticlePublishService.PublishListener listener){
        this.context= context;
        this.article = article;
        this.images = images;
        this.imageIds = localIds;
        this.listener = listener;
    }
    @Override
    public void run() {
        // 创建HTTP客户端实例，三项超时时间均设为12秒
        d.w.b_2 builder=new d.w.b_2();
        builder.a(12L, TimeUnit.SECONDS);
        builder.b(12L, TimeUnit.SECONDS);
        builder.c(12L, TimeUnit.SECONDS);
        d.w client=builder.a();

        // 创建多部分表单请求构建器
        d.v.a_2 multipartBuilder = new d.v.a_2();
        multipartBuilder.a(d.v.f_2);
        // 添加请求字段到多部分请求中
        multipartBuilder.a("loginCode", PrefsStore.getUserId(context));
        multipartBuilder.a("acid", String.valueOf(article.getAcid()));
        multipartBuilder.a("sid", String.valueOf(article.getSid()));
        multipartBuilder.a("atitle", article.getAtitle());
        multipartBuilder.a("context", article.getAcontext());
        multipartBuilder.a("amoney", String.valueOf(article.getAmoney()));

        // 添加图像到多部分请求中
        for (int i = 0; i < images.size(); i++) {
            a0 body = a0.a(d.u.b("image/jpeg"), (byte[]) images.get(i));
            multipartBuilder.a("conimg", String.valueOf(imageIds.get(i)), body);
        }

        // 创建请求，设置URL和请求体
        d.z.a_2 builder1=new d.z.a_2();
        // The target URL comes from ConfigData entry 42.
        builder1.b(ConfigData.dataFromJNI(42));
        builder1.a( multipartBuilder.a());

        // 发送请求，并由回调处理响应
        client.a(builder1.a()).a(new UploadCallback(this));

    }

}
