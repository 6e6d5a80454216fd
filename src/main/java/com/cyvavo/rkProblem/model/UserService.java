package com.cyvavo.rkProblem.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.User;

/**
 * 用户服务接口
 */
public interface UserService {
    /**
     * 用户信息回调监听器
     */
    interface ProfileListener {
        /** 开始回调 */
        void onStart();
        /** 头像加载回调 */
        void onAvatar(Bitmap bitmap);
        /** 用户信息加载错误 */
        void onProfileError(String err);
        /** 用户信息加载回调 */
        void onProfile(User user);
    }

    /**
     * 用户信息更新回调监听器
     */
    interface UserInfoListener {
        /** 用户信息更新成功 */
        void onUpdate(long userId, long subjectId);
        /** 用户信息更新失败 */
        void onError();
    }

    /**
     * 头像上传结果回调监听器
     */
    interface AvatarListener {
        /**
         * Progress arrives as a bare int with no total. onSuccess and onError carry no data, so
         * the uploaded image is not returned here. ProfileListener.onAvatar is the callback that
         * delivers a Bitmap.
         */
        void onStart();
        void onProgress(int progress);
        void onSuccess();
        void onError();
    }

    /**
     * 清除用户
     */
    void clearUser(Context context);

    /**
     * 获取用户信息
     */
    User getUser(Context context);

    /**
     * 获取用户Token
     */
    String getUserToken();

    /**
     * 获取用户名称
     */
    String getUserName();

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @param profileListener 用户信息和头像回调
     */
    void loadUserProfile(Context context, ProfileListener profileListener);

    /**
     * 上传头像
     *
     * @param context 上下文
     * @param avatarListener 头像上传回调
     */
    void uploadAvatar(Context context, AvatarListener avatarListener);

    /**
     * 执行更新用户信息操作
     *
     * @param context 上下文
     * @param userInfoListener 用户信息更新回调
     */
    void updateUserInfo(Context context, UserInfoListener userInfoListener);
}
