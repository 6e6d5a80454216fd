/*
 * Checks a password change on the client, then sends the old and new passwords to
 * PasswordChangeService, each first passed through ConfigData.encryptMd5WithPublicKey. The
 * server's status code becomes view messages. Any validation error goes to showError and stops
 * before a request is made.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.PasswordChangeService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AccountEditView;

/**
 * 修改密码
 *
 * @param <T>
 */

public class ChangePasswordPresenter<T extends AccountEditView> extends ActivityModelPresenter<T, PasswordChangeService> {

    /**
     * 请求修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param confirmCode 再次输入的新密码
     */
    public void changePassword(String oldPassword, String newPassword, String confirmCode) {
        if (view.get() != null) {
            // The checks run in order and the first failure wins. The null checks come first, so
            // isValidPassword and equals never run on null. A null confirmCode fails only at the
            // last check, because newPassword.equals(null) is false. For example, if both pass
            // isValidPassword, an old and new password that are both "abc123" stop at the equality
            // check.
            if (oldPassword == null) {
                // 密码不能为空，请输入原密码
                view.get().showError("请输入原密码");
            } else if (newPassword == null) {
                // 密码不能为空，新密码不能为空
                view.get().showError("新密码不能为空");
            } else if (!InputValidator.isValidPassword(oldPassword)) {
                // 密码有错，原密码格式有误
                view.get().showError("原密码有错");
            } else if (!InputValidator.isValidPassword(newPassword)) {
                // 密码有错，新密码格式有错
                view.get().showError("新密码不符合要求");
            } else if (oldPassword.equals(newPassword)) {
                // 密码有错，新密码与原密码一致
                view.get().showError("新密码不能与原密码一致");
            } else if (!newPassword.equals(confirmCode)) {
                // 密码有错，确认密码与新密码不一致
                view.get().showError("两次输入的密码不一致");
            } else {
                // 提交修改请求
                view.get().showLoading();
                String encryptOld = ConfigData.encryptMd5WithPublicKey(oldPassword);
                String encryptNew = ConfigData.encryptMd5WithPublicKey(newPassword);
                // The view is cast to Context for the model, so the view must be an Android
                // Context; otherwise the cast throws ClassCastException.
                getModel().changePassword((Context) view.get(), encryptOld, encryptNew, new PasswordChangeService.PasswordChangeListener() {
                    @Override
                    public void onResult(String message) {
                        if (view.get() == null) return;
                        // A null or empty reply shows failure 1. Any code other than "1", "2",
                        // "6" or "7" falls through with no message.
                        if (message != null && !message.equals("")) {
                            // Code "1" is an expired login: failure 2 is shown and the stored user
                            // is cleared through SingletonCache.getUserService().
                            if (message.equals("1")) {
                                // 服务器返回用户信息已过期
                                view.get().showFailure(2);
                                SingletonCache.getUserService().clearUser((Context) view.get());
                            } else if (message.equals("2")) {
                                // 修改成功
                                view.get().showError("修改成功");
                                // On success the view gets both the success text and showEmpty.
                                view.get().showEmpty();
                            } else if (message.equals("6")) {
                                // 原密码不正确
                                view.get().showError("您的原密码不正确喔");
                            } else if (message.equals("7")) {
                                // 数据格式有误
                                view.get().showError("您输入的数据格式有误");
                            }
                        } else {
                            view.get().showFailure(1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public PasswordChangeService createModel() {
        return SingletonCache.getPasswordChangeService();
    }
}
