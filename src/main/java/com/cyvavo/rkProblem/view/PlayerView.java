package com.cyvavo.rkProblem.view;

/**
 * 視訊切換器
 *
 */
public interface PlayerView {
    /**
     * 顯示影片資訊
     * @param title 影片名稱
     */
    void showTitle(String title);

    /**
     * 顯示路徑
     * @param path 路徑
     * @param title 影片標題
     */
    void showSource(String path, String title);

    /**
     * 播放
     */
    void play();

    /**
     * 暫停
     */
    void pause();

    /**
     * 顯示進度
     * @param url 進度
     * @param second 秒
     */
    void seekTo(int url, int second);
}
