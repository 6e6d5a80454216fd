package com.cyvavo.rkProblem.view;

/**
 * 接收回報
 *
 */
public interface EmailBindView {

    /**
     * 顯示空資訊
     */
    void showLoginExpired();

    /**
     * 顯示重試頁面
     */
    void showCodeSent();

    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 顯示結果頁面
     * @param title 標題
     * @param message 訊息
     * @param success 是否成功
     */
    void showResult(String title, String message, boolean success);

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();
    /**
     * 顯示成功訊息
     */
    void showBound();
}
