/*
 * Registers an account and loads the subject choices for the registration form, both through the
 * SubjectListService singleton. Each call returns at once without a view and checks the view again
 * when the answer arrives.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.model.SubjectListService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.RegisterView;

import java.util.List;

public class RegisterPresenter<T extends RegisterView> extends ActivityModelPresenter<T, SubjectListService> {

    /**
     * Shows loading, then passes whatever message the registration returns to showRegisterResult.
     */
    public void register(String phone, String password, int sid) {
        if (view.get() == null) return;
        // hideLoading is not called anywhere in this class.
        view.get().showLoading();
        // The listener comes first and the form values after it. phone, password and sid are
        // passed as given, with no checks here.
        getModel().register(new SubjectListService.RegisterResultListener() {
            @Override
            public void onResult(String message) {
                // The view can be gone by the time the registration answers, so it is checked again.
                if (view.get() != null) {
                    view.get().showRegisterResult(message);
                }
            }
        }, phone, password, sid);
    }

    @Override
    public SubjectListService createModel() {
        return SingletonCache.getSubjectListService();
    }

    public void loadSubjects() {
        if (view.get() == null) return;
        // No loading indicator is shown for the subject list.
        getModel().loadSubjects(new SubjectListService.SubjectLoadListener() {
            @Override
            public void onSubjects(List<Subject> subjects) {
                // A null list is skipped, so the view keeps what it showed before.
                if (view.get() != null && subjects != null) {
                    view.get().showSubjects(subjects);
                }
            }

            // Load errors are dropped without any change to the view.
            @Override
            public void onError() {
            }
        });
    }
}
