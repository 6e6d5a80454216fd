package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.activity.ChapterListActivity;
import com.cyvavo.rkProblem.activity.ChoiceActivity;
import com.cyvavo.rkProblem.entity.Chapter;
import com.cyvavo.rkProblem.model.ChapterService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ChapterView;

import java.util.List;

/**
 * The model receives the view itself rather than a context.
 */
public class ChapterPresenter<T extends ChapterView> extends ActivityModelPresenter<T, ChapterService> {
    
    @Override
    public ChapterService createModel() {
        return SingletonCache.getChapterService();
    }

    /**
     * 加载章节树结构
     *
     */
    public void loadChapters() {
        if(view.get() != null) {
            view.get().showLoading();
            // chapterCallback is shared by the chapter, collection and error loads, so a change to it
            // affects all three.
            getModel().loadChapterTree((Context) view.get(), chapterCallback);
        }
    }

    /**
     * 保存章节树
     *
     * @param chapters
     */
    public void loadCollectionChapters(List<Chapter> chapters) {
        if(view.get() != null) {
            view.get().showLoading();
            getModel().countCollectionsPerChapter(chapters, (Context) view.get(), chapterCallback);
        }
    }

    /**
     * 回调方法
     */
    private ChapterService.ChapterListener chapterCallback = new ChapterService.ChapterListener() {
        // The stored user is cleared on an invalid login, before the login-expired dialog is shown.
        @Override
        public void onLoginInvalid() {
            if(view.get() != null) {
                view.get().hideLoading();
                SingletonCache.getUserService().clearUser((Context) view.get());
                view.get().showLoginExpired();
            }
        }

        @Override
        public void onResult(List<Chapter> chapters) {
            if(view.get() != null) {
                view.get().hideLoading();
                view.get().showChapters(chapters);
            }
        }

        @Override
        public void onError() {
            if (view.get() != null) {
                view.get().hideLoading();
                view.get().showNetworkError();
            }
        }

        // This writes the static ChapterListActivity.chapters without checking the view, so the
        // cache is filled even after the view is gone. SubjectSexPresenter clears it when the subject
        // changes.
        @Override
        public void onChapters(List<Chapter> chapters) {
            ChapterListActivity.chapters = chapters;
        }

        @Override
        public void onEmpty() {
            if(view.get() != null) {
                view.get().hideLoading();
                view.get().showNoChapters();
            }
        }

    };

    /**
     * 提交章节列表
     *
     * @param chapters
     */
    public void loadErrorChapters(final List<Chapter> chapters) {
        if(view.get() != null) {
            view.get().showLoading();
            // The model's countErrorsPerChapter counts each chapter's error problems (it deletes nothing)
            // and reports through the same shared chapter callback.
            getModel().countErrorsPerChapter(chapters, (Context) view.get(), chapterCallback);
        }
    }

    /**
     * 加载题目id列表
     *
     * @param sid
     */
    public void loadChapterChoices(int sid) {
        if(view.get() != null) {
            view.get().showLoading();
            getModel().loadChapterQuestionIds(sid, choiceCallback);
        }
    }

    /**
     * 加载题目id列表
     *
     * @param sid
     */
    public void loadCollectedChoices(int sid) {
        if(view.get() != null) {
            view.get().showLoading();
            getModel().loadCollectionIds(sid, choiceCallback);
        }
    }

    /**
     * 加载题目id列表
     *
     * @param sid
     */
    public void loadErrorQuestions(int sid) {
        if(view.get() != null) {
            view.get().showLoading();
            getModel().loadErrorQuestionIds(sid, choiceCallback);
        }
    }

    /**
     * All three id loaders share this callback. Ids reach the static ChoiceActivity.questionIds
     * only while the view exists.
     */
    private ChapterService.ChapterIdListener choiceCallback = new ChapterService.ChapterIdListener() {
        @Override
        public void onEmpty() {
            if(view.get() != null) {
                view.get().hideLoading();
                view.get().showNoQuestions();
            }
        }

        @Override
        public void onIds(List<Long> ids) {
            if(view.get() != null) {
                view.get().hideLoading();
                ChoiceActivity.questionIds = ids;
                view.get().openQuestions();
            }
        }

        @Override
        public void onError() {
            if (view.get() != null) {
                view.get().hideLoading();
                view.get().showNetworkError();
            }
        }

    };

}
