package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.PaperQuestion;

/**
 * 紙質題
 *
 */
public interface PaperQuestionView {
    /**
     * 顯示題目
     * @param question 題目
     */
    void showQuestion(PaperQuestion question);

    /**
     * 顯示空資訊
     */
    void showEmpty();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();

    /**
     * 顯示裝載頁面
     */
    void showLoading();
    /**
     * 顯示錯誤提示
     */
    void showError();
}
