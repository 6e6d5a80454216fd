package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

/**
 * 文件自動更新
 *
 */
public interface ReaderView {

    /**
     * 顯示封面
     * @param bitmap 封面
     * @param currentChapter 圖片位元組陣列
     */
    void showCover(Bitmap bitmap, byte[] currentChapter);

    /**
     * 顯示章節內容
     * @param nameId 章節清單
     */
    void showChapters(List<Chapter> nameId);

    /**
     * 設置夜間模式
     * @param isDefault 是否啟用
     */
    void setNightMode(boolean isDefault);

    /**
     * 顯示筆記
     * @param content 內容
     * @param key 鍵
     */
    void showNote(String content, String key);

    /**
     * 顯示頁面
     * @param bitmap 圖片
     * @param currentPage 圖片位元組陣列
     */
    void showPage(Bitmap bitmap, byte[] currentPage);


    /**
     * 顯示空動畫
     */
    void showEmpty();


    /**
     * 顯示載入提示
     */
    void showLoading();

    /**
     * 顯示完成資料
     */
    void showDone();

    /**
     * 隱藏讀取畫面
     */
    void hideLoading();

    /**
     * 顯示重試提示
     */
    void showRetry();
}
