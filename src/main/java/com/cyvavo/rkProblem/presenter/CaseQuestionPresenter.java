/*
 * Loads a case question and its analysis through the CaseQuestionService that SingletonCache
 * supplies, and passes each result or failure on to the attached CaseQuestionView. When an
 * analysis costs coins and has not been fetched yet, a buy prompt is shown. The presenter can then
 * buy the analysis, compare the price with the balance in UserFragment.currentUser, or save the
 * analysis locally. Every service callback checks the view again before it touches it. An invalid
 * login clears the stored user through the user service.
 */
package com.cyvavo.rkProblem.presenter;

import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.CaseQuestion;
import com.cyvavo.rkProblem.model.CaseQuestionService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.CaseQuestionView;

/**
 * 案例题目解析
 *
 * @param <T> view
 */
public class CaseQuestionPresenter<T extends CaseQuestionView> extends BaseModelPresenter<T, CaseQuestionService> {

    @Override
    public CaseQuestionService createModel() {
        return SingletonCache.getCaseQuestionService();
    }

    /**
     * 加载案例习题
     *
     * @param caid id
     */
    public void loadCaseAnalysis(long caid) {
        // No request is made when no view is attached. Otherwise the loading indicator is shown
        // first, and each callback below hides it before showing its own outcome.
        if(view.get() != null) {
            view.get().showLoading();
            getModel().loadCaseAnswers(context.get(), caid, new CaseQuestionService.CaseAnswerListener() {

                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        // The stored user is cleared before showLoginExpired, so the view reacts
                        // after the login state is already gone.
                        SingletonCache.getUserService().clearUser(context.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onAnswer(CaseQuestion caseQuestion) {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        // showCaseQuestion checks the view again itself, so it can also be called
                        // directly with a cached question.
                        showCaseQuestion(caseQuestion);
                    }
                }

                @Override
                public void onError() {
                    if(view.get() != null) {
                        view.get().hideLoading();
                        view.get().showLoadError();
                    }
                }

                @Override
                public void onQuestionBlocked() {
                    if(view.get() != null) {
                        view.get().hideLoading();
                        view.get().showQuestionBlocked();
                    }
                }
            });
        }
    }

    /**
     * 显示案例题目
     *
     * @param caseQuestion 案例题目
     */
    public void showCaseQuestion(CaseQuestion caseQuestion) {
        if (view.get() == null) return;
        // 显示案例题目
        view.get().showQuestion(caseQuestion);
        // 付费解析尚未获取时显示付费提示
        if (caseQuestion.getCamoney() != 0 && (caseQuestion.getCaanalysis()==null || caseQuestion.getCaanalysis().equals("") || caseQuestion.getCaanalysis().equals("null"))) {
            view.get().showBuyPrompt();
        } else {
            view.get().showNote(caseQuestion.getCaanalysis());
        }
    }

    /**
     * 支付星火币获取案例题解析
     *
     * @param caid 案例题id
     */
    public void payForCaseAnalysis(final long caid) {
        // The method returns before showPaying when no view is attached, so no purchase request is
        // sent.
        if (view.get() == null) return;
        view.get().showPaying();
        getModel().buyCaseAnalysis(context.get(), caid, new CaseQuestionService.CaseQuestionListener() {
            @Override
            public void onLoginInvalid() {
                if(view.get() != null) {
                    view.get().hideLoading();
                    SingletonCache.getUserService().clearUser(context.get());
                    view.get().showLoginExpired();
                }
            }

            @Override
            public void onResult(String analysis, int index) {
                if(view.get() != null) {
                    view.get().hideLoading();
                    // The bought analysis is shown at once as the note; index is passed through to
                    // showPurchaseResult unchanged.
                    view.get().showNote(analysis);
                    view.get().showPurchaseResult(index);
                }
            }

            @Override
            public void onQuestionBlocked() {
                if(view.get() != null) {
                    view.get().hideLoading();
                    view.get().showPaymentFailed("支付失败，非常抱歉，本道题目已被管理员拉入小黑屋，可能该题目内容有错误。");
                }
            }

            @Override
            public void onError() {
                if(view.get() != null) {
                    view.get().hideLoading();
                    view.get().showPaymentFailed("支付失败，您的网络状态出现异常了，请检查在设置是否已开启数据流量。");
                }
            }

            @Override
            public void onNotEnoughMoney() {
                if(view.get() != null) {
                    view.get().hideLoading();
                    // The balance in the message is read from UserFragment.currentUser when the
                    // failure arrives, so a logged-in user must still be set.
                    view.get().showPaymentFailed("支付失败，您仅有" + UserFragment.currentUser.getXhMoney() + "个星火币，不足以支付本题解析，持续签到赚星火币喔。");
                }
            }
        });
    }

    /**
     * 判断占有的星火币
     *
     * @param needPay 需要支付的星火币数
     */
    public void checkBalance(int needPay) {
        if(view.get() != null) {
            // currentUser must be non-null here, because its balance is read without a check.
            long haveMoney = UserFragment.currentUser.getXhMoney();
            // The comparison is strict, so a balance equal to the price goes to showInsufficientBalance.
            // For example, needPay 10 and haveMoney 10 gives showInsufficientBalance.
            if (haveMoney > needPay) {
                view.get().showUnlockDialog(needPay, haveMoney);
            } else
                view.get().showInsufficientBalance(needPay, haveMoney);
        }
    }

    /**
     * 保存案例解析数据
     *
     * @param caid 案例题id
     * @param camoney 查看解析需要的星火币数
     * @param canalysis 案例解析
     */
    public void saveCaseQuestion(long caid, int camoney, String canalysis) {
        // Only caid, camoney and the analysis are set. The analysis is passed through
        // ConfigData.encodeBase64 before the model stores it.
        CaseQuestion caseQuestion = new CaseQuestion();
        caseQuestion.setCaid(caid);
        caseQuestion.setCamoney(camoney);
        caseQuestion.setCaanalysis(ConfigData.encodeBase64(canalysis));
        getModel().saveCaseQuestion(caseQuestion);
    }

}
