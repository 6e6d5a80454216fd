package com.cyvavo.rkProblem.view;

/**
 * 考試切換
 *
 */
public interface AnswerReportView {
    /**
     * 顯示開始
     */
    void animateScore();

    /**
     * 顯示準備
     */
    void setPaperScore();

    /**
     * 顯示結束
     */
    void setPercentScore();

    /**
     * 顯示提示
     * @param message 提示
     */
    void showMessage(String message);

    /**
     * 重玩
     */
    void showRetry();

    /**
     * 重設進度
     */
    void showLoginExpired();
    /**
     * 顯示讀取畫面
     */
    void showLoading();
    /**
     * 隱藏讀取畫面
     */
    void hideLoading();
}
