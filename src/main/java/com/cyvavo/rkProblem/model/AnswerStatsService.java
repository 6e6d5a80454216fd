/*
 * Declares the contract for uploading one answer session's results. submitStats takes the counts,
 * the time used and the past-paper flag. It returns nothing and reports back only through one of
 * the four no-argument StatsSubmitListener callbacks.
 */
package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 答题记录提交服务接口
 */
public interface AnswerStatsService {
    /**
     * 提交监听器
     */
    interface StatsSubmitListener {
        /**
         * Callbacks with no arguments; a failed request and an unrecognized reply both go to
         * onNetworkError.
         */
        void onLoginInvalid();
        void onNetworkError();
        void onComplete();
        void onCancel();
    }

    /**
     * 提交答题记录
     * @param context 上下文
     * @param writeNum 答题数
     * @param correctNum 正确数
     * @param writeTime 用时
     * @param isOid 是否为历年真题
     * @param listener 提交回调
     */
    void submitStats(Context context, int writeNum, int correctNum, int writeTime, boolean isOid, StatsSubmitListener listener);
}
