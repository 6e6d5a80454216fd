package com.cyvavo.rkProblem.view;

import com.cyvavo.rkProblem.entity.Subject;

import java.util.List;

/**
 * 主題清單
 *
 */
public interface RegisterView {
    /**
     * 顯示主題
     * @param items 主題清單
     */
    void showSubjects(List<Subject> items);

    /**
     * 顯示進度
     */
    void showLoading();

    /**
     * 顯示錯誤提示
     * @param message 提醒資訊
     */
    void showRegisterResult(String message);
}
