package com.cyvavo.rkProblem.view;

/**
 * 視訊切換器
 *
 */
public interface CardExchangeView {
    /**
     * 顯示影片資訊
     * @param message 影片名稱
     */
    void showLoading(String message);

    /**
     * 顯示路徑
     * @param title 路徑
     * @param message 影片標題
     */
    void showMessage(String title, String message);

    /**
     * 播放
     */
    void hideLoading();

    /**
     * 暫停
     */
    void showLoginExpired();

    /**
     * 顯示進度
     * @param money 進度
     * @param vip 秒
     */
    void showExchanged(int money, int vip);
}
