package com.cyvavo.rkProblem.view;

/**
 * 讀取清單切換
 *
 */
public interface ProblemHomeView {

    /**
     * 顯示開始
     */
    void startPractice();
    /**
     * 顯示結束
     */
    void showStatistics();

    /**
     * 顯示空畫面
     */
    void showNetworkError();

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
    void showNoQuestions();
}
