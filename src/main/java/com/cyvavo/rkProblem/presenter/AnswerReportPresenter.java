/*
 * Presents an answer report: it picks the score style, formats the elapsed time and uploads the
 * session's counts through AnswerStatsService. submitAnswer shows loading before the upload, and
 * every callback hides it again before showing a retry prompt, the login expiry or the score
 * animation. Every entry point returns early when the weakly held view is gone. Callbacks check
 * again because the reply may arrive after the screen closes.
 */
package com.cyvavo.rkProblem.presenter;

import android.content.Context;
import com.cyvavo.rkProblem.model.AnswerStatsService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.AnswerReportView;

public class AnswerReportPresenter<T extends AnswerReportView> extends ActivityModelPresenter<T, AnswerStatsService> {

    /**
     * type is the same code that submitAnswer receives, where 4 also marks the upload as a past
     * paper.
     */
    public void onExamStateChanged(int type) {
        if (view.get() == null) return;
        // Only 4 sets the past paper score; every other value sets the percent score.
        if (type == 4) {
            view.get().setPaperScore();
        } else {
            view.get().setPercentScore();
        }
    }

    @Override
    public AnswerStatsService createModel() {
        return SingletonCache.getAnswerStatsService();
    }

    public void showElapsedTime(int totalTime) {
        if (view.get() == null) return;
        // Example: 3725 s gives hour 1, min 2, sec 5, shown as "01时02分05秒".
        int hour = totalTime / 3600;
        // Seconds and minutes both come from remainders, so each stays within 0 to 59 whatever the
        // hour count is.
        int sec = totalTime % 60;
        int min = totalTime % 3600 / 60;

        StringBuffer caption = new StringBuffer();
        // Hours are left out when zero, so 125 s shows "02分05秒"; hours of 100 or more are printed
        // in full.
        if (hour != 0) {
            if (hour < 10) {
                caption.append("0" + hour + "时");
            } else {
                caption.append(hour + "时");
            }
        }
        // Minutes and seconds are always padded to two digits, so a total of 0 s gives "00分00秒".
        if (min < 10) {
            caption.append("0" + min + "分");
        } else {
            caption.append(min + "分");
        }
        if (sec < 10) {
            caption.append("0" + sec + "秒");
        } else {
            caption.append(sec + "秒");
        }
        view.get().showMessage(caption.toString());
    }

    public void submitAnswer(int totalNum, int correctNum, int usedTime, int type) {
        if (view.get() == null) return;
        // A total of 0 skips the upload and animates the score at once.
        if (totalNum == 0) {
            view.get().animateScore();
            return;
        }
        view.get().showLoading();

        // Only type 4, a past paper, is reported as one (the oid flag).
        boolean isOldExam = (type == 4);
        // The view itself is passed as the Context, so the AnswerReportView implementation must be
        // a Context.
        getModel().submitStats((Context) view.get(), totalNum, correctNum, usedTime, isOldExam, new AnswerStatsService.StatsSubmitListener() {
            @Override
            public void onCancel() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showRetry();
                }
            }

            @Override
            public void onLoginInvalid() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    // The stored user is cleared before showLoginExpired, while the view is still present.
                    SingletonCache.getUserService().clearUser((Context) view.get());

                    view.get().showLoginExpired();
                }
            }

            // A network error and a cancel both end in the same hide-then-retry sequence, so the
            // user cannot tell them apart.
            @Override
            public void onNetworkError() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().showRetry();
                }
            }

            @Override
            public void onComplete() {
                if (view.get() != null) {
                    view.get().hideLoading();
                    view.get().animateScore();
                }
            }
        });
    }
}
