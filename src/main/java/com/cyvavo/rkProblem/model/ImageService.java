package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片服务接口
 */
public interface ImageService {
    /**
     * 图片压缩结果回调监听器
     */
    interface ImageListener {
        void onError();
        /**
         * The compress result is the compressed file's path. A failed compression goes to onError,
         * whereas saveBitmap reports its outcome as a boolean.
         */
        void onResult(String path);
    }

    /**
     * 图片压缩
     *
     * @param bitmap   位图
     * @param context  上下文
     * @param path     图片路径
     * @param listener 压缩回调
     */
    void compressImage(Bitmap bitmap, Context context, String path, ImageListener listener);

    /**
     * 保存图片
     *
     * @param loadedImage   位图
     * @param imageUrl 图片地址
     */
    boolean saveBitmap(Bitmap loadedImage, String imageUrl);
}
