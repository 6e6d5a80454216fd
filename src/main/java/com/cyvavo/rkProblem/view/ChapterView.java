package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

/**
 * 章節視圖，用於章節內容
 *
 */
public interface ChapterView {
    /**
     * 顯示章節
     *
     * @param items 章節清單
     */
    void showChapters(List<Chapter> items);

    /**
     * 顯示讀取進度
     */
    void showLoading();

    /**
     * 隱藏讀取進度
     */
    void showNoChapters();

    /**
     * 顯示空畫面
     */
    void showNetworkError();

    /**
     * 顯示重試提示
     */
    void hideLoading();

    /**
     * 顯示進度列
     */
    void showLoginExpired();

    /**
     * 隱藏進度列
     */
    void openQuestions();

    /**
     * 顯示完成測驗資訊
     */
    void showNoQuestions();
}
