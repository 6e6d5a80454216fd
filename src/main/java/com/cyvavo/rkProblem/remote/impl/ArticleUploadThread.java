/*
 * Builds and sends a multipart form POST that publishes one article with its images, using OkHttp.
 * The thread assembles text fields from the Article and the user id from PrefsStore, adds one part
 * per image, and hands the call to OkHttp's asynchronous queue. UploadCallback later reaches the
 * listener through this object's package-visible field.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.model.ArticlePublishService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.PrefsStore;

import okhttp3.RequestBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

class ArticleUploadThread extends Thread {
    final Article article;
    final Context context;
    /**
     * images and imageIds are raw lists read in parallel: images.get(i) holds the JPEG bytes and
     * imageIds.get(i) holds the id sent as that part's file name. imageIds must have at least as
     * many entries as images.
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
        okhttp3.OkHttpClient.Builder builder=new okhttp3.OkHttpClient.Builder();
        builder.connectTimeout(12L, TimeUnit.SECONDS);
        builder.readTimeout(12L, TimeUnit.SECONDS);
        builder.writeTimeout(12L, TimeUnit.SECONDS);
        okhttp3.OkHttpClient client=builder.build();

        // 创建多部分表单请求构建器
        okhttp3.MultipartBody.Builder multipartBuilder = new okhttp3.MultipartBody.Builder();
        multipartBuilder.setType(okhttp3.MultipartBody.FORM);
        // 添加请求字段到多部分请求中
        multipartBuilder.addFormDataPart("loginCode", PrefsStore.getUserId(context));
        multipartBuilder.addFormDataPart("acid", String.valueOf(article.getAcid()));
        multipartBuilder.addFormDataPart("sid", String.valueOf(article.getSid()));
        multipartBuilder.addFormDataPart("atitle", article.getAtitle());
        multipartBuilder.addFormDataPart("context", article.getAcontext());
        multipartBuilder.addFormDataPart("amoney", String.valueOf(article.getAmoney()));

        // 添加图像到多部分请求中
        for (int i = 0; i < images.size(); i++) {
            RequestBody body = RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), (byte[]) images.get(i));
            // Every image uses the same part name "conimg", so the server receives a repeated
            // field. The parts are told apart by their file names: for ids 7 and 9, the file names
            // are "7" and "9".
            multipartBuilder.addFormDataPart("conimg", String.valueOf(imageIds.get(i)), body);
        }

        // 创建请求，设置URL和请求体
        okhttp3.Request.Builder builder1=new okhttp3.Request.Builder();
        builder1.url(ConfigData.dataFromJNI(42));
        builder1.post( multipartBuilder.build());

        // 发送请求，并由回调处理响应
        client.newCall(builder1.build()).enqueue(new UploadCallback(this));

    }

}
