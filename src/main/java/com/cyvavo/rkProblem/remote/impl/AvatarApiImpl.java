/*
 * Reads the cached avatar and uploads a new avatar image. An upload runs on a new thread. It
 * shrinks the file with Compressor until isUnderSizeLimit passes or five passes are used, then
 * posts it as a multipart form with the stored user id. On a "1" reply it saves the decoded bitmap
 * under the "user_headImg" key that getCachedAvatar reads. Compression outcomes reach
 * AvatarUploadListener on the worker thread, and server outcomes on OkHttp's callback thread.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvavo.rkProblem.model.AvatarService;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.PrefsStore;

import id.zelory.compressor.Compressor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 用户头像上传实现类
 */

public class AvatarApiImpl implements AvatarService {

    @Override
    public Bitmap getCachedAvatar(Context context) {
        // Returns whatever ChapterAssets holds under "user_headImg", which a successful
        // uploadAvatar writes.
        return ChapterAssets.readBitmap(context,"user_headImg");
    }

    @Override
    public void uploadAvatar(Context context, String url, AvatarUploadListener uploadListener) {
        new Thread(){
            public void run() {
                File file = new File(url);
                //循环压缩文件
                for(int i = 0;i < 5 && !isUnderSizeLimit(file);i++){
                    try {
                        //压缩图片
                        Compressor compressor = new Compressor(context);
                        compressor.setMaxWidth(480);
                        compressor.setMaxHeight(480);
                        // Quality drops five points per pass: 90, 85, 80, 75, 70 for i = 0 to 4.
                        compressor.setQuality(90 - i * 5);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        // Each pass writes to its own folder, compress0 to compress4, so pass i
                        // reads the file pass i-1 wrote in a different folder.
                        compressor.setDestinationDirectoryPath(context.getExternalCacheDir().getAbsolutePath()+"/compress"+i);
                        file = compressor.compressToFile(file);
                    } catch (IOException e) {
                        uploadListener.onCompressFailed();
                        e.printStackTrace();
                        // A compression error ends the thread here, and nothing is uploaded.
                        return;
                    }
                }


                // Checked again because five passes can still leave the file at or above the
                // limit. That case reports onCompressFailed instead of uploading.
                if(isUnderSizeLimit(file)){
                    // Decoded before the request so that the same bitmap can be cached and handed
                    // to the listener once the server accepts it.
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    //创建okHttpClient对象
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(5, TimeUnit.SECONDS);
                    builder.writeTimeout(5,TimeUnit.SECONDS);
                    builder.readTimeout(5,TimeUnit.SECONDS);
                    // A new client is built for each upload, with 5-second connect, write and read
                    // timeouts.
                    OkHttpClient mOkHttpClient = builder.build();

                    RequestBody requestPhoto = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    // The stored user id goes in the loginCode form field next to the image part.
                    String loginCode = PrefsStore.getUserId(context);
                    MultipartBody multipartBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("headImg", "headImg.jpg",requestPhoto)
                            .addFormDataPart("loginCode",loginCode)
                            .build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(ConfigData.dataFromJNI(33)).post(multipartBody);

                    // enqueue returns at once. The callbacks below run later on OkHttp's thread,
                    // after this worker thread has ended.
                    mOkHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            uploadListener.onError();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            if(result.equals("1")){
                                // The bitmap is cached before the listener is told, so a listener
                                // that calls getCachedAvatar right away gets the new image.
                                ChapterAssets.saveBitmap(context,"user_headImg",bitmap);
                                uploadListener.onBitmap(bitmap);
                            }else if(result.equals("2")){
                                uploadListener.onLoginInvalid();
                            }else if(result.equals("3")){
                                // Reply "3" is reported through the same onCompressFailed callback
                                // used for local size failures.
                                uploadListener.onCompressFailed();
                            }else{
                                uploadListener.onError();
                            }
                        }
                    });
                }else{
                    uploadListener.onCompressFailed();
                }
            }
        }.start();
    }

    /**
     * 限定文件大小
     */
    private boolean isUnderSizeLimit(File file){
        //文件大小限制
        int size = 1024*120;
        // The byte count from available() on a new stream serves as the file size. The limit is
        // 1024 × 120 = 122880 bytes, so a 122880-byte file is not under it.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return inputStream.available() <size;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that cannot be opened or read counts as not under the limit.
        return false;
    }
}
