/*
 * Declares password reset by mailed code. sendResetMail takes only a mail address, and
 * resetPassword then takes the account, the new password and the code. Unlike most services here,
 * neither method takes a Context. Results come only through ResetListener or ResetMailListener,
 * with each case as its own callback.
 */
package com.cyvavo.rkProblem.model;

/**
 * 找回密码服务接口
 */
public interface PasswordResetService {
    /**
     * 重置密码结果回调监听器
     */
    interface ResetListener {
        /**
         * A wrong code and an expired code each have a callback of their own.
         */
        void onBadPassword();
        void onNetworkError();
        void onPasswordReset();
        void onWrongCode();
        void onCodeExpired();
    }

    /**
     * 重置邮件结果回调监听器
     */
    interface ResetMailListener {
        void onMailNotBound();
        /**
         * The mail result arrives as a raw string; this interface gives it no fixed format.
         */
        void onResult(String result);
        void onError();
        void onBadMail();
    }

    /**
     * 重置密码
     * @param account 账号
     * @param password 新密码
     * @param code 验证码
     * @param listener 重置结果回调
     */
    void resetPassword(String account, String password, String code, ResetListener listener);

    /**
     * 发送重置邮件
     * @param mail 邮箱
     * @param listener 重置邮件结果回调
     */
    void sendResetMail(String mail, ResetMailListener listener);
}
