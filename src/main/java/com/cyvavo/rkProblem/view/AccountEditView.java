package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.Subject;

import java.util.List;

/**
 * 主題選擇
 *
 */
public interface AccountEditView {
    /**
     * 選擇主題
     * @param reason 主題序號
     */
    void showFailure(int reason);

    /**
     * 顯示主題
     * @param items 主題清單
     */
    void showSubjects(List<Subject> items);

    /**
     * 顯示空資訊
     */
    void showEmpty();

    /**
     * 顯示錯誤資訊
     * @param message 提醒資訊
     */
    void showError(String message);

    /**
     * 顯示讀取頁面
     */
    void showLoading();
    /**
     * 隱藏讀取頁面
     */
    void hideLoading();
}
