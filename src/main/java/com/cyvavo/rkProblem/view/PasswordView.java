package com.cyvavo.rkProblem.view;

/**
 * 重設帳號密碼
 *
 */
public interface PasswordView {

    /**
     * 顯示提示訊息
     * @param message 訊息id
     */
    void showMessage(String message);

    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();

    /**
     * 顯示結果資料
     * @param message 提醒
     * @param reason 原因
     * @param isRegistered 是否已註冊
     */
    void showResult(String message, String reason, boolean isRegistered);
}
