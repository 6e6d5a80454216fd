/*
 * Binds an email address to the account in two steps: sendVerifyCode has the mail service send a
 * code to the address, and bindEmail sends that address back with the code the user typed. Both
 * steps show loading first; each callback then checks the view again, hides loading and shows one
 * outcome. Failures go through showResult with a title, a message and a boolean flag. In the shown
 * code only the already-bound case passes true. An invalid login clears the stored user in both
 * steps.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.MailBindService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.EmailBindView;

public class EmailBindPresenter<T extends EmailBindView> extends ActivityModelPresenter<T, MailBindService> {
    @Override
    public MailBindService createModel() {
        // The mail service is taken from SingletonCache rather than built here.
        return SingletonCache.getMailBindService();
    }

    public void sendVerifyCode(String email) {
        if (view.get() == null) return;
        // The loading indicator stays up until one of the callbacks below hides it.
        view.get().showLoading();
        // The email goes to sendBindMail unchanged; a bad format ("1") is reported back through
        // onBadMail. Replies: "2" onLoginInvalid, "5" onMailSent, "3" onAlreadyBound, none
        // onNetworkError.
        getModel().sendBindMail((Context) view.get(), email, new MailBindService.BindMailListener() {

            @Override
            public void onLoginInvalid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The stored user is cleared before the login-expired prompt so no later screen
                // sees the old session.
                SingletonCache.getUserService().clearUser((Context) view.get());
                view.get().showLoginExpired();
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showResult("发送失败", "验证码发送失败，网络连接失败，请检查网络连接或是否开启数据流量。", false);
            }

            @Override
            public void onMailSent() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // Success shows no dialog; the view only marks the code as sent.
                view.get().showCodeSent();
            }

            @Override
            public void onBadMail() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showResult("邮箱错误", "您输入的邮箱格式有错，请检查后重新输入。", false);
            }

            @Override
            public void onAlreadyBound() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The only outcome here that passes true to showResult; what the flag does is up
                // to the view.
                view.get().showResult("无法绑定", "您的账号已经绑定了其他邮箱，不能重复绑定哦。", true);
            }
        });
    }

    /**
     * Note that verifyBindCode takes the code before the email, the reverse of this method's
     * parameter order.
     */
    public void bindEmail(String email, String verifyCode) {
        if (view.get() == null) return;
        view.get().showLoading();
        // A wrong code and an expired code come back through separate callbacks with different
        // messages. Replies: "1" onBound, "2" onCodeExpired, "3" onWrongCode, "4" onMailTaken, "5"
        // onLoginInvalid.
        getModel().verifyBindCode((Context) view.get(), verifyCode, email, new MailBindService.BindCodeListener() {

            @Override
            public void onLoginInvalid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                SingletonCache.getUserService().clearUser((Context) view.get());
                // Same handling as an invalid login during sendVerifyCode.
                view.get().showLoginExpired();
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showResult("网络错误", "绑定邮箱失败，网络连接失败，请检查网络连接或是否开启数据流量。", false);
            }

            @Override
            public void onBound() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // A successful bind goes to showBound instead of a showResult dialog.
                view.get().showBound();
            }

            @Override
            public void onWrongCode() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showResult("验证码有误", "绑定邮箱失败，您输入的邮箱验证码有误，请重新输入。", false);
            }

            @Override
            public void onCodeExpired() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // Unlike a wrong code, the expired-code message tells the user to request a new
                // code.
                view.get().showResult("验证码失效", "绑定邮箱失败，您的邮箱验证码失效了，请点击重新发送。", false);
            }

            @Override
            public void onMailTaken() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // Here the address belongs to another account, unlike onAlreadyBound, where this
                // account already has an address.
                view.get().showResult("绑定失败", "绑定邮箱失败，您将绑定的邮箱已经绑定了其他账号。", false);
            }
        });
    }
}
