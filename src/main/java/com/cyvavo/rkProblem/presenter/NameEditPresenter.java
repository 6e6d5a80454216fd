/*
 * Edits the xh number or the nickname. updateUserInfo validates the value with InputValidator,
 * picks the field name and URL from the callback code, sends them through UserInfoService, and
 * maps the server's one-character reply to view calls. Only a "2" reply stores the value locally
 * with saveUserField. The callback code is passed unchanged as saveUserField's type, so codes 1
 * and 2 also serve as the stored field types.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.UserInfoService;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AccountEditView;

import java.util.HashMap;
import java.util.Map;

public class NameEditPresenter<T extends AccountEditView> extends ActivityModelPresenter<T, UserInfoService> {

    @Override
    public UserInfoService createModel() {
        return SingletonCache.getUserInfoService();
    }

    /**
     * 修改用户信息
     *
     * @param value 修改后的星火号或昵称
     * @param callbackCode 修改代码
     */
    public void updateUserInfo(final String value, final int callbackCode) {
        // The loading indicator is shown before validation, so an invalid value returns with it
        // still shown.
        if(view.get() != null) {
            view.get().showLoading();
            String param = null;
            Map<String, String> paramsMap = new HashMap<>();
            // Code 1 sends "xh_num" to the xh number URL, and code 2 sends "nickName" to the
            // info update URL. Any other code sends an empty map and a null param.
            if (callbackCode == 1) {
                // Example: with code 1, a value that isValidUsername rejects shows "星火号不符合要求" and
                // returns before any request is sent.
                if (InputValidator.isValidUsername(value)) {
                    paramsMap.put("xh_num", value);
                    param = getModel().getXhNumUpdateUrl();
                } else {
                    view.get().showError("星火号不符合要求");
                    return;
                }
            } else if (callbackCode == 2) {
                if (InputValidator.isValidName(value)) {
                    paramsMap.put("nickName", value);
                    param = getModel().getInfoUpdateUrl();
                } else {
                    view.get().showError("昵称不符合要求");
                    return;
                }
            }
            // value and callbackCode are final and captured by the callback, so the field saved on
            // "2" matches what was sent.
            getModel().updateUserInfo(paramsMap, param, (Context) view.get(), new UserInfoService.UserInfoUpdateListener() {
                @Override
                public void onResult(String result) {
                    if(view.get() == null) return;
                    // A null or empty reply goes to showFailure(1), which is kept apart from the
                    // "1" reply's showFailure(2).
                    if (result != null && !result.equals("")) {
                        // "1" re-attaches login through showFailure(2). "2" saves locally and
                        // then reports success. "3" to "5" only show messages. Any other non-empty
                        // reply does nothing.
                        switch (result) {
                            case "1":
                                // The view is told first, then the stored user is cleared while
                                // the view is still there to supply a Context.
                                view.get().showFailure(2);
                                SingletonCache.getUserService().clearUser((Context) view.get());
                                break;
                            case "2":
                                // The new value is stored locally only after the server returns
                                // "2".
                                getModel().saveUserField((Context) view.get(), callbackCode, value);
                                view.get().showError("修改成功");
                                // Only the "2" branch calls hideLoading. On "3" to "5" or an
                                // unmatched reply, the presenter leaves loading shown unless the
                                // view hides it in showError or showFailure.
                                view.get().hideLoading();
                                break;
                            case "3":
                                view.get().showError("该星火号已存在");
                                break;
                            case "4":
                                view.get().showError("星火号不符合要求");
                                break;
                            case "5":
                                view.get().showError("数据不符合要求");
                                break;
                        }
                    } else
                        view.get().showFailure(1);
                }
            });
        }
    }

}
