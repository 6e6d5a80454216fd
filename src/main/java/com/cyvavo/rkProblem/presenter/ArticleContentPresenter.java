/*
 * Loads one article's body and handles paying for it. loadArticle shows a loading state and asks
 * ArticleContentService for the content. Every callback hides loading before it shows the text,
 * the price to pay or an error. payForArticle maps the seven payment outcomes to dialogs or error
 * texts. A login-invalid reply clears the stored user in both paths. Each callback checks the weak
 * view again because the screen may close before the reply arrives.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.model.ArticleModel;
import com.cyvavo.rkProblem.model.ArticleContentService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ArticleContentView;

public class ArticleContentPresenter<T extends ArticleContentView> extends ActivityModelPresenter<T, ArticleContentService> {

    public void loadArticle(long articleId) {
        if (view.get() == null) return;
        // Every outcome below hides loading first, then shows one result.
        view.get().showLoadingState();
        // The view is cast to Context for the model call, so the ArticleContentView implementation
        // must be a Context.
        getModel().loadArticleContent((Context) view.get(), articleId, new ArticleContentService.ArticleContentListener() {
            @Override
            public void onContent(String content) {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showArticleContent(content);
                }
            }

            @Override
            public void onNetworkError() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showLoadError("网络连接失败，请检查设置");
                }
            }

            @Override
            public void onLoginInvalid() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // The stored user is cleared before showLoginExpired.
                    SingletonCache.getUserService().clearUser((Context) view.get());

                    view.get().showLoginExpired();
                }
            }

            @Override
            public void onPrice(int price) {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showPrice(price);
                }
            }

            @Override
            public void onArticleMissing() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showLoadError("文章不存在，可能已被关进小黑屋");
                }
            }
        });
    }

    @Override
    public ArticleContentService createModel() {
        return SingletonCache.getArticleContentService();
    }

    /**
     * cost is final because the callbacks use it in their messages.
     */
    public void payForArticle(long articleId, final int cost) {
        if (view.get() == null) return;
        // showPaying is called before the payment request is sent.
        view.get().showPaying();
        // The purchase goes through SingletonCache.getArticleModel() directly instead of
        // getModel(), so it does not use this presenter's cached ArticleContentService.
        SingletonCache.getArticleModel().purchaseArticle((Context) view.get(), articleId, cost, new ArticleModel.ArticlePaymentCallback() {
            @Override
            public void onLoginInvalid() {
                // This follows the same order as loadArticle's login-invalid path: hide loading,
                // clear the stored user, then show the expiry.
                if (view.get() != null) {
                    view.get().hideLoading();
                    SingletonCache.getUserService().clearUser((Context) view.get());
                    view.get().showLoginExpired();
                }
            }

            @Override
            public void onPaid() {
                // The cost in this message is the amount this presenter asked to pay, not a value
                // returned by the server.
                if (view.get() != null) {
                    view.get().hideLoading();
                    // The balance is read from UserFragment.currentUser when the callback runs,
                    // not from the server reply.
                    view.get().showPaidMessage("支付成功", "您成功支付了" + cost + "个星火币购买本文章，剩余" + UserFragment.currentUser.getXhMoney() + "个星火币。");
                }

            }

            @Override
            public void onNotEnoughMoney() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // On failure, the cost is passed to showPrice before the dialog is shown.
                    view.get().showPrice(cost);
                    // UserFragment.currentUser is read without a null check here and in onPaid, so
                    // it must be set before a payment reply arrives.
                    view.get().showMessage("支付失败", "支付失败，您仅有" + UserFragment.currentUser.getXhMoney() + "个星火币，不足以支付本文章，持续签到赚星火币喔。");
                }
            }

            // Network and missing-article failures reuse loadArticle's texts and go through
            // showLoadError rather than a dialog.
            @Override
            public void onNetworkError() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showLoadError("网络连接失败，请检查设置");
                }
            }

            @Override
            public void onArticleMissing() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showLoadError("文章不存在，可能已被关进小黑屋");
                }
            }

            @Override
            public void onFree() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // The free and already-paid outcomes both say that no balance was deducted.
                    view.get().showPaidMessage("无须支付", "大喜临门，该文章现已经免费啦，未扣除您的星火币余额，感谢您的支持。");
                }
            }

            // Unlike onPaid and onNotEnoughMoney, the free and already-paid messages quote no
            // balance, so they never read currentUser.
            @Override
            public void onAlreadyPaid() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showPaidMessage("无须支付", "本文章您已经购买过了，本次并未扣除您的星火币余额，感谢您的支持。");
                }
            }
        });
    }
}
