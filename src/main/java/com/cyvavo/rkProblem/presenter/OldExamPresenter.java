/*
 * Presenter that connects an OldExamView to an OldExamService model. Each load method shows the
 * loading state, asks the model through a listener, and then hides loading and makes one view call
 * for items, error or empty. The view is checked for null before the request and again in each
 * callback, so results that arrive after the view is gone are dropped.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.OldExam;
import com.cyvavo.rkProblem.model.OldExamService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.OldExamView;

import java.util.List;

/**
 * 歷年真題
 *
 */
public class OldExamPresenter<T extends OldExamView> extends ActivityModelPresenter<T, OldExamService> {

    public OldExamPresenter(){}
    /**
     * 加載真題題目編號
     * @param key 鍵
     * @param count 題目數量
     */
    public void loadQuestionIds(int key, final int count){
        if (view.get() == null) return;
        view.get().showLoading();
        // `count` is captured by the callback, so showQuestionIds gets the count that was
        // requested along with the ids the model returns.
        getModel().loadOldExamIds(key, count, new OldExamService.OldExamListener<Long>() {
            @Override
            public void onItems(List<Long> items) {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showQuestionIds(count, items);
            }

            @Override
            public void onError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showNetworkError();
            }

            @Override
            public void onEmpty() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showNoQuestions();
            }
        });
    }

    /**
     * 使用者等級為3時顯示提示
     */
    public void checkLevel(){
        if (view.get() == null) return;
        // The level is read from UserFragment's static currentUser. Only level 3 shows the hint;
        // any other level leaves the view unchanged.
        if (UserFragment.currentUser.getLevel() == 3){
            view.get().showVipHint();
        }
    }

    /**
     * 加載真題列表
     */
    public void loadOldExams(){
        if (view.get() == null) return;
        view.get().showLoading();
        getModel().loadOldExams(new OldExamService.OldExamListener<OldExam>() {
            @Override
            public void onItems(List<OldExam> items) {
                if (view.get() == null) return;
                view.get().hideLoading();
                // The same items go first to storeOldExams and then to showOldExams, in that
                // order.
                view.get().storeOldExams(items);
                view.get().showOldExams(items);
            }

            @Override
            public void onError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showNetworkError();
            }

            @Override
            public void onEmpty() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showNoExams();
            }
        });
    }

    /**
     * getModel() gets its model from here, and this returns the one obtained from SingletonCache.
     */
    @Override
    public OldExamService createModel() {
        return SingletonCache.getOldExamService();
    }
}
