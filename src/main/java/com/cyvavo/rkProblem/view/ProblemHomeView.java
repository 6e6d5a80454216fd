package com.cyvavo.rkProblem.view;

/**
 * 讀取清單切換
 *
 */
public interface ProblemHomeView {

    /**
     * 顯示開始
     */
    void showStart();
    /**
     * 顯示結束
     */
    void showStop();

    /**
     * 顯示空畫面
     */
    void showEmpty();

    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();

    /**
     * 顯示重試提示
     */
    void showRetry();
}
