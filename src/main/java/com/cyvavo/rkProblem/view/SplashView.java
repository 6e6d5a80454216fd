package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

/**
 * 網頁圖片
 *
 */
public interface SplashView {
    /**
     * 顯示鏈結
     * @param motto 鏈結
     */
    void showMotto(String motto);

    /**
     * 顯示圖片
     * @param bitmap 圖片
     */
    void showImage(Bitmap bitmap);

    /**
     * 顯示標題
     * @param url 標題
     */
    void openAd(String url);

    /**
     * 顯示空圖片
     */
    void startCountdown();
}
