package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.AuthService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AccountView;

/**
 * The base presenter is typed to AccountView, not to T.
 */
public class SettingsPresenter<T extends AccountView> extends ActivityModelPresenter<AccountView, AuthService> {

    @Override
    public AuthService createModel() {
        return SingletonCache.getAuthService();
    }

    public void checkSignIn() {
        if (view.get() == null) return;
        getModel().login((Context) view.get(), new AuthService.LoginListener() {
            @Override
            public void onLoginResult(String apps, boolean needSearch) {
                if (view.get() != null) {
                    if (needSearch) {
                        view.get().navigateHome();
                    } else {
                        view.get().showLoading();
                    }
                }
            }

            @Override
            public void onLoginError() {
                if (view.get() != null) {
                    view.get().showNetworkError();
                }
            }
        });
    }

    public void copyInviteCode() {
        if (view.get() == null) return;
        // The model's token is shown as a toast.
        String token = getModel().getToken((Context) view.get());
        view.get().showToast(token);
    }

    public void rateApp() {
        if (view.get() == null) return;
        // The message chosen depends only on the model's isLoggedIn result.
        if (getModel().isLoggedIn((Context) view.get())) {
            view.get().showError("星题库会不断努力，欢迎评价");
            return;
        }
        view.get().showError("抱歉，您的设备没有合适的应用市场");
    }

    public void openSettings() {
        if (view.get() == null) return;
        // Calls logout on the model; nothing is shown here.
        getModel().logout((Context) view.get());
    }
}
