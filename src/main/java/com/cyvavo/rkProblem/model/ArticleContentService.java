/*
 * Declares how an article body is fetched by id. loadArticleContent returns nothing and ends in
 * one ArticleContentListener callback: the text, a price to pay first, a login-invalid signal, a
 * network error or a missing article.
 */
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
        void onLoginInvalid();
        /**
         * The only callback in this listener that carries the article's text.
         */
        void onContent(String content);
        /**
         * Receives the price asked before the content is shown.
         */
        void onPrice(int price);
        void onNetworkError();
        void onArticleMissing();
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
