/*
 * Drives the question-publishing screen: it turns a picked image into view data, fills the chapter
 * picker and submits a choice question, and maps each model callback onto view calls. Every entry
 * point returns at once when view.get() is null. The model is the ChoiceSubmitService singleton
 * from createModel. Chapters instead come from the separate ChapterService singleton and live in
 * the static ChapterListActivity.chapters, which other screens read and clear. A request that
 * shows loading hides it in each of its terminal callbacks.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvavo.rkProblem.activity.ChapterListActivity;
import com.cyvavo.rkProblem.entity.Chapter;
import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.model.ChapterService;
import com.cyvavo.rkProblem.model.ChoiceSubmitService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.QuestionPublishView;

import java.util.List;

/**
 * Presenter for submitting a choice question, loading its images and loading the chapter tree.
 */
public class QuestionPublishPresenter<T extends QuestionPublishView> extends ActivityModelPresenter<T, ChoiceSubmitService> {

    /**
     * kind is final because the anonymous listener reads it after this method returns. The view
     * itself is passed as the Context, so the view object must be a Context. The path goes to the
     * model unchanged.
     */
    public void addImage(final int kind, String realPath) {
        if (view.get() == null) return;
        getModel().loadChoiceImage((Context) view.get(), realPath, new ChoiceSubmitService.ChoiceImageListener() {
            @Override
            public void onError() {
                // On a failed load only a titled message is shown, and nothing is added to the
                // view.
                view.get().showMessage("图片添加失败", "添加图片失败，因为取得图片未成功，请重试。");
            }

            @Override
            public void onImage(Bitmap bitmap, byte[] image) {
                // kind 101 goes to addQuestionImage and 102 goes to addAnalysisImage. Any other
                // value drops the image without a message.
                if (kind == 101) {
                    view.get().addQuestionImage(bitmap, image);
                } else if (kind == 102) {
                    view.get().addAnalysisImage(bitmap, image);
                }
            }
        });
    }

    /**
     * Chapters are cached in the static ChapterListActivity.chapters. A null or empty list
     * triggers a fetch; otherwise the cached list is shown with no request and no loading
     * indicator.
     */
    public void loadChapters() {
        if (view.get() == null) return;
        List<Chapter> chapters = ChapterListActivity.chapters;
        if (chapters == null || chapters.size() == 0) {
            // Loading is shown only on the fetch path, and each of the four terminal callbacks
            // below hides it.
            view.get().showLoading();
            // onChapters and onResult both receive a list. onChapters only fills the shared cache,
            // while onResult updates the view.
            SingletonCache.getChapterService().loadChapterTree((Context) view.get(), new ChapterService.ChapterListener() {
                @Override
                public void onChapters(List<Chapter> chapters) {
                    // The cache is written without checking the view, so it fills even when the
                    // view is gone before the list arrives.
                    ChapterListActivity.chapters = chapters;
                }

                @Override
                public void onResult(List<Chapter> chapters) {
                    if (view.get() == null) return;
                    view.get().hideLoading();
                    view.get().showChapters(chapters);
                }

                @Override
                public void onEmpty() {
                    if (view.get() == null) return;
                    view.get().hideLoading();
                    view.get().showRetry();
                }

                @Override
                public void onError() {
                    if (view.get() == null) return;
                    view.get().hideLoading();
                    // The true flag here differs from the false that publishQuestion passes; what
                    // the flag changes is up to the view.
                    view.get().showNetworkError(true);
                }

                @Override
                public void onLoginInvalid() {
                    if (view.get() == null) return;
                    view.get().hideLoading();
                    // Logout runs before the view update, as in the other login-invalid handlers.
                    SingletonCache.getUserService().clearUser((Context) view.get());
                    view.get().showEmpty();
                }
            });
        } else {
            // The shared cached list object is handed to the view itself.
            view.get().showChapters(chapters);
        }
    }

    @Override
    public ChoiceSubmitService createModel() {
        return SingletonCache.getChoiceSubmitService();
    }

    /**
     * The question, image bytes, cover bytes and change list are forwarded to the model as given.
     */
    public void publishQuestion(ChoiceQuestion question, List<byte[]> imageByte, List<byte[]> coverByte, List<Integer> imageChanged) {
        if (view.get() == null) return;
        // Loading stays shown until one of the four listener outcomes below hides it.
        view.get().showLoading();
        // The lists are forwarded without being checked against one another here.
        getModel().submitChoiceQuestion((Context) view.get(), question, imageByte, coverByte, imageChanged, new ChoiceSubmitService.ChoiceSubmitListener() {
            @Override
            public void onLoginInvalid() {
                if (view.get() == null) return;
                view.get().hideLoading();
                SingletonCache.getUserService().clearUser((Context) view.get());
                // Once the stored user is cleared, the view is put in its empty state rather than
                // shown an error.
                view.get().showEmpty();
            }

            @Override
            public void onNetworkError() {
                if (view.get() == null) return;
                view.get().hideLoading();
                view.get().showNetworkError(false);
            }

            @Override
            public void onRejected() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // Only a message is shown and nothing is cleared, so the user can edit and
                // resubmit.
                view.get().showMessage("出题失败", "您的题目内容不符合要求呢，请参照要求修改后重新提交。");
            }

            @Override
            public void onSuccess() {
                if (view.get() == null) return;
                view.get().hideLoading();
                // Success hides loading before showDone, so the indicator is gone when the done
                // state appears.
                view.get().showDone();
            }
        });
    }
}
