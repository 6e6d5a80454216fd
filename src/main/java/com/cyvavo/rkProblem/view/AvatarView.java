package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

/**
 * 頭貼
 *
 */
public interface AvatarView {
    /**
     * 顯示頭貼路徑
     * @param message 路徑
     */
    void showError(String message);

    /**
     * 顯示頭貼
     * @param bitmap 頭貼
     */
    void showAvatar(Bitmap bitmap);

    /**
     * 顯示重試提示
     */
    void showLoginExpired();

    /**
     * 顯示空資訊
     */
    void markAvatarChanged();

    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();
}
