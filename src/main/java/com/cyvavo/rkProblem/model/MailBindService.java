/*
 * Declares a two-step mail binding. sendBindMail asks for a code to be mailed, then verifyBindCode
 * submits the received code together with the same address. Each step has its own listener, and
 * every outcome, success or failure, arrives as a separate no-argument callback rather than a
 * returned value.
 */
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
         * Carries no content; each callback marks one of the server's answers.
         */
        void onLoginInvalid();
        void onNetworkError();
        void onMailSent();
        void onBadMail();
        /**
         * This is reported at the send step and is kept apart from BindCodeListener's onMailTaken,
         * which comes at the verify step.
         */
        void onAlreadyBound();
    }

    /**
     * 绑定验证码回调监听器
     */
    interface BindCodeListener {
        /**
         * A wrong code and an expired code each have a callback of their own.
         */
        void onBound();
        void onNetworkError();
        void onLoginInvalid();
        void onWrongCode();
        /**
         * The mailed code is no longer valid.
         */
        void onCodeExpired();
        void onMailTaken();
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
