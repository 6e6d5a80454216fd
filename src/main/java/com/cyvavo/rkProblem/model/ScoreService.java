package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 提交分数服务接口
 */
public interface ScoreService {
    /**
     * 分数提交进度监听器
     */
    interface SubmitListener {
        void onStart();
        /**
         * The only callback in this listener that carries an error message.
         */
        void onSubmitError(String str);
        /**
         * Receives the change in score, not a running total.
         */
        void onScore(int deltaScore);
        void onSuccess();
        void onFinish();
    }

    /**
     * 加载文章内容
     *
     * @param context    上下文
     * @param articleId  文章ID
     * @param listener   回调监听器
     */
    void loadArticleContent(Context context, long articleId, SubmitListener listener);
}
