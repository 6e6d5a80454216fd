package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 修改密码服务接口
 */
public interface PasswordChangeService {
    /**
     * 修改密码回调监听器
     */
    interface PasswordChangeListener {
        /**
         * This is the only callback, so success and failure must both be read from the result
         * string.
         */
        void onResult(String result);
    }

    /**
     * 修改密码
     * @param context 上下文
     * @param currentPassword 当前密码
     * @param newPassword 新密码
     * @param listener 回调监听器
     */
    void changePassword(Context context, String currentPassword, String newPassword, PasswordChangeListener listener);
}
