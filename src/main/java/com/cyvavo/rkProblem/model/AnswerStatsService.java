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
         * Lifecycle callbacks with no arguments; there is no error or progress method, so failures
         * cannot be reported here.
         */
        void onStart();
        void onPause();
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
