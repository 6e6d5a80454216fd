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
    void showTitle(String title);

    /**
     * 顯示題目
     * @param stem 題目
     */
    void showStem(SpannableStringBuilder stem);

    /**
     * 設置是否可提交
     * @param isEnable 是否可提交
     */
    void setSubmitEnabled(boolean isEnable);

    /**
     * 顯示答案解析
     * @param explanations 答案解析
     */
    void showExplanation(String explanations);

    /**
     * 顯示空資訊
     */
    void showEmpty();

    /**
     * 設置收藏
     * @param isFavorite 是否收藏
     */
    void setFavorite(boolean isFavorite);

    /**
     * 顯示序號
     * @param id 序號
     */
    void showIndex(int id);

    /**
     * 顯示錯誤提示
     */
    void showPaying();

    /**
     * 顯示上一頁資訊
     */
    void showPrevious();

    /**
     * 顯示重試提示
     */
    void showRetry();

    /**
     * 顯示進度
     * @param start 起始進度
     * @param end 結束進度
     */
    void showRange(long start, long end);

    /**
     * 顯示下一個進度
     */
    void showNext();

    /**
     * 顯示完成資料
     */
    void showLoginExpired();

    /**
     * 顯示提示
     */
    void showHint();

    /**
     * 顯示進度
     * @param start 起始進度
     * @param end 結束進度
     */
    void showSummary(long start, long end);


    /**
     * 顯示答案提示
     * @param answer 答案
     */
    void showAnswer(String answer);

    /**
     * 顯示開始
     */
    void showStart();

    /**
     * 顯示結果
     */
    void showResult();

    /**
     * 顯示結果提示
     */
    void showSubmitting();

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
    void showWrongBanner();

    /**
     * 顯示筆記提示
     */
    void showNoteBanner();
}
