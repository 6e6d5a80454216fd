package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.ProgressService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.PlayerView;

public class CardExchangePresenter<T extends PlayerView> extends ActivityModelPresenter<T, ProgressService> {

    public void exchangeCard(String key) {
        if (view.get() == null) return;
        view.get().showTitle("兑换中");
        // Every callback calls play() first, before showing its result.
        getModel().loadProgress(key, (Context) view.get(), new ProgressService.ProgressListener() {
            @Override
            public void onStart() {
                if (view.get() != null) {
                    view.get().play();
                    // Clearing the stored user is wrapped between play() and pause().
                    SingletonCache.getUserService().clearUser((Context) view.get());
                    view.get().pause();
                }
            }

            @Override
            public void onProgress(int position, int duration) {
                if (view.get() != null) {
                    view.get().play();
                    // seekTo takes duration first, then position, the reverse of the callback's
                    // order.
                    view.get().seekTo(duration, position);
                }
            }

            @Override
            public void onError() {
                if (view.get() != null) {
                    view.get().play();
                    // onError means the network failed; onFinish means the card key has expired;
                    // onCancel means the key is wrong or already used.
                    view.get().showSource("网络连接失败", "兑换失败，无法连接到网络，请检查设置或者数据流量是否开启。");
                }
            }

            @Override
            public void onFinish() {
                if (view.get() != null) {
                    view.get().play();
                    view.get().showSource("卡密失效", "您使用的卡密已经过期失效，无法兑换。");
                }
            }

            @Override
            public void onCancel() {
                if (view.get() != null) {
                    view.get().play();
                    view.get().showSource("卡密错误", "兑换失败，您输入的卡密有误，或者该卡密已经被使用。");
                }
            }
        });
    }

    @Override
    public ProgressService createModel() {
        return SingletonCache.getProgressService();
    }
}
