/*
 * Drives an article list screen and article purchase by calling the article model and turning each
 * callback outcome into view calls. Three list methods make the same model request; they differ
 * only in the cursor and in which view methods get the results. buyArticle maps each purchase
 * outcome to a message, a page change or the article detail. Every callback checks view.get()
 * again, because the view can be detached or collected while the request runs. The attached view
 * is cast to Context for each model call, so it must also be a Context.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.model.ArticleModel;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ArticleView;

import java.util.List;

public class ArticleListPresenter<T extends ArticleView> extends ActivityModelPresenter<T, ArticleModel> {
    @Override
    public ArticleModel createModel() {
        // The model is taken from SingletonCache rather than built here.
        return SingletonCache.getArticleModel();
    }

    public void loadArticles(final int classifyId) {
        // With no view attached, or a view that has been collected, the method returns before any
        // request starts or loading indicator shows.
        if (view.get() == null) return;
        view.get().showLoading();
        // A cursor of 0 asks for the first page; the cast to Context fails if the attached view is
        // not a Context.
        getModel().loadArticles((Context) view.get(), classifyId, 0, new ArticleModel.ArticleListCallback() {
            @Override
            public void onArticles(List<Article> articles) {
                // Checked again because the view may have gone between sending the request and
                // this reply.
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showArticles(articles);
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // A network failure and an empty category both end in the same error panel, with
                // different text.
                view.get().showErrorPanel("网络连接失败，请检查设置");
            }

            @Override
            public void onEmpty() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showErrorPanel("该学习分类还没有文章");
            }
        });

    }

    /**
     * Same request from cursor 0 as loadArticles, but with no loading indicator, and results go to
     * showRefreshedArticles rather than showArticles.
     */
    public void reloadArticles(int classifyId) {
        if (view.get() == null) return;
        getModel().loadArticles((Context) view.get(), classifyId, 0, new ArticleModel.ArticleListCallback() {
            @Override
            public void onArticles(List<Article> articles) {
                if (view.get() == null) return;
                // Unlike onArticles in loadArticles, there is no hideLoading here because reload
                // never showed the indicator.
                view.get().showRefreshedArticles(articles);
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().showError("网络连接失败");
            }

            @Override
            public void onEmpty() {
                if (view.get() == null) return;
                // An empty reload shows both a short error and the empty-category panel.
                view.get().showError("文章列表为空");
                view.get().showErrorPanel("该学习分类还没有文章");
            }
        });
    }

    /**
     * upcursor goes to the model unchanged as the paging cursor; results are appended to what the
     * view already shows.
     */
    public void loadMoreArticles(int classifyId, long upcursor) {
        if (view.get() == null) return;
        getModel().loadArticles((Context) view.get(), classifyId, upcursor, new ArticleModel.ArticleListCallback() {
            @Override
            public void onArticles(List<Article> articles) {
                if (view.get() == null) return;
                view.get().appendArticles(articles);
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                // A failed page load leaves the list already shown in place.
                view.get().showLoadMoreFailed();
            }

            @Override
            public void onEmpty() {
                if (view.get() == null) return;
                // An empty reply here marks the end of the list, not an empty category.
                view.get().showNoMoreArticles();
            }
        });
    }

    /**
     * page is not sent to the model; it is only handed back to the view in showPage and
     * showArticleDetail.
     */
    public void buyArticle(final Article article, final int page) {
        if (view.get() == null) return;
        view.get().showPaying();
        // Only the article id and price go to the model.
        getModel().purchaseArticle((Context) view.get(), article.getAid(), article.getAmoney(), new ArticleModel.ArticlePaymentCallback() {
            @Override
            public void onLoginInvalid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The stored user is cleared before the login-expired prompt, so nothing after it
                // sees the old session.
                SingletonCache.getUserService().clearUser((Context) view.get());
                view.get().showLoginExpired();
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showMessage("网络连接失败", "支付失败，您的网络状态出现异常了，请检查在设置是否已开启数据流量。");
            }

            @Override
            public void onNotEnoughMoney() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The balance is read from the static UserFragment.currentUser when the callback
                // runs, so that field must be non-null at that point.
                view.get().showMessage("支付失败", "支付失败，您仅有" + UserFragment.currentUser.getXhMoney() + "个星火币，不足以支付本文章，持续签到赚星火币喔。");
            }

            @Override
            public void onArticleMissing() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The view is moved to the given page before the missing-article message is shown.
                view.get().showPage(page);
                view.get().showMessage("文章不存在", "该文章不存在，非常抱歉，本文章可能已被管理员拉入小黑屋、或者被删除了。");
            }

            @Override
            public void onPaid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The price comes from the article passed in; the remaining balance is whatever
                // currentUser holds when this callback runs.
                view.get().showArticleDetail("支付成功", "您成功支付了" + article.getAmoney() + "个星火币购买本文章，剩余" + UserFragment.currentUser.getXhMoney() + "个星火币。", page);
            }

            @Override
            public void onFree() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // onFree and onAlreadyPaid both open the detail page with no charge, differing
                // only in their message.
                view.get().showArticleDetail("无须支付", "大喜临门，该文章现已经免费啦，未扣除您的星火币余额，感谢您的支持。", page);
            }

            @Override
            public void onAlreadyPaid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showArticleDetail("无须支付", "本文章您已经购买过了，本次并未扣除您的星火币余额，感谢您的支持。", page);
            }
        });
    }
}
