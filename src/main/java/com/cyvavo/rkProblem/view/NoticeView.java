package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.Notice;

import java.util.List;

/**
 * 公告資料
 *
 */
public interface NoticeView {
    /**
     * 讀取動畫
     */
    void showLoading();

    /**
     * 顯示公告內容
     * @param items 公告
     * @param page 頁數
     */
    void showNoticesPage(List<Notice> items, long page);
    /**
     * 顯示公告
     * @param items 公告
     */
    void appendNotices(List<Notice> items);
    /**
     * 顯示標題
     * @param message 標題
     */
    void showErrorPanel(String message);
    /**
     * 顯示錯誤
     */
    void showError(String message);

    /**
     * 顯示完成
     */
    void showNoMoreNotices();
    /**
     * 添加公告內容
     * @param items 公告清單
     * @param page 頁數
     */
    void showRefreshedNotices(List<Notice> items, long page);


    /**
     * 顯示空動畫
     */
    void showLoginExpired();

    /**
     * 隱藏讀取視窗
     */
    void hideLoading();
}
