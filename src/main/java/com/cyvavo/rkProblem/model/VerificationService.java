package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 验证码服务接口
 */
public interface VerificationService {
    /**
     * 验证码回调监听器
     */
    interface VerificationListener {
        /**
         * This is the only callback, so success and failure must both be read from the result
         * string.
         */
        void onResult(String result);
    }

    /**
     * 发送验证码
     * @param context 上下文
     * @param phoneAccount 账号
     * @param regNum 注册号
     * @param listener 回调监听器
     */
    void sendVerificationCode(Context context, String phoneAccount, String regNum, VerificationListener listener);
}
