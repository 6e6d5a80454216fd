package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.CaseQuestion;

/**
 * 案例現況
 *
 */
public interface CaseQuestionView {
    /**
     * 顯示註釋
     * @param note 註釋
     */
    void showNote(String note);

    /**
     * 顯示重設
     */
    void showQuestionBlocked();

    /**
     * 顯示案例簡介
     * @param answered 已回答
     * @param index 序號
     */
    void showUnlockDialog(long answered, long index);

    /**
     * 顯示下一個案例
     */
    void showLoadError();

    /**
     * 顯示答案
     * @param answer 答案
     */
    void showPaymentFailed(String answer);

    /**
     * 顯示案例號碼
     * @param questionId 案例號碼
     */
    void showPurchaseResult(int questionId);

    /**
     * 顯示範圍
     * @param answered 已回答
     * @param index 序號
     */
    void showInsufficientBalance(long answered, long index);

    /**
     * 顯示完整內容
     */
    void showBuyPrompt();

    /**
     * 顯示案例
     * @param caseQuestion 案例
     */
    void showQuestion(CaseQuestion caseQuestion);

    /**
     * 顯示空資訊
     */
    void showLoginExpired();

    /**
     * 顯示錯誤提示
     */
    void showPaying();
    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();
}
