package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 内容服务
 */
public interface ContentService {
    /**
     * 内容加载回调监听器
     */
    interface ContentLoadListener {
        /**
         * Carries no content; onLoaded only signals that loading completed.
         */
        void onStart();
        void onLoaded();
        void onError();
        void onCancel();
        void onFinish();
    }

    /**
     * 内容保存回调监听器
     */
    interface ContentSaveListener {
        /**
         * Saving has its own onCancel, so a cancelled save can be reported apart from a failure.
         */
        void onStart();
        void onSaved();
        void onError();
        void onCancel();
        /**
         * Takes no amount, so it can only mark that saving moved forward.
         */
        void onProgress();
        void onFinish();
    }

    /**
     * 获取内容
     *
     * @param context    上下文
     * @param noticeId   内容ID
     * @param listener   回调
     */
    void fetchContent(Context context, String noticeId, ContentLoadListener listener);

    /**
     * 保存内容
     *
     * @param context    上下文
     * @param content    内容
     * @param title      标题
     * @param listener   回调
     */
    void saveContent(Context context, String content, String title, ContentSaveListener listener);
}
