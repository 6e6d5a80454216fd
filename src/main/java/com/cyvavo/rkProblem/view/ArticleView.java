package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.Article;

import java.util.List;

/**
 * 文章清單
 *
 */
public interface ArticleView {

    /**
     * 顯示分類
     * @param category 類別
     */
    void showErrorPanel(String category);

    /**
     * 顯示文章
     * @param title 標題
     * @param id 文章編號
     */
    void showMessage(String title, String id);

    /**
     * 顯示錯誤
     * @param message 內容
     */
    void showError(String message);


    /**
     * 顯示讀取畫面
     */
    void showLoading();

    /**
     * 隱藏讀取畫面
     */
    void hideLoading();

    /**
     * 尾端添加文章
     * @param items 文章清單
     */
    void showRefreshedArticles(List<Article> items);

    /**
     * 前段添加文章
     * @param items 文章清單
     */
    void showArticles(List<Article> items);


    /**
     * 顯示文章
     * @param articles 文章清單
     */
    void appendArticles(List<Article> articles);

    /**
     * 顯示頁数
     * @param page 頁數
     */
    void showPage(int page);

    /**
     * 顯示空畫面
     */
    void showLoginExpired();

    /**
     * 顯示刷新畫面
     */
    void showNoMoreArticles();

    /**
     * 顯示文章詳情
     * @param title 標題
     * @param content 內容
     * @param type 類型
     */
    void showArticleDetail(String title, String content, int type);

    /**
     * 顯示重試提示
     */
    void showPaying();

    /**
     * 顯示完成資料
     */
    void showLoadMoreFailed();
}
