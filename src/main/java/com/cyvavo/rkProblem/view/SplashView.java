package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

/**
 * 網頁圖片
 *
 */
public interface SplashView {
    /**
     * 顯示鏈結
     * @param link 鏈結
     */
    void showLink(String link);

    /**
     * 顯示圖片
     * @param bitmap 圖片
     */
    void showImage(Bitmap bitmap);

    /**
     * 顯示標題
     * @param caption 標題
     */
    void showCaption(String caption);

    /**
     * 顯示空圖片
     */
    void showEmpty();
}
