package com.cyvavo.rkProblem.view;

/**
 * 帳號存取
 *
 */
public interface AccountView {
    /**
     * 回應移至上層
     */
    void navigateHome();
    /**
     * 顯示訊息提醒
     * @param message 提醒
     */
    void showToast(String message);
    /**
     * 顯示錯誤提醒
     * @param message 提醒
     */
    void showError(String message);
    /**
     * 顯示網路錯誤提醒
     */
    void showNetworkError();

    /**
     * 顯示讀取畫面
     */
    void showLoading();

}
