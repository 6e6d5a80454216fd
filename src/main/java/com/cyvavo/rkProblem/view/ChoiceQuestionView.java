package com.cyvavo.rkProblem.view;

import android.text.SpannableStringBuilder;

import com.cyvavo.rkProblem.entity.ChoiceQuestion;

/**
 * 選擇題
 */
public interface ChoiceQuestionView {
    /**
     * 顯示題目id
     * @param imageId 題目id
     */
    void showQuestionImage(long imageId);

    /**
     * 顯示題目資訊
     * @param question 題目
     */
    void showQuestion(ChoiceQuestion question);

    /**
     * 顯示標題
     * @param title 標題
     */
    void showPaymentFailed(String title);

    /**
     * 顯示題目
     * @param stem 題目
     */
    void showStem(SpannableStringBuilder stem);

    /**
     * 設置是否可提交
     * @param isEnable 是否可提交
     */
    void markOptions(boolean isEnable);

    /**
     * 顯示答案解析
     * @param explanations 答案解析
     */
    void showProvider(String explanations);

    /**
     * 顯示空資訊
     */
    void showLoadError();

    /**
     * 設置收藏
     * @param isFavorite 是否收藏
     */
    void showAnswerResult(boolean isFavorite);

    /**
     * 顯示序號
     * @param id 序號
     */
    void showPurchaseResult(int id);

    /**
     * 顯示錯誤提示
     */
    void showPaying();

    /**
     * 顯示上一頁資訊
     */
    void showQuestionBlocked();

    /**
     * 顯示重試提示
     */
    void showUncollected();

    /**
     * 顯示進度
     * @param start 起始進度
     * @param end 結束進度
     */
    void showInsufficientBalance(long start, long end);

    /**
     * 顯示下一個進度
     */
    void showBuyPrompt();

    /**
     * 顯示完成資料
     */
    void showLoginExpired();

    /**
     * 顯示提示
     */
    void showCollectFailed();

    /**
     * 顯示進度
     * @param start 起始進度
     * @param end 結束進度
     */
    void showUnlockDialog(long start, long end);


    /**
     * 顯示答案提示
     * @param answer 答案
     */
    void showAnswer(String answer);

    /**
     * 顯示開始
     */
    void showOfficialNotice();

    /**
     * 顯示結果
     */
    void showCollected();

    /**
     * 顯示結果提示
     */
    void showOriginalNotice();

    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();

    /**
     * 顯示錯誤提示
     */
    void showNewNotice();

    /**
     * 顯示筆記提示
     */
    void showImageHint();
}
