/*
 * Declares the contract for listing and buying articles. loadArticles takes an acid and a subTime
 * and answers with a list, an empty result or a network error. purchaseArticle takes an article id
 * and a cost and reports one of seven payment outcomes.
 */
package com.cyvavo.rkProblem.model;

import android.content.Context;

import com.cyvavo.rkProblem.entity.Article;

import java.util.List;

/**
 * 文章服务接口：加载文章列表，购买文章
 */
public interface ArticleModel {
    interface ArticleListCallback {
        void onArticles(List<Article> articles);
        void onNetworkError();
        void onEmpty();
    }

    interface ArticlePaymentCallback {
        void onLoginInvalid();
        void onNetworkError();
        void onNotEnoughMoney();
        void onArticleMissing();
        void onPaid();
        void onFree();
        void onAlreadyPaid();
    }

    void loadArticles(Context context, int acid, long subTime, ArticleListCallback callback);

    void purchaseArticle(Context context, long aid, int cost, ArticlePaymentCallback callback);
}
