package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.BindService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.PhoneView;

/**
 * 修改邮箱
 *
 * @param <T>
 */
public class FeedbackPresenter<T extends PhoneView> extends ActivityModelPresenter<T, BindService> {

    /**
     * 手机号码绑定
     *
     * @param phoneNumber 手机号码
     * @param verifyCode  验证码
     */
    public void submitFeedback(String phoneNumber, String verifyCode) {
        if (view.get() != null) {
            view.get().showLoading();
            // The listener comes first in bindAccount's arguments, before the view, phone number
            // and code.
            getModel().bindAccount(new BindService.BindListener() {
                @Override
                public void onResult(String message) {
                    if (view.get() != null) {
                        // The reply is passed to showPhone unchanged, including null.
                        view.get().showPhone(message);
                    }
                }
            }, (Context) view.get(), phoneNumber, verifyCode);
        }
    }

    @Override
    public BindService createModel() {
        return SingletonCache.getBindService();
    }
}
