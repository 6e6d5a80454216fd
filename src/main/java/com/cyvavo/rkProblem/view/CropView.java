package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

/**
 * 頭貼編輯器
 *
 */
public interface CropView {
    /**
     * 顯示讀取
     */
    void showLoading();

    /**
     * 隱藏讀取
     */
    void hideLoading();

    /**
     * 顯示路徑
     * @param path 路徑
     */
    void returnCroppedPath(String path);

    /**
     * 顯示預覽
     * @param image 預覽
     */
    void showImageToCrop(Bitmap image);

    /**
     * 顯示上傳結果
     * @param fileName 檔路徑
     */
    void showMessage(String fileName);
}
