package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片服务接口
 */
public interface ImageService {
    /**
     * 图片上传结果回调监听器
     */
    interface ImageListener {
        void onStart();
        /**
         * The upload result is a uuid string. This listener has no error method, whereas
         * saveBitmap reports its outcome as a boolean.
         */
        void onResult(String uuid);
    }

    /**
     * 图片上传
     *
     * @param bitmap   位图
     * @param context  上下文
     * @param request  请求地址
     * @param listener 上传回调
     */
    void uploadBitmap(Bitmap bitmap, Context context, String request, ImageListener listener);

    /**
     * 保存图片
     *
     * @param loadedImage   位图
     * @param imageUrl 图片地址
     */
    boolean saveBitmap(Bitmap loadedImage, String imageUrl);
}
