package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 邮箱绑定服务
 */
public interface MailBindService {
    /**
     * 绑定邮件回调监听器
     */
    interface BindMailListener {
        /**
         * Carries no content; onLoaded only signals that the request completed.
         */
        void onStart();
        void onLoaded();
        void onError();
        void onCancel();
        void onFinish();
    }

    /**
     * 绑定验证码回调监听器
     */
    interface BindCodeListener {
        /**
         * Verifying has its own onCancel, so a cancelled check can be reported apart from a failure.
         */
        void onStart();
        void onSaved();
        void onError();
        void onCancel();
        /**
         * Takes no amount, so it can only mark one of the server's answers.
         */
        void onProgress();
        void onFinish();
    }

    /**
     * 发送绑定邮件
     *
     * @param context    上下文
     * @param mail       邮箱
     * @param listener   回调
     */
    void sendBindMail(Context context, String mail, BindMailListener listener);

    /**
     * 验证绑定验证码
     *
     * @param context    上下文
     * @param code       验证码
     * @param mail       邮箱
     * @param listener   回调
     */
    void verifyBindCode(Context context, String code, String mail, BindCodeListener listener);
}
