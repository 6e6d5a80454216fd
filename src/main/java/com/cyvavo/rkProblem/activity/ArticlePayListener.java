/*
 * Connects ConfirmDialog's two buttons to ArticleActivity. It keeps the activity, the article and
 * the article's list position. Either click cancels the activity's selectDialog, and only the
 * positive click then asks the activity's presenter to buy that article at that position.
 */
package com.cyvavo.rkProblem.activity;

import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.widget.ConfirmDialog;

/**
 * The purchase prompt of ArticleActivity: "氪金解锁" (positive) buys the article, "我不要" closes.
 */
class ArticlePayListener implements ConfirmDialog.Listener {
    final ArticleActivity activity;
    final Article article;
    final int position;

    ArticlePayListener(ArticleActivity activity, Article article, int position) {
        this.activity = activity;
        this.article = article;
        this.position = position;
    }

    @Override
    public void onPositiveClick() {
        activity.selectDialog.cancel();
        activity.presenter.buyArticle(article, position);
    }

    @Override
    public void onNegativeClick() {
        activity.selectDialog.cancel();
    }
}
