/*
 * Handles the two steps of password recovery by mail. sendVerifyCode asks PasswordResetService to
 * mail a code to the account, and resetPassword submits the account, the new password and that
 * code. No input is checked here; format problems come back from the model as onBadMail or
 * onBadPassword. The showResult callbacks end the loading state and show a result dialog with a
 * title, a body text and a success flag.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.model.PasswordResetService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.PasswordView;

/**
 * 忘记密码
 *
 * @param <T>
 */
public class ForgetPasswordPresenter<T extends PasswordView> extends ActivityModelPresenter<T, PasswordResetService> {

    /**
     * 发送验证码
     *
     * @param account 邮箱地址
     */
    public void sendVerifyCode(String account) {
        // With no view attached the request is skipped entirely, so no loading state is started
        // that nothing would end.
        if (view.get() != null) {
            view.get().showLoading();
            getModel().sendResetMail(account, new PasswordResetService.ResetMailListener() {
                @Override
                public void onResult(String message) {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        // The server's message text is shown unchanged. Unlike the other outcomes,
                        // it uses showMessage rather than showResult.
                        view.get().showMessage(message);
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络请求失败
                        view.get().hideLoading();
                        view.get().showResult("发送失败", "验证码发送失败，网络连接失败，请检查网络连接或是否开启数据流量。", false);
                    }
                }

                @Override
                public void onMailNotBound() {
                    if (view.get() != null) {
                        // 邮箱未绑定账号
                        view.get().hideLoading();
                        // An unbound address and a badly formed one share the title 邮箱错误 and
                        // differ only in the body text.
                        view.get().showResult("邮箱错误",
                                "您输入的邮箱未绑定账号，无法找回密码，请检查后重新输入。", false);
                    }
                }

                @Override
                public void onBadMail() {
                    if (view.get() != null) {
                        // 邮箱格式有误
                        view.get().hideLoading();
                        view.get().showResult("邮箱错误",
                                "您输入的邮箱格式有错，请检查后重新输入。", false);
                    }
                }
            });
        }
    }

    /**
     * 重设密码
     *
     * @param account    邮箱地址
     * @param password   新密码
     * @param verifyCode 验证码
     */
    public void resetPassword(String account, String password, String verifyCode) {
        // This uses the same guard as sendVerifyCode: every callback re-checks view.get() because
        // the answer may arrive after the view is gone.
        if (view.get() != null) {
            view.get().showLoading();
            // The reset goes through the model's resetPassword call with the new password and the code.
            // Exactly one branch shows a result with true; every other branch shows false.
            getModel().resetPassword(account, password, verifyCode, new PasswordResetService.ResetListener() {
                @Override
                public void onBadPassword() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        // A rejected password format is reported by the model, not detected here,
                        // so the rule for valid passwords is not in this class.
                        view.get().showResult("格式错误", "找回密码失败，您输入的新密码格式有误，请重新输入。", false);
                    }
                }

                @Override
                public void onNetworkError() {
                    if (view.get() != null) {
                        // 网络连接失败
                        view.get().hideLoading();
                        view.get().showResult("网络错误",
                                "找回密码失败，网络连接失败，请检查网络连接或是否开启数据流量。", false);
                    }
                }

                @Override
                public void onPasswordReset() {
                    if (view.get() != null) {
                        // 找回密码成功
                        view.get().hideLoading();
                        view.get().showResult("找回成功",
                                "找回密码成功，您成功找回了密码，现在可用新密码登录星题库。", true);
                    }
                }

                @Override
                public void onWrongCode() {
                    if (view.get() != null) {
                        // 验证码有误
                        view.get().hideLoading();
                        view.get().showResult("验证码有误",
                                "找回密码失败，您输入的邮箱验证码有误，请重新输入。", false);
                    }
                }

                @Override
                public void onCodeExpired() {
                    if (view.get() != null) {
                        // 服务器返回验证码失效
                        view.get().hideLoading();
                        // An expired code sends the user back to the first step: the body asks
                        // them to request a new code, which is the step sendVerifyCode performs.
                        view.get().showResult("验证码失效",
                                "找回密码失败，您的邮箱验证码失效了，请点击重新发送。", false);
                    }
                }
            });
        }
    }

    @Override
    public PasswordResetService createModel() {
        // The model comes from SingletonCache whenever getModel finds no live reference.
        return SingletonCache.getPasswordResetService();
    }
}
