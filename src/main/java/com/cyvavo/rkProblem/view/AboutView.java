package com.cyvavo.rkProblem.view;

/**
 * 帳號存取
 *
 */
public interface AboutView {
    /**
     * 回應移至上層
     */
    void showUpdateAvailable();
    /**
     * 顯示訊息提醒
     * @param version 提醒
     */
    void showVersion(String version);
    /**
     * 顯示錯誤提醒
     * @param message 提醒
     */
    void showMessage(String message);
    /**
     * 顯示網路錯誤提醒
     */
    void showNetworkError();

    /**
     * 顯示讀取畫面
     */
    void showNoUpdate();

}
