/*
 * Runs a login request. login shows loading, passes the account and password to LoginService, and
 * forwards the service's result string to showLoginResult. This presenter never calls hideLoading,
 * so showLoginResult is the only call the view receives after showLoading.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.LoginService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.LoginView;

/**
 * 登录
 *
 * @param <T>
 */
public class LoginPresenter<T extends LoginView> extends ActivityModelPresenter<T, LoginService> {

    /**
     * 登录
     *
     * @param account  账号
     * @param password 密码
     */
    public void login(String account, String password) {
        if (view.get() != null) {
            view.get().showLoading();
            // The listener comes first in login's arguments, before the view, account and
            // password.
            getModel().login(new LoginService.LoginResultListener() {
                @Override
                public void onResult(String message) {
                    if (view.get() != null) {
                        // The reply is passed to showLoginResult unchanged, including null.
                        view.get().showLoginResult(message);
                    }
                }
            }, (Context) view.get(), account, password);
        }
    }

    /**
     * Supplies SingletonCache's LoginService to getModel, on first use and after the weak
     * reference has been cleared.
     */
    @Override
    public LoginService createModel() {
        return SingletonCache.getLoginService();
    }
}
