package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 登录服务接口
 */
public interface LoginService {
    /**
     * 登录结果回调监听器
     */
    interface LoginResultListener {
        /**
         * The result string is the only signal of how login ended.
         */
        void onResult(String result);
    }

    /**
     * 登录
     * @param listener 登录回调
     * @param context 上下文
     * @param account 账号
     * @param password 密码
     */
    void login(LoginResultListener listener, Context context, String account, String password);
}
