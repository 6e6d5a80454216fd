/*
 * Declares card-key redemption. exchangeCard takes the key first, then the context. It reports
 * either the granted VIP time and coins or one of four failure callbacks.
 */
package com.cyvavo.rkProblem.model;

import android.content.Context;

public interface CardExchangeService {
    /**
     * 兑换结果回调监听器
     */
    interface CardExchangeListener {
        void onLoginInvalid();
        /**
         * The VIP time comes before the coins; both are int, so swapping them compiles silently.
         */
        void onExchanged(int vip, int money);
        void onError();
        void onCardExpired();
        void onCardRejected();
    }

    /**
     * 兑换卡密
     */
    void exchangeCard(String cardKey, Context context, CardExchangeListener listener);
}
