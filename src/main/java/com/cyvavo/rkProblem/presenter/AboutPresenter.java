/*
 * Drives the about screen from AuthService. Each public method first returns if the view is gone,
 * then calls one model method with the view cast to Context and turns the result into one view
 * call. checkUpdate is the only asynchronous path. Its callbacks check the view again because the
 * screen may close before the reply arrives. The model comes from SingletonCache through
 * createModel.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.AuthService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AboutView;

/**
 * The base presenter is typed to AboutView, not to T.
 */
public class AboutPresenter<T extends AboutView> extends ActivityModelPresenter<AboutView, AuthService> {

    @Override
    public AuthService createModel() {
        return SingletonCache.getAuthService();
    }

    public void checkUpdate() {
        if (view.get() == null) return;
        // The cast to Context requires the AboutView implementation to be an Android Context, such
        // as an activity; any other implementation fails here with a ClassCastException.
        getModel().login((Context) view.get(), new AuthService.LoginListener() {
            @Override
            public void onLoginResult(String version, boolean hasUpdate) {
                if (view.get() != null) {
                    if (hasUpdate) {
                        view.get().showUpdateAvailable();
                    } else {
                        view.get().showNoUpdate();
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

    public void loadVersion() {
        if (view.get() == null) return;
        // The model's version text is shown through showVersion.
        String version = getModel().getToken((Context) view.get());
        view.get().showVersion(version);
    }

    public void rateApp() {
        if (view.get() == null) return;
        // The message chosen depends only on the model's isLoggedIn result.
        if (getModel().isLoggedIn((Context) view.get())) {
            view.get().showMessage("星题库会不断努力，欢迎评价");
            return;
        }
        view.get().showMessage("抱歉，您的设备没有合适的应用市场");
    }

    public void openMarket() {
        if (view.get() == null) return;
        // Calls logout on the model; nothing is shown here.
        getModel().logout((Context) view.get());
    }
}
