package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

/**
 * 文件自動更新
 *
 */
public interface QuestionPublishView {

    /**
     * 顯示封面
     * @param bitmap 封面
     * @param image 圖片位元組陣列
     */
    void addQuestionImage(Bitmap bitmap, byte[] image);

    /**
     * 顯示章節內容
     * @param chapters 章節清單
     */
    void showChapters(List<Chapter> chapters);

    /**
     * 設置夜間模式
     * @param closeOnConfirm 是否啟用
     */
    void showNetworkError(boolean closeOnConfirm);

    /**
     * 顯示筆記
     * @param title 內容
     * @param message 鍵
     */
    void showMessage(String title, String message);

    /**
     * 顯示頁面
     * @param bitmap 圖片
     * @param image 圖片位元組陣列
     */
    void addAnalysisImage(Bitmap bitmap, byte[] image);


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
