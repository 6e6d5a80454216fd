package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 认证服务接口
 */
public interface AuthService {
    /**
     * 登录回调监听器
     */
    interface LoginListener {
        /**
         * Carries the token with a success flag, so a finished request can still report failure.
         * onLoginError passes no details.
         */
        void onLoginResult(String token, boolean success);
        void onLoginError();
    }

    /**
     * 执行登录操作
     * @param context 上下文
     * @param listener 登录回调
     */
    void login(Context context, LoginListener listener);

    /**
     * 判断是否已登录
     * @param context 上下文
     * @return true为已登录
     */
    boolean isLoggedIn(Context context);

    /**
     * 执行退出登录
     * @param context 上下文
     */
    void logout(Context context);

    /**
     * 获取当前Token
     * @param context 上下文
     * @return Token字符串
     */
    String getToken(Context context);
}
