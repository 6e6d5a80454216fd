/*
 * Presenter that loads one paper question by key from a PaperQuestionService and reports the
 * outcome to a PaperQuestionView. After showing loading, each of the three listener callbacks
 * hides it and then makes one view call. A view found null at the start or in a callback ends the
 * work with no view call.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.entity.PaperQuestion;
import com.cyvavo.rkProblem.model.PaperQuestionService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.PaperQuestionView;

/**
 * 試卷題目
 *
 */
public class PaperQuestionPresenter<T extends PaperQuestionView> extends BaseModelPresenter<T, PaperQuestionService> {
    public PaperQuestionPresenter(){}

    /**
     * 加載試卷題目
     * @param key 題目鍵
     */
    public void loadPaperQuestion(long key){
        if (view.get() == null) return;
        view.get().showLoading();
        // The anonymous listener reads the presenter's view field again when the model calls back,
        // rather than keeping the view from the start.
        getModel().loadPaperQuestion(key, new PaperQuestionService.PaperQuestionListener() {
            @Override
            public void onQuestion(PaperQuestion question) {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showQuestion(question);
            }

            @Override
            public void onError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showEmpty();
            }

            @Override
            public void onQuestionMissing() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showError();
            }
        });
    }

    /**
     * getModel() gets its model from here, and this returns the one obtained from SingletonCache.
     */
    @Override
    public PaperQuestionService createModel() {
        return SingletonCache.getPaperQuestionService();
    }
}
