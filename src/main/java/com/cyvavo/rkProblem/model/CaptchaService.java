package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 验证码服务接口
 */
public interface CaptchaService {
    /**
     * 验证码回调监听器
     */
    interface CaptchaListener {
        void onStart();
        /**
         * New captcha images arrive through this callback, while getCaptcha returns the current
         * one directly.
         */
        void onBitmap(Bitmap bitmap);
        void onError();
        void onFinish();
    }

    /**
     * 请求新的验证码
     * @param context 上下文
     * @param phoneAccount 账号
     * @param listener 验证码回调监听器
     */
    void requestCaptcha(Context context, String phoneAccount, CaptchaListener listener);

    /**
     * 获取当前的验证码
     * @param context 上下文
     * @return 验证码Bitmap
     */
    Bitmap getCaptcha(Context context);
}
