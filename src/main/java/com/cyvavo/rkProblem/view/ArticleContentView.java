package com.cyvavo.rkProblem.view;

/**
 * 複習切換
 *
 */
public interface ArticleContentView {

    /**
     * 顯示讀取
     */
    void showLoadingState();

    /**
     * 顯示進度資訊
     * @param num 數量
     */
    void showPrice(int num);

    /**
     * 顯示完成資料
     */
    void showPaying();

    /**
     * 顯示題目
     * @param question 題目
     * @param id 題號
     */
    void showMessage(String question, String id);

    /**
     * 顯示空資訊
     */
    void showLoginExpired();

    /**
     * 顯示答案資訊
     * @param answer 答案
     * @param id 題號
     */
    void showPaidMessage(String answer, String id);

    /**
     * 顯示標題資訊
     * @param title 標題
     */
    void showLoadError(String title);

    /**
     * 顯示提示資訊
     * @param hint 提示
     */
    void showArticleContent(String hint);

    /**
     * 隱藏讀取畫面
     */
    void hideLoading();
}
