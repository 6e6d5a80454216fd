package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 题目下载服务接口
 */
public interface DownloadService {
    /**
     * 下载监听器
     */
    interface DownloadListener {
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
     * 请求数据下载
     * @param context 上下文
     * @param type 类型
     * @param subjectId 科目ID
     * @param chapterId 章节ID
     * @param download 是否下载
     * @param listener 下载回调
     */
    void download(Context context, int type, int subjectId, int chapterId, boolean download, DownloadListener listener);
}
