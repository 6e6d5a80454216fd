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
        /** 登录状态失效 */
        void onLoginInvalid();
        /** 头像加载回调 */
        void onAvatar(Bitmap bitmap);
        /** 新消息数 */
        void onNewMessages(String count);
        /** 用户信息加载回调 */
        void onProfile(User user);
    }

    /**
     * 考试时间回调监听器
     */
    interface ExamTimeListener {
        /** 考试时间获取成功 */
        void onUpdate(long examTime, long todayStart);
        /** 考试时间获取失败 */
        void onError();
    }

    /**
     * 签到结果回调监听器
     */
    interface CheckInListener {
        /**
         * onCheckedIn carries the number the server answers for a check-in. The other callbacks
         * carry no data.
         */
        void onLoginInvalid();
        void onCheckedIn(int amount);
        void onNetworkError();
        void onAlreadyCheckedIn();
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
     * 获取QQ群链接
     */
    String getQqGroupUrl();

    /**
     * 获取QQ客服链接
     */
    String getQqChatUrl();

    /**
     * 获取用户信息
     *
     * @param context 上下文
     * @param profileListener 用户信息和头像回调
     */
    void loadUserProfile(Context context, ProfileListener profileListener);

    /**
     * 签到
     *
     * @param context 上下文
     * @param checkInListener 签到回调
     */
    void checkIn(Context context, CheckInListener checkInListener);

    /**
     * 获取考试时间
     *
     * @param context 上下文
     * @param examTimeListener 考试时间回调
     */
    void loadExamTime(Context context, ExamTimeListener examTimeListener);
}
