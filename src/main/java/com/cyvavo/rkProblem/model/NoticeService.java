package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Notice;

import java.util.List;

/**
 * 通知服务接口
 */
public interface NoticeService {
    /**
     * 通知加载回调监听器
     */
    interface NoticeListener {
        void onLoginInvalid();
        /**
         * Returns last_id with the notices. loadNotices takes its starting ID as the same long
         * type.
         */
        void onNotices(List<Notice> notices, long last_id);
        void onError();
        void onEmpty();
    }

    /**
     * 获取通知
     *
     * @param context  上下文
     * @param num      起始ID
     * @param listener 回调
     */
    void loadNotices(Context context, long num, NoticeListener listener);

    /**
     * 清空通知
     */
    void clearNotices();
}
