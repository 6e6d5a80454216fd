package com.cyvavo.rkProblem.view;

/**
 * 變更聯絡電話
 *
 */
public interface PhoneView {
    /**
     * 顯示電話
     * @param phone 電話
     */
    void showPhone(String phone);

    /**
     * 顯示讀取頁面
     */
    void showLoading();
}
