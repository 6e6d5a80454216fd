/*
 * Declares how avatars are handled. uploadAvatar sends the image at a local file path and answers
 * asynchronously through AvatarUploadListener, which reports a compression failure separately from
 * other errors. getCachedAvatar returns the stored bitmap synchronously.
 */
package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 头像服务接口
 */
public interface AvatarService {
    /**
     * 头像上传回调监听器
     */
    interface AvatarUploadListener {
        void onLoginInvalid();
        /**
         * The uploaded avatar arrives through this callback, while getCachedAvatar returns the
         * cached one directly.
         */
        void onBitmap(Bitmap bitmap);
        void onError();
        void onCompressFailed();
    }

    /**
     * 上传头像
     * @param context 上下文
     * @param filePath 图片文件路径
     * @param listener 头像上传回调监听器
     */
    void uploadAvatar(Context context, String filePath, AvatarUploadListener listener);

    /**
     * 获取暂存的头像
     * @param context 上下文
     * @return 头像Bitmap
     */
    Bitmap getCachedAvatar(Context context);
}
