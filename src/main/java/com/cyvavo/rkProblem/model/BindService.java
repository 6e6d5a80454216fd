package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 绑定服务接口
 */
public interface BindService {
    /**
     * 绑定结果回调监听器
     */
    interface BindListener {
        /**
         * The result string is the only signal of how binding ended.
         */
        void onResult(String result);
    }

    /**
     * 绑定账号
     * @param listener 绑定回调
     * @param context 上下文
     * @param account 账号
     * @param code 验证码
     */
    void bindAccount(BindListener listener, Context context, String account, String code);
}
