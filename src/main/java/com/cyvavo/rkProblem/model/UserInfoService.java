package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Subject;

import java.util.Map;

/**
 * 用户信息服务接口
 */
public interface UserInfoService {
    /**
     * 获取用户信息修改链接
     */
    String getInfoUpdateUrl();

    /**
     * 获取星火号设置链接
     */
    String getXhNumUpdateUrl();

    /**
     * 用户信息修改回调监听器
     */
    interface UserInfoUpdateListener {
        /**
         * Receives only the raw reply to the update request.
         */
        void onResult(String result);
    }

    /**
     * 选择科目
     *
     * @param context 上下文
     * @param subject 科目
     */
    void selectSubject(Context context, Subject subject);

    /**
     * 保存用户信息项
     *
     * @param context 上下文
     * @param type 信息类型
     * @param value 信息值
     */
    void saveUserField(Context context, int type, String value);

    /**
     * 提交用户信息修改
     *
     * @param data 请求项
     * @param url 请求链接
     * @param context 上下文
     * @param listener 回调监听
     */
    void updateUserInfo(Map data, String url, Context context, UserInfoUpdateListener listener);
}
