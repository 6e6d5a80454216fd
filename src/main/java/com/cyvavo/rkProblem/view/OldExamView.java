package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.OldExam;

import java.util.List;

/**
 * 舊試卷資訊
 *
 */
public interface OldExamView {
    /**
     * 顯示等級提示
     */
    void showVipHint();
    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 顯示問題號碼
     * @param count 數量
     * @param items 問題號碼清單
     */
    void showQuestionIds(int count, List<Long> items);

    /**
     * 顯示舊試卷資訊
     * @param items 舊試卷清單
     */
    void storeOldExams(List<OldExam> items);

    /**
     * 隱藏讀取頁面
     */
    void showNoQuestions();

    /**
     * 添加舊試卷資訊
     * @param items 舊試卷清單
     */
    void showOldExams(List<OldExam> items);

    /**
     * 顯示空畫面
     */
    void hideLoading();
    /**
     * 顯示重試資訊
     */
    void showNetworkError();

    /**
     * 顯示錯誤訊息
     */
    void showNoExams();
}
