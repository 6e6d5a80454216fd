package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.ArticleClassify;

import java.util.List;

/**
 * 歷史紀錄
 *
 */
public interface ArticlePublishView {

    /**
     * 顯示檔案欄位
     * @param key 鍵
     * @param value 值
     */
    void showProfileFields(String key, String value);

    /**
     * 顯示完成資料
     */
    void showSaved();

    /**
     * 設置是否可編輯欄位
     * @param canEdit 是否可編輯
     */
    void setEditable(boolean canEdit);

    /**
     * 顯示空頁面
     */
    void showEmpty();

    /**
     * 顯示讀取頁面
     */
    void showLoading();

    /**
     * 隱藏讀取頁面
     */
    void hideLoading();

    /**
     * 顯示上傳圖片
     * @param bitmap 圖片
     * @param bytes 圖片位元組陣列
     */
    void showUploadedAvatar(Bitmap bitmap, byte[] bytes);

    /**
     * 顯示圖片更新
     */
    void showAvatarUpdated();

    /**
     * 顯示文章類別
     * @param items 類別清單
     */
    void showClassifies(List<ArticleClassify> items);
}
