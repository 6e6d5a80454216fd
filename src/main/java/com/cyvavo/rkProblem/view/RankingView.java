package com.cyvavo.rkProblem.view;

import android.graphics.Bitmap;

import com.cyvavo.rkProblem.entity.ChoiceWrite;

import java.util.List;

/**
 * 選擇論述資訊
 *
 */
public interface RankingView {

    /**
     * 顯示完整內容
     */
    void showLoading();

    /**
     * 顯示論文章節內容
     * @param chapter 章節
     * @param start 起始
     */
    void showOidNumRanking(List<ChoiceWrite> chapter, int start);

    /**
     * 顯示讀取
     */
    void hideLoading();

    /**
     * 隱藏讀取
     */
    void showLoginExpired();

    /**
     * 顯示重試提示
     */
    void showNoRankings();

    /**
     * 顯示圖像
     * @param bitmap 圖片
     */
    void showImage(Bitmap bitmap);

    /**
     * 顯示解析章節內容
     * @param chapter 章節
     * @param start 起始
     */
    void showWriteTimeRanking(List<ChoiceWrite> chapter, int start);

    /**
     * 顯示空資訊
     */
    void showEmpty();

    /**
     * 顯示論文章節內容
     * @param chapter 章節
     * @param size 數量
     */
    void showWriteNumRanking(List<ChoiceWrite> chapter, int size);
}
