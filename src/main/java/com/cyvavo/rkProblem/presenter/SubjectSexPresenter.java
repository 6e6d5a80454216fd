/*
 * Edits two account fields, subject and sex, and loads the subject choices for the edit screen.
 * Both updates send a one-field form through UserInfoService.updateUserInfo and read back a string
 * code. For "1" the view shows failure 2 and the stored user is cleared. For "2" the view shows a
 * success message, the new value is saved locally and loading is hidden. A null or empty reply
 * shows failure 1. A subject change also nulls the static chapter and past-exam caches, so
 * loadChapters in QuestionPublishPresenter fetches the chapters again.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.activity.ChapterListActivity;
import com.cyvavo.rkProblem.activity.OldExamActivity;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.model.SubjectListService;
import com.cyvavo.rkProblem.model.UserInfoService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AccountEditView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectSexPresenter<T extends AccountEditView> extends ActivityModelPresenter<T, UserInfoService> {

    @Override
    public UserInfoService createModel() {
        return SingletonCache.getUserInfoService();
    }

    /**
     * 加载科目
     *
     */
    public void loadSubjects() {
        // No loading indicator is shown while subjects load.
        if(view.get() != null) {
            // Subjects come from the separate SubjectListService singleton, not from this
            // presenter's model.
            SingletonCache.getSubjectListService().loadSubjects(new SubjectListService.SubjectLoadListener() {
                @Override
                public void onSubjects(List<Subject> subjects) {
                    // The list goes to the view even when it is null; RegisterPresenter skips a
                    // null list.
                    if (view.get() != null)
                        view.get().showSubjects(subjects);
                }

                @Override
                public void onError() {
                    // A failed load is handled like an empty reply elsewhere, with
                    // showFailure(1).
                    if (view.get() != null)
                        view.get().showFailure(1);
                }
            });
        }
    }

    /**
     * 修改科目
     *
     * @param subject 科目
     */
    public void updateSubject(final Subject subject) {
        // subject must not be null, since getSid is called before any request and the same object
        // is saved in the "2" branch.
        if(view.get() != null) {
            view.get().showLoading();
            Map<String, String> paramsMap = new HashMap<>();
            // The sid is sent as a decimal string.
            paramsMap.put("sid", String.valueOf(subject.getSid()));
            // The address comes from the model, and updateSex uses the same getter for its
            // request.
            final String param = getModel().getInfoUpdateUrl();
            getModel().updateUserInfo(paramsMap, param, (Context) view.get(), new UserInfoService.UserInfoUpdateListener() {
                @Override
                public void onResult(String result) {
                    if (view.get() == null) return;
                    // Only "1" and "2" are handled here. Any other non-empty reply leaves the
                    // loading indicator shown.
                    if (result != null && !result.equals("")) {
                        switch (result) {
                            case "1":
                                // Failure code 2 is shown first, then the stored user is cleared.
                                view.get().showFailure(2);
                                SingletonCache.getUserService().clearUser((Context) view.get());
                                break;
                            case "2":
                                view.get().showError("修改成功");
                                // The subject is saved before the caches are cleared, so neither
                                // the chapter list nor the past exams keep data from the previous
                                // subject.
                                getModel().selectSubject((Context) view.get(), subject);
                                // 清空缓存的章节和历年真题
                                ChapterListActivity.chapters = null;
                                OldExamActivity.exams = null;
                                view.get().hideLoading();
                                break;
                        }
                    } else
                        view.get().showFailure(1);
                }
            });
        }
    }

    /**
     * 修改性别
     *
     */
    public void updateSex(final int callbackCode, int checkedId) {
        if(view.get() != null) {
            // Loading is shown before the form is built, whatever callbackCode is.
            view.get().showLoading();
            String param = null;
            Map<String, String> paramsMap = new HashMap<>();
            // Only code 3 fills the request. The sex is sent as checkedId + 1, so checkedId 0
            // becomes "1".
            if (callbackCode == 3) {
                paramsMap.put("sex", String.valueOf(checkedId + 1));
                param = getModel().getInfoUpdateUrl();
            }
            getModel().updateUserInfo(paramsMap, param, (Context) view.get(), new UserInfoService.UserInfoUpdateListener() {
                @Override
                public void onResult(String result) {
                    if (view.get() == null) return;
                    if (result != null && !result.equals("")) {
                        switch (result) {
                            case "1":
                                view.get().showFailure(2);
                                SingletonCache.getUserService().clearUser((Context) view.get());
                                break;
                            case "2":
                                view.get().showError("修改成功");
                                // The same checkedId + 1 value is saved locally once the server
                                // returns "2".
                                getModel().saveUserField((Context) view.get(), callbackCode, String.valueOf(checkedId + 1));
                                // Loading is hidden only after the local save.
                                view.get().hideLoading();
                                break;
                        }
                    } else
                        view.get().showFailure(1);
                }
            });
        }
    }
}
