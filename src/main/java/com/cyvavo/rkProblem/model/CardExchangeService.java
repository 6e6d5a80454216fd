package com.cyvavo.rkProblem.model;

import android.content.Context;

public interface CardExchangeService {
    /**
     * 兑换结果回调监听器
     */
    interface CardExchangeListener {
        void onStart();
        /**
         * The VIP time comes before the coins; both are int, so swapping them compiles silently.
         */
        void onProgress(int vip, int money);
        void onError();
        void onFinish();
        void onCancel();
    }

    /**
     * 兑换卡密
     */
    void exchangeCard(String cardKey, Context context, CardExchangeListener listener);
}
