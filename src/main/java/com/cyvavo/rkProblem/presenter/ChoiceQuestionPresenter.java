/*
 * Drives the choice-question screen. It loads a question and its analysis through the
 * ChoiceService from SingletonCache, then shows the provider, the stem, any image ids and the
 * analysis or a buy prompt. It builds a styled stem with tag images and an answer marker, and
 * checks answers. A wrong answer is saved as an error problem and a right one removes it. It also
 * buys analyses, compares the price with the balance, and collects problems.
 * UserFragment.currentUser supplies the uid and balance for these steps, so they need a logged-in
 * user.
 */
package com.cyvavo.rkProblem.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.entity.CollectionProblem;
import com.cyvavo.rkProblem.entity.ErrorProblem;
import com.cyvavo.rkProblem.model.ChoiceService;
import com.cyvavo.rkProblem.tool.CenteredImageSpan;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.view.ChoiceQuestionView;

public class ChoiceQuestionPresenter<T extends ChoiceQuestionView> extends BaseModelPresenter<T, ChoiceService> {

    @Override
    public ChoiceService createModel() {
        return SingletonCache.getChoiceService();
    }

    /**
     * 加载选择题数据，它来自网络请求
     *
     * @param cqid
     */
    public void loadChoiceQuestion(long cqid) {
        // Without a view nothing is loaded. With one, the loading indicator is shown, and each of
        // the four callbacks hides it before showing its own outcome.
        if(view.get()!=null) {
            view.get().showLoading();
            getModel().loadChoiceAnswers(context.get(), cqid, new ChoiceService.ChoiceAnswerListener() {
                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        // The stored user is cleared before the login-expired view, the same order
                        // the other presenters follow.
                        SingletonCache.getUserService().clearUser(context.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onAnswer(ChoiceQuestion question, String provider) {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        // The provider string from the service is passed on with the question to
                        // showChoiceQuestion, which checks the view again.
                        showChoiceQuestion(provider, question);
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
                    if(view.get()!=null) {
                        view.get().hideLoading();
                        view.get().showQuestionBlocked();
                    }
                }
            });
        }
    }

    /**
     * 显示选择题题目和分析内容。
     *
     */
    public void showChoiceQuestion(String provider, ChoiceQuestion question) {
        // The provider is shown before the question, and the image hint is shown last whether
        // or not image ids exist.
        if(view.get()!=null) {
            // 解析内容
            view.get().showProvider(provider);
            // 题目显示
            view.get().showQuestion(question);

            // cqimg holds a list of ids. If it does not parse, the question is deleted through the
            // model by its cqid. Otherwise each id goes to showQuestionImage.
            if (question.getCqimg() != null && !question.getCqimg().equals("")) {
                // A null result from parseLongArray is how an unparseable id list shows up, and it
                // triggers deleteChoice below.
                long[] imageIds = InputValidator.parseLongArray(question.getCqimg());
                if (imageIds == null) {
                    getModel().deleteChoice(question.getCqid());
                } else {
                    for (long imageId : imageIds) {
                        // Images are shown in the order their ids appear in cqimg.
                        view.get().showQuestionImage(imageId);
                        String.valueOf(imageId);
                    }
                }
            }
            view.get().showImageHint();
        }
    }

    /**
     * 检查该题目是否已收藏
     *
     * @param cqid 题目Id
     * @return 0：视图不存在；1：已收藏；2：未收藏
     */
    public int checkCollected(long cqid) {
        if(view.get()!=null) {
            // isCollected is only asked when a view is attached. Without one the result is 0,
            // whatever the question's state.
            if (getModel().isCollected(cqid))
                return 1;
            return 2;
        }
        return 0;
    }

    /**
     * 构建带标签和答案位置的题干
     *
     * @param question 题干
     * @param updateTime 更新时间
     * @param official 是否显示官方标签
     * @param original 是否显示原创标签
     * @param index 答案位置显示的数字
     */
    public void showAnswerLabels(String question, long updateTime, boolean official, boolean original, int index) {
        if(view.get()!=null) {
            // A stem is built only when the text has exactly one #{daan} placeholder. Zero or
            // several placeholders give showStem(null).
            int count = InputValidator.countDaanPlaceholders(question);
            if (count == 1) {
                // The regex matches the literal #{daan}. String.split drops trailing empty parts
                // but keeps a leading one. "abc#{daan}" gives ["abc"], "#{daan}abc" gives ["",
                // "abc"], and "#{daan}" alone gives an empty array.
                String[] split = question.split("\\#\\{daan\\}");
                if(split==null){
                    view.get().showStem(null);
                    return;
                }
                SpannableStringBuilder result = new SpannableStringBuilder();
                // Tags come first, in this order: official, or else new, then original. official
                // and new never appear together.
                if (official) {
                    // The placeholder text gives the spans a range. The CenteredImageSpan draws
                    // the tag image over it, and the ClickableSpan on the same range opens the
                    // matching notice.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("#{official}");
                    // 样式设置
                    Drawable drawable = context.get().getResources().getDrawable(R.mipmap.tag_official);
                    // Bounds are set to the drawable's minimum size, so the image span has a size
                    // to draw with.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ssb.setSpan(new CenteredImageSpan(drawable), 0, ssb.length(),
                            1);
                    // 事件设置
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            view.get().showOfficialNotice();
                        }
                    };
                    ssb.setSpan(clickableSpan, 0, ssb.length(),
                            1);
                    result.append(ssb);
                }
                else {
                    // The new tag is added only when official is false and updateTime is earlier
                    // than DateUtil.getCurrentMillis().
                    if (updateTime < DateUtil.getCurrentMillis()) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder("#{new}");
                        // 样式设置
                        Drawable drawable = context.get().getResources().getDrawable(R.mipmap.tag_new);
                        // Same bounds step as for the official tag.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ssb.setSpan(new CenteredImageSpan(drawable), 0, ssb.length(),
                                1);
                        // 事件设置
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                view.get().showNewNotice();
                            }
                        };
                        ssb.setSpan(clickableSpan, 0, ssb.length(),
                                1);
                        result.append(ssb);
                    }
                }
                if (original) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder("#{original}");
                    // 样式设置
                    Drawable drawable = context.get().getResources().getDrawable(R.mipmap.tag_original);
                    // Same bounds step as for the other tags, so the original tag draws at its
                    // minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ssb.setSpan(new CenteredImageSpan(drawable), 0, ssb.length(),
                            1);
                    // 事件设置
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            view.get().showOriginalNotice();
                        }
                    };
                    ssb.setSpan(clickableSpan, 0, ssb.length(),
                            1);
                    result.append(ssb);
                }

                // For index 3 this reads " ( 3 ) ", underlined, bold and coloured #8282ff.
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(" ( " + index + " ) ");
                // 设置为下划线
                ssb2.setSpan(new UnderlineSpan(), 0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 加粗
                ssb2.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb2.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置为紫色
                ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#8282ff")),
                        0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // With the traces above, "abc#{daan}" falls here and becomes tags + "abc" +
                // marker. A string that starts with the tag would put the marker before the text.
                if (split.length == 1) {
                    if (InputValidator.startsWithDaanTag(question)) {
                        result.append(ssb2);
                        result.append(split[0]);
                    } else {
                        result.append(split[0]);
                        result.append(ssb2);
                    }
                } else if (split.length == 2) {
                    // For example, "X#{daan}Y" becomes tags + "X" + marker + "Y". A leading
                    // placeholder makes split[0] empty.
                    result.append(split[0]);
                    result.append(ssb2);
                    result.append(split[1]);
                } else if (split.length == 0) {
                    // Only the placeholder was present, so the stem is just the tags followed by
                    // the marker.
                    result.append(ssb2);
                }
                view.get().showStem(result);
            } else {
                view.get().showStem(null);
            }
        }
    }

    /**
     * 判断答案的正确性，答错时存入错题集。
     *
     * @param answer
     */
    public void checkAnswer(int answer, ChoiceQuestion choiceQuestion) {
        // Without a view or a question, nothing is marked and no error record changes.
        if(view.get() != null && choiceQuestion != null) {
            // Correctness is a plain int comparison with getCqanswer. The same flag drives both
            // markOptions and showAnswerResult.
            boolean isCorrect = (answer == choiceQuestion.getCqanswer());
            view.get().markOptions(isCorrect);
            view.get().showAnswerResult(isCorrect);
            // For example, cqmoney 3 with analysis "" shows the buy prompt, while cqmoney 0 always
            // shows the analysis text as it is.
            if (choiceQuestion.getCqmoney() != 0 && (choiceQuestion.getCqanalysis()==null || choiceQuestion.getCqanalysis().equals("") || choiceQuestion.getCqanalysis().equals("null")))
                view.get().showBuyPrompt();
            else
                view.get().showAnswer(choiceQuestion.getCqanalysis());

            // Both branches read UserFragment.currentUser, so a logged-in user is required. A
            // wrong answer records cid, cqid, sid and uid as an ErrorProblem; a right one deletes it.
            if (isCorrect) {
                // The error-problem store is changed directly through QuestionDao, not through the
                // ChoiceService model, keyed by the current user's uid and the cqid.
                com.cyvavo.rkProblem.tool.QuestionDao.deleteErrorProblem(UserFragment.currentUser.getUid(), choiceQuestion.getCqid());
            } else {
                ErrorProblem errorProblem = new ErrorProblem();
                errorProblem.setCid(choiceQuestion.getCid());
                errorProblem.setCqid(choiceQuestion.getCqid());
                errorProblem.setSid(choiceQuestion.getSid());
                errorProblem.setUid(UserFragment.currentUser.getUid());
                // The saved record carries only cid, cqid, sid and uid from the question and the
                // current user.
                com.cyvavo.rkProblem.tool.QuestionDao.saveErrorProblem(errorProblem);
            }
        }
    }

    /**
     * 支付星火币获取选择题解析
     *
     */
    public void payForChoiceAnalysis(final long cqid) {
        if(view.get() != null) {
            // showPaying starts the purchase UI. Each callback ends it with hideLoading before
            // showing its outcome.
            view.get().showPaying();
            getModel().buyChoiceAnalysis(context.get(), cqid, new ChoiceService.ChoiceQuestionListener() {
                @Override
                public void onLoginInvalid() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        SingletonCache.getUserService().clearUser(context.get());
                        view.get().showLoginExpired();
                    }
                }

                @Override
                public void onResult(String solution, int index) {
                    if(view.get() != null) {
                        view.get().hideLoading();
                        // The bought solution replaces the answer area at once, and index is
                        // passed through to showPurchaseResult unchanged.
                        view.get().showAnswer(solution);
                        view.get().showPurchaseResult(index);
                    }
                }

                @Override
                public void onError() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        view.get().showPaymentFailed("支付失败，您的网络状态出现异常了，请检查在设置是否已开启数据流量。");
                    }
                }

                @Override
                public void onQuestionBlocked() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                        view.get().showPaymentFailed("支付失败，非常抱歉，本道题目已被管理员拉入小黑屋，可能该题目内容有错误。");
                    }
                }

                @Override
                public void onNotEnoughMoney() {
                    if(view.get()!=null) {
                        view.get().hideLoading();
                        // The balance in the message is read from UserFragment.currentUser when
                        // the failure arrives, so a logged-in user must still be set.
                        view.get().showPaymentFailed("支付失败，您仅有" + UserFragment.currentUser.getXhMoney() + "个星火币，不足以支付本题解析，持续签到赚星火币喔。");
                    }
                }
            });
        }
    }

    /**
     * 判断占有的星火币
     *
     * @param needPay 需要支付的星火币
     */
    public void promptPayment(long needPay) {
        if(view.get() != null) {
            // currentUser must be non-null, because its balance is read without a check.
            long haveMoney = UserFragment.currentUser.getXhMoney();
            // The check is strict, so a balance equal to needPay goes to showInsufficientBalance.
            if (haveMoney > needPay) {
                view.get().showUnlockDialog(needPay, haveMoney);
            } else
                view.get().showInsufficientBalance(needPay, haveMoney);
        }
    }

    /**
     * 收藏题目
     *
     * @param cqid 收藏题目Id
     * @param cid 收藏章节Id
     * @param sid 收藏科目Id
     */
    public void collectProblem(long cqid, int cid, int sid) {
        if(view.get()!=null) {
            CollectionProblem collectionProblem = new CollectionProblem();
            collectionProblem.setCqid(cqid);
            collectionProblem.setCid(cid);
            collectionProblem.setSid(sid);
            // The uid comes from UserFragment.currentUser, so collecting needs a logged-in user.
            // The record holds cqid, cid, sid and uid.
            collectionProblem.setUid(UserFragment.currentUser.getUid());
            getModel().collectProblem(collectionProblem, new ChoiceService.CollectListener() {
                // The model reports one of three outcomes, and each maps to one view method after
                // the view is checked again.
                @Override
                public void onUncollected() {
                    if (view.get() != null) {
                        view.get().showUncollected();
                    }
                }

                @Override
                public void onCollectFailed() {
                    if (view.get() != null) {
                        view.get().showCollectFailed();
                    }
                }

                @Override
                public void onCollected() {
                    if (view.get() != null) {
                        view.get().showCollected();
                    }
                }
            });
        }
    }

    /**
     * 保存选择题数据
     * @param cqid 题目id
     * @param cqmoney 查看解析需要的星火币数
     * @param cqanalysis 选择题解析
     */
    public void saveChoiceQuestion(long cqid, int cqmoney, String cqanalysis) {
        // Only cqid, cqmoney and the analysis are set. The analysis goes through
        // ConfigData.encodeBase64 before the model saves it.
        ChoiceQuestion choiceQuestion = new ChoiceQuestion();
        choiceQuestion.setCqid(cqid);
        choiceQuestion.setCqmoney(cqmoney);
        choiceQuestion.setCqanalysis(ConfigData.encodeBase64(cqanalysis));
        getModel().saveChoiceQuestion(choiceQuestion);
    }

}
