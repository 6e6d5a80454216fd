package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.ArticleClassify;

import java.util.List;

/**
 * 文章類別資訊清單
 *
 */
public interface ArticleClassifyView {
    /**
     * 顯示空訊息
     */
    void showNetworkError();

    /**
     * 顯示讀取進度
     */
    void showLoading();

    /**
     * 顯示錯誤訊息
     */
    void showEmpty();

    /**
     * 顯示完成資訊
     */
    void hideLoading();

    /**
     * 顯示文章類別
     * @param items 類別清單
     */
    void showClassifies(List<ArticleClassify> items);
}
