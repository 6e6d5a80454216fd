/*
 * Feeds the practice home screen from ChoiceWriteService. loadStatistics puts the stored answer
 * statistics into ProblemFragment.statistics and refreshes the view. loadPracticeIds fetches
 * question ids into ChoiceActivity.questionIds and then starts practice. Results travel through
 * these static fields rather than as view arguments, and each field is set just before
 * showStatistics or startPractice is called. The class extends BaseModelPresenter and uses that
 * class's context reference as well as its view.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.activity.ChoiceActivity;
import com.cyvavo.rkProblem.activity.ProblemFragment;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.model.ChoiceWriteService;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ProblemHomeView;

import java.util.List;

/**
 * 记录答案
 *
 * @param <T>
 */
public class ProblemHomePresenter<T extends ProblemHomeView> extends BaseModelPresenter<T, ChoiceWriteService> {

    /**
     * 加载本地结果
     */
    public void loadStatistics() {
        // A live view is required, but the local load itself uses the context reference.
        if (view.get() != null) {
            // Only onWrite acts. The other callbacks are ignored, so a failed load leaves the
            // view as it was.
            getModel().loadChoiceWrites(context.get(), new ChoiceWriteService.ChoiceWriteListener() {
                @Override
                public void onLoginInvalid() {

                }

                // loadStatistics never calls showLoading, so ignoring onFinish and the error
                // callbacks leaves no indicator to hide.
                @Override
                public void onFinish() {

                }

                @Override
                public void onError() {

                }

                // onWrite hides nothing and does not check the record for null, so whatever the
                // model passes replaces the previous statistics.
                @Override
                public void onWrite(ChoiceWrite choiceWrite) {
                    // The result is stored in ProblemFragment's static field even if the view is
                    // gone; showStatistics only runs while the view is still there.
                    ProblemFragment.statistics = choiceWrite;
                    if (view.get() != null) {
                        view.get().showStatistics();
                    }
                }
            });
        }
    }

    /**
     * 加载历史记录
     */
    public void loadPracticeIds() {
        if (view.get() != null) {
            view.get().showLoading();
            // Unlike loadStatistics, this call takes no Context and shows loading first, and each
            // of the three callbacks hides it.
            getModel().loadChoiceWriteIds(new ChoiceWriteService.ChoiceWriteIdListener() {
                @Override
                public void onEmpty() {
                    if (view.get() != null) {
                        // 题目列表为空
                        view.get().hideLoading();
                        view.get().showNoQuestions();
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        // 网络连接失败
                        view.get().hideLoading();
                        // A network failure shows the network error, not the empty-list prompt.
                        view.get().showNetworkError();
                    }
                }

                @Override
                public void onIds(List<Long> list) {
                    if (view.get() != null) {
                        // 获取到题目编号列表
                        view.get().hideLoading();
                        // The id list replaces any earlier list in ChoiceActivity's static field,
                        // and this happens before startPractice is called.
                        ChoiceActivity.questionIds = list;
                        view.get().startPractice();
                    }
                }
            });
        }
    }

    /**
     * This uses the same SingletonCache pattern as the other presenters, so getModel calls it
     * again after the weakly held model has been collected.
     */
    @Override
    public ChoiceWriteService createModel() {
        return SingletonCache.getChoiceWriteService();
    }
}
