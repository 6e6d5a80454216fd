package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.User;

/**
 * 使用者資料
 *
 */
public interface UserInfoView {
    /**
     * 顯示空訊息
     */
    void showAlreadyCheckedIn();

    /**
     * 顯示使用者資料
     *
     * @param user 使用者資料
     */
    void showUser(User user);

    /**
     * 顯示頭貼
     *
     * @param bitmap 頭貼
     */
    void showAvatar(Bitmap bitmap);

    /**
     * 顯示是否可編輯狀態
     *
     * @param isEditable 是否可編輯
     */
    void showSoundSettingDialog(boolean isEditable);

    /**
     * 顯示欄位
     *
     * @param days     days left, or -1 when unknown
     * @param examDate exam date
     */
    void showExamCountdown(int days, String examDate);

    /**
     * 顯示昵稱
     *
     * @param nickname 昵稱
     */
    void showNewMessageCount(String nickname);

    /**
     * 顯示電子郵件
     * @param message 電子郵件
     */
    void showCheckInProgress(String message);

    /**
     * 顯示姓名
     * @param name 姓名
     */
    void openQqLink(String name);

    /**
     * 顯示排名
     * @param rank 排名
     */
    void showCheckInReward(int rank);

    /**
     * 設置是否可見
     * @param isVisible 是否可見
     */
    void showSettings(boolean isVisible);

    /**
     * 顯示讀取資料
     */
    void openLogin();

    /**
     * 顯示重試資訊
     */
    void showLoginExpired();
    /**
     * 顯示完成資料
     */
    void showNetworkError();

    /**
     * 顯示完成保存資料
     */
    void hideCheckInProgress();
}
