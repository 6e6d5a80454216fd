package com.cyvavo.rkProblem.model;

import android.content.Context;

/**
 * 文章内容服务接口
 */
public interface ArticleContentService {
    /**
     * 文章内容回调监听器
     */
    interface ArticleContentListener {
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
    void loadArticleContent(Context context, long articleId, ArticleContentListener listener);
}
