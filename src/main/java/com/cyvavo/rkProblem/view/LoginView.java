package com.cyvavo.rkProblem.view;

/**
 * 變更聯絡電話
 *
 */
public interface LoginView {
    /**
     * 顯示電話
     * @param result 電話
     */
    void showLoginResult(String result);

    /**
     * 顯示讀取頁面
     */
    void showLoading();
}
