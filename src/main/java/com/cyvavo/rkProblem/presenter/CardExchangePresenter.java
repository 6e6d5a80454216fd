package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.CardExchangeService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.CardExchangeView;

public class CardExchangePresenter<T extends CardExchangeView> extends ActivityModelPresenter<T, CardExchangeService> {

    public void exchangeCard(String key) {
        if (view.get() == null) return;
        view.get().showLoading("兑换中");
        // Every callback calls hideLoading() first, before showing its result.
        getModel().exchangeCard(key, (Context) view.get(), new CardExchangeService.CardExchangeListener() {
            @Override
            public void onLoginInvalid() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // Clearing the stored user is wrapped between hideLoading() and
                    // showLoginExpired().
                    SingletonCache.getUserService().clearUser((Context) view.get());
                    view.get().showLoginExpired();
                }
            }

            @Override
            public void onExchanged(int vip, int money) {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // showExchanged takes money first, then vip, the reverse of the callback's
                    // order.
                    view.get().showExchanged(money, vip);
                }
            }

            @Override
            public void onError() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // onError means the network failed; onCardExpired means the card key has
                    // expired; onCardRejected means the key is wrong or already used.
                    view.get().showMessage("网络连接失败", "兑换失败，无法连接到网络，请检查设置或者数据流量是否开启。");
                }
            }

            @Override
            public void onCardExpired() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showMessage("卡密失效", "您使用的卡密已经过期失效，无法兑换。");
                }
            }

            @Override
            public void onCardRejected() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showMessage("卡密错误", "兑换失败，您输入的卡密有误，或者该卡密已经被使用。");
                }
            }
        });
    }

    @Override
    public CardExchangeService createModel() {
        return SingletonCache.getCardExchangeService();
    }
}
