/*
 * Shows one multiple-choice question as a page of a ChoiceActivity and serves as the
 * ChoiceQuestionView for a ChoiceQuestionPresenter: the presenter is asked to load, check, collect
 * and pay, and the view methods here update the widgets, most of them by posting to the UI thread.
 * The host passes position, total and id through setQuestionArgs. onCreateView then inflates the
 * layout once behind a weak reference, and onActivityCreated binds widgets and runs initContent
 * only after a fresh inflate. The first option tap records a choice from 1 to 4 and asks for a
 * check, which leads to markOptions and showAnswerResult. A one-second timer counts the seconds
 * the page is visible and the activity active, until the result is shown. Question and analysis
 * images become RkidImageView tiles that share one cache, URI list and image watcher.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.presenter.ChoiceQuestionPresenter;
import com.cyvavo.rkProblem.view.ChoiceQuestionView;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.GlideImageWatcherLoader;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.RkidImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChoiceFragment extends BaseFragment<ChoiceQuestionView, ChoiceQuestionPresenter<ChoiceQuestionView>> implements ChoiceQuestionView {

    private TextView optionAText, optionBText, optionCText, optionDText, sourceText, titleText;
    private ImageView optionAIcon, optionBIcon, optionCIcon, optionDIcon;
    private LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout, reportLayout, promptLayout, imageLayout, buyLayout;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Held weakly: onCreateView reuses the inflated view while it is still reachable, and inflates
     * and rebinds when it has been reclaimed.
     */
    private WeakReference<View> rootView;
    /**
     * Set on each fresh inflate and cleared once onActivityCreated has bound the widgets and run
     * initContent, so a reused view is neither bound nor loaded twice.
     */
    private boolean needsBinding;

    // 题目 ID
    private long questionId;

    // 答案
    private TextView userAnswerText, correctAnswerText;

    // 选中选项
    private int selectedOption, collectionState;

    // 时间
    private TextView providerTimeText, timeText;
    /**
     * Created by startTimer, then cancelled and set to null either when the answer result is shown
     * or in onDestroy.
     */
    private Timer timer;

    // 秒数
    private int seconds;

    // 题目
    private ChoiceQuestion question;

    // 题目来源
    private String source;

    /**
     * Written by setUserVisibleHint and read on each timer tick, so only the page the user is
     * looking at accumulates seconds.
     */
    protected boolean isVisibleToUser;

    // 上下文
    private Context context;

    // 加载框
    private LoadingDialog loadingDialog;

    // 图片观察者
    private ImageWatcherHelper imageWatcher;

    // 结果
    private TextView resultText;
    private LinearLayout resultLayout;
    private LinearLayout analysisLayout;
    private TextView examinePointText;

    // 图片视图缓存
    private SparseArray<ImageView> imageViewCache;

    // 图片 URI 集
    private List<Uri> imageUris;

    // 索引
    private TextView indexText;

    // 总数
    private TextView totalText;

    /**
     * index is the 1-based position shown in the title; setImageWatcherListener passes index-1 to
     * the host. totalCount is shown after a slash, for example "3" and "/20".
     */
    private int index, totalCount;

    // 计时
    private void startTimer() {
        // The count restarts from zero with each new timer. initContent relies on this zero to
        // tell whether counting has begun.
        seconds = 0;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the Timer's own thread, so the increment is posted to the UI
                // thread, where showAnswerResult also reads seconds.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisibleToUser) {
                            // A second counts only while this page is visible and the host
                            // activity reports itself active. For example, 5 ticks with the page
                            // hidden add nothing.
                            if (((ChoiceActivity) getActivity()).isActive) {
                                seconds++;
                            }
                        }
                    }
                });
            }
        };
        // No initial delay and a 1000 ms period, so the first tick runs at once and one more
        // follows each second.
        timer.schedule(timerTask, 0, 1000);
    }

    private void setupReportButton() {
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showQuestionBlocked and showLoadError make the report area visible. A tap here
                // loads the question again by id and hides the area until one of them shows it
                // again.
                presenter.loadChoiceQuestion(questionId);
                reportLayout.setVisibility(View.GONE);
            }
        });
    }

    public ImageWatcherHelper getImageWatcher() {
        return imageWatcher;
    }

    protected void initContent() {
        // Only the first page updates the host's collected icon from the cached state at start-up.
        // isCollected may query the presenter here.
        if (index==1 && isCollected()) {
            ((ChoiceActivity) getActivity()).showCollectedIcon();
        }
        // 检查权限
        presenter.checkCollected(questionId);
        // 显示题号
        indexText.setText(String.valueOf(index));
        // For example, with totalCount 20 this shows "/20" beside the index.
        totalText.setText("/" + totalCount);
        // 设置加载框
        ensureLoadingDialog();
        // When an earlier load has already left both the provider text and the question in the
        // fields, they are handed back for display instead of being loaded by id again.
        if (source != null && question != null) {
            presenter.showChoiceQuestion(source, question);
        } else {
            presenter.loadChoiceQuestion(questionId);
        }
        // The listeners are attached after the content request, and every call replaces the
        // previous listener on each view.
        setupReportButton();
        bindOptionClicks();
        setImageWatcherListener();
        // seconds stays zero until the first counted tick. A rebind after time has been counted
        // therefore keeps the running count instead of starting a new timer.
        if (seconds == 0) {
            startTimer();
        }
    }

    /**
     * All four option rows share onOptionClick, which tells them apart by view id.
     */
    public void bindOptionClicks() {
        optionALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClick(view);
            }
        });
        optionBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClick(view);
            }
        });
        optionCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClick(view);
            }
        });
        optionDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClick(view);
            }
        });
    }

    /**
     * Created once and reused by showLoading, showPaying and hideLoading.
     */
    public void ensureLoadingDialog() {
        // Needs context, which onActivityCreated sets before initContent calls this.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
        }
    }

    /**
     * Only state value 3 from the watcher is acted on. It tells the host to select this question's
     * zero-based page, index-1.
     */
    public void setImageWatcherListener() {
        imageWatcher.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int result) {
                if(result == 3) {
                    ((ChoiceActivity) getActivity()).setFragmentIndex(index-1);
                }
            }
            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int position, Uri uri, float percentComplete, int result) {

            }
        });
    }

    public void toggleCollection() {
        // Uses the question's cid and sid, so showQuestion must already have stored a question.
        presenter.collectProblem(questionId, question.getCid(), question.getSid());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens only after a fresh inflate. Widget fields, collections and the image
        // watcher are therefore created once for each inflated view.
        if(needsBinding) {
            sourceText = rootView.get().findViewById(R.id.tv_from);
            titleText = rootView.get().findViewById(R.id.tv_question_name);
            optionAText = rootView.get().findViewById(R.id.tv_option_a);
            optionBText = rootView.get().findViewById(R.id.tv_option_b);
            optionCText = rootView.get().findViewById(R.id.tv_option_c);
            optionDText = rootView.get().findViewById(R.id.tv_option_d);
            optionAIcon = rootView.get().findViewById(R.id.img_option_a);
            optionBIcon = rootView.get().findViewById(R.id.img_option_b);
            optionCIcon = rootView.get().findViewById(R.id.img_option_c);
            optionDIcon = rootView.get().findViewById(R.id.img_option_d);
            optionALayout = rootView.get().findViewById(R.id.ll_option_a);
            optionBLayout = rootView.get().findViewById(R.id.ll_option_b);
            optionCLayout = rootView.get().findViewById(R.id.ll_option_c);
            optionDLayout = rootView.get().findViewById(R.id.ll_option_d);
            indexText = rootView.get().findViewById(R.id.tv_title_name);
            totalText = rootView.get().findViewById(R.id.tv_question_count);
            providerTimeText = rootView.get().findViewById(R.id.tv_time);
            resultText = rootView.get().findViewById(R.id.tv_result);
            resultLayout = rootView.get().findViewById(R.id.ll_result);
            userAnswerText = rootView.get().findViewById(R.id.tv_answer);
            correctAnswerText = rootView.get().findViewById(R.id.tv_correct_answer);
            timeText = rootView.get().findViewById(R.id.tv_answer_time);
            analysisLayout = rootView.get().findViewById(R.id.ll_analysis);
            buyLayout = rootView.get().findViewById(R.id.ll_buy);
            examinePointText = rootView.get().findViewById(R.id.tv_point);
            imageLayout = rootView.get().findViewById(R.id.ll_image);
            toolbarLayout = rootView.get().findViewById(R.id.collapsing_toolbar_layout);
            reportLayout = rootView.get().findViewById(R.id.ll_report);
            promptLayout = rootView.get().findViewById(R.id.ll_prompt);
            // Kept for the loading dialog and its renderers, which are built later, outside this
            // method.
            context = getContext();
            // These three objects are shared by every image tile that createImageView makes for
            // this view, both question images and analysis images.
            imageViewCache = new SparseArray<>();
            imageWatcher = ImageWatcherHelper.with(getActivity(), new GlideImageWatcherLoader());
            imageUris = new ArrayList<>();
            // Runs only after every widget field is bound, because it writes indexText and
            // totalText and attaches listeners to the option and report layouts.
            initContent();
            // Cleared after initContent, so a later onActivityCreated on the same view does
            // nothing.
            needsBinding = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated when there is none yet or the weak reference has been cleared.
        // attachToRoot is false because the returned view is added by the fragment framework.
        if(rootView == null || rootView.get() == null) {
            rootView = new WeakReference<>(inflater.inflate(R.layout.fragment_choice_question, container, false));
            needsBinding = true;
        }
        // Returns the kept view. An earlier inflate is reused across view recreation while it
        // remains reachable.
        return rootView.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any timer still running so its task no longer posts to the activity once the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the framework's visibility hint into the field that the timer task reads.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
    }

    @Override
    public void showOfficialNotice() {
        ((ChoiceActivity) getActivity()).showOfficialNoticeDialog();
    }

    public boolean isCollected() {
        // Zero means the collection state has not been fetched yet. After the first nonzero answer from
        // the presenter, the value is kept and not asked for again.
        if (collectionState == 0) {
            // The result of checkCollected is kept only when it is nonzero; a zero means the
            // presenter is asked again on the next call.
            collectionState = presenter.checkCollected(questionId);
        }
        // Only state 1 counts as collected. Any other nonzero value is kept and reads as false.
        return collectionState == 1;
    }

    @Override
    public void hideLoading() {
        // Closes the shared dialog opened by showLoading or showPaying.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showProvider(final String provider) {
        // Kept so initContent can show it again without reloading, and so showOriginalNotice can pass
        // it on.
        source = provider;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sourceText.setText(provider);
                // Reads the submit time from question, so showQuestion must have stored a question
                // before this runnable runs.
                providerTimeText.setText("于 " + DateUtil.formatDateTimeDot(question.getSubtime()) + " 提供");
            }
        });
    }

    @Override
    public void showAnswerResult(final boolean success) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultLayout.setVisibility(View.VISIBLE);
                // A correct answer moves the host to page index, which is the 1-based index
                // itself, while setFragmentIndex is given index-1.
                if (success) {
                    resultText.setText("回答正确");
                    resultText.setTextColor(Color.parseColor("#2bc8a0"));
                    ((ChoiceActivity)getActivity()).goToPage(index);
                } else {
                    resultText.setText("回答错误");
                    resultText.setTextColor(Color.parseColor("#ff5a5a"));
                }
                // Adding 64 turns option numbers into letters: 1 gives 'A' (65) and 3 gives 'C'
                // (67). The correct answer is converted the same way.
                userAnswerText.setText(String.valueOf((char)(selectedOption + 64)));
                correctAnswerText.setText(String.valueOf((char)(question.getCqanswer() + 64)));
                // The leading full-width space indents the text, as the analysis paragraphs do.
                examinePointText.setText("　" + question.getExaminepoint());
                // The count stops once the result is shown, and the field is nulled. For example,
                // 37 counted seconds display as 37". A result shown again finds it already null.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timeText.setText(seconds + "\"");
            }
        });
    }

    @Override
    public void showPurchaseResult(final int paidCoins) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The buy area is hidden whatever the outcome, because this is called only after a
                // successful purchase.
                buyLayout.setVisibility(View.GONE);
                String prompt;
                // paidCoins is matched in order. -1 means already bought and -2 means now free
                // (saved locally at price 0). Otherwise it is compared with the listed price. For
                // example, with price 10, paying 7 reports a drop of 3 and paying 12 a rise of 2.
                if (paidCoins == -1) {
                    prompt = "本题您已经购买过了，本次并未扣除您的星火币余额，感谢您的支持。";
                } else if (paidCoins == -2) {
                    presenter.saveChoiceQuestion(question.getCqid(), 0, question.getCqanalysis());
                    prompt = "大喜临门，该题目现已经免费啦，未扣除您的星火币余额，感谢您的支持。";
                } else if (paidCoins == question.getCqmoney()) {
                    prompt = "您成功花费" + paidCoins + "星火币购买了本题解析，剩余" + UserFragment.currentUser.getXhMoney() + "个，目前星火币以打入提供者账户，感谢您的支持。";
                } else if (paidCoins < question.getCqmoney()) {
                    prompt = "喜从天降，购买价格降低了" + (question.getCqmoney() - paidCoins) + "星火币，您花费" + paidCoins + "星火币成功购买本题解析，剩余" + UserFragment.currentUser.getXhMoney() + "个，感谢您的支持。";
                    presenter.saveChoiceQuestion(question.getCqid(), paidCoins, question.getCqanalysis());
                } else {
                    prompt = "非常抱歉，购买价格提高了" + (paidCoins - question.getCqmoney()) + "星火币，您成功花费" + paidCoins + "星火币购买了本题解析，剩余" + UserFragment.currentUser.getXhMoney() + "个，感谢您的支持。";
                    presenter.saveChoiceQuestion(question.getCqid(), paidCoins, question.getCqanalysis());
                }
                ((ChoiceActivity) getActivity()).showNoticeDialog("购买成功", prompt);
            }
        });
    }

    @Override
    public void showAnswer(final String analysis) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call appends views to analysisLayout, and nothing is removed first.
                analysisLayout.setVisibility(View.VISIBLE);
                // 显示解析
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin is 10 density units. At density 3, for example, it is 30 px on every
                // side.
                int padding = (int)(10 * ((ChoiceActivity) getActivity()).getDensity());
                textLayoutParams.setMargins(padding, padding, padding, padding);
                // A literal "null" string is treated as missing, just like null or empty, and a
                // fixed placeholder text is shown.
                if (analysis == null || analysis.equals("") || analysis.equals("null")) {
                    TextView analysisView = new TextView(getContext());
                    analysisView.setLayoutParams(textLayoutParams);
                    analysisView.setTextColor(getActivity().getResources().getColor(R.color.text_place));
                    analysisView.setTextSize(16);
                    analysisView.setLineSpacing(0, 1.4f);
                    analysisView.setText("　该题暂无解析，有疑问欢迎加官方Q群(群号：123456789)讨论。");
                    analysisLayout.addView(analysisView);
                } else {
                    // The text is stored on the question so that showPurchaseResult can save the
                    // analysis together with the price paid.
                    question.setCqanalysis(analysis);
                    for(String segment: InputValidator.splitEscaped(analysis)) {
                        // A segment made only of digits is an image id and becomes an image tile.
                        // Any other segment becomes an indented paragraph. For example, segments
                        // "see figure" and "42" give a paragraph followed by image 42.
                        if(InputValidator.isDigits(segment)) {
                            long imageId = Long.parseLong(segment);
                            ImageView imageView = createImageView(imageId);
                            analysisLayout.addView(imageView);
                        } else {
                            TextView analysisView = new TextView(getContext());
                            analysisView.setLayoutParams(textLayoutParams);
                            analysisView.setTextColor(getActivity().getResources().getColor(R.color.text_place));
                            analysisView.setTextSize(16);
                            analysisView.setLineSpacing(0, 1.4f);
                            analysisView.setText("　" + segment);
                            analysisLayout.addView(analysisView);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showLoginExpired() {
        ((ChoiceActivity) getActivity()).showLoginExpiredDialog();
    }

    @Override
    public void showPaying() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payment dialog uses a different animation and, unlike showLoading, cannot be
                // dismissed with the back key.
                loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
                loadingDialog.setMessage("支付中");
                loadingDialog.setCancelable(false);
                loadingDialog.setBackCancelable(false);
                loadingDialog.show();
            }
        });
    }

    @Override
    public void showBuyPrompt() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tap handler reads the price when clicked, passing the question's current
                // price to the presenter to start payment.
                buyLayout.setVisibility(View.VISIBLE);
                TextView buyText = rootView.get().findViewById(R.id.hint_buy_analysis);
                buyText.setText("本题提供者要求对本题解析收取" + question.getCqmoney() + "个星火币，支付查看解析");
                buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.promptPayment(question.getCqmoney());
                    }
                });
            }
        });
    }

    @Override
    public void showQuestionBlocked() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the blocked message and the report area, whose tap reloads the question.
                TextView prompt = rootView.get().findViewById(R.id.tv_prompt);
                prompt.setText("该题已经被关键小黑屋，可能违反了星题库的规则。");
                reportLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showOriginalNotice() {
        ((ChoiceActivity) getActivity()).showOriginalWorkDialog(source);
    }

    @Override
    public void showCollected() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ChoiceActivity) getActivity()).showCollectedIcon();
                // Posted to the UI thread because the toast and the host's icon change both need
                // it.
                Toast.makeText(getContext(), "添加收藏成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showNewNotice() {
        String date = DateUtil.formatDateCn(question.getSubtime());
        ((ChoiceActivity) getActivity()).showNewWorkDialog(date);
    }

    @Override
    public void showUncollected() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ChoiceActivity) getActivity()).showUncollectedIcon();
                Toast.makeText(getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showCollectFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "收藏操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showImageHint() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected ChoiceQuestionPresenter<ChoiceQuestionView> createPresenter() {
        // Creates a new presenter, typed to this view interface.
        return new ChoiceQuestionPresenter<>();
    }

    public void setQuestionArgs(int index, int totalCount, long questionId) {
        // Must be called before onActivityCreated runs initContent, which reads all three values.
        this.index = index;
        this.totalCount = totalCount;
        this.questionId = questionId;
    }

    @Override
    public void markOptions(final boolean success) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // selectedOption is 1 to 4 after a tap. The icon of that row receives the result
                // mark.
                ImageView iconView = null;
                switch (selectedOption) {
                    case 1:
                        iconView = optionAIcon;
                        break;
                    case 2:
                        iconView = optionBIcon;
                        break;
                    case 3:
                        iconView = optionCIcon;
                        break;
                    case 4:
                        iconView = optionDIcon;
                        break;
                }
                // A correct answer tints the toolbar green and marks only the chosen row. A wrong
                // one tints it red and also marks the right row. For example, choosing 2 when the
                // answer is 4 puts the wrong icon on B and the correct icon on D.
                if (success) {
                    toolbarLayout.setBackgroundColor(Color.parseColor("#e5f8eb"));
                    iconView.setImageDrawable(getResources().getDrawable(R.drawable.correct_icon));
                    ((ChoiceActivity) getActivity()).onAnswerResult(true);
                } else {
                    toolbarLayout.setBackgroundColor(Color.parseColor("#f6e3e3"));
                    iconView.setImageDrawable(getResources().getDrawable(R.drawable.wrong_icon));
                    switch (question.getCqanswer()) {
                        case 1:
                            optionAIcon.setImageDrawable(getResources().getDrawable(R.drawable.correct_icon));
                            break;
                        case 2:
                            optionBIcon.setImageDrawable(getResources().getDrawable(R.drawable.correct_icon));
                            break;
                        case 3:
                            optionCIcon.setImageDrawable(getResources().getDrawable(R.drawable.correct_icon));
                            break;
                        case 4:
                            optionDIcon.setImageDrawable(getResources().getDrawable(R.drawable.correct_icon));
                            break;
                    }
                    ((ChoiceActivity) getActivity()).onAnswerResult(false);
                }
            }
        });
    }

    @Override
    public void showLoadError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A load failure only reveals the report area, so the user can retry from there.
                reportLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // 创建图片视图
    public ImageView createImageView(long imageId) {
        // density 为屏幕密度
        int padding = (int)(10 * ((ChoiceActivity) getActivity()).getDensity());
        // Worked example at density 3 on a 1080 px wide screen: padding is 30, maxSize is 1080 -
        // 60 = 1020, and imageSize is 450, a square of 150 density-independent units.
        int maxSize = ((ChoiceActivity) getActivity()).screenWidth - padding * 2;
        // The tile is a square of 15 times the padding, with maxSize passed on as the upper bound
        // for the enlarged image.
        int imageSize = padding * 15;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        // Vertical margins are half the side margins, for example 15 px against 30 px at density
        // 3.
        layoutParams.setMargins(padding, padding / 2, padding, padding / 2);
        // The shared cache, URI list and watcher are passed to every tile, so all images on this
        // page belong to the same viewer set.
        ImageView imageView = new RkidImageView(getContext(), imageId, imageViewCache, imageUris, imageWatcher, maxSize, imageSize);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public void showQuestion(final ChoiceQuestion choiceQuestion) {
        // Stored before posting, so that calls arriving before the runnable runs, such as
        // showProvider or toggleCollection, already see the question.
        question = choiceQuestion;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 选项
                optionAText.setText(choiceQuestion.getCqa());
                optionBText.setText(choiceQuestion.getCqb());
                optionCText.setText(choiceQuestion.getCqc());
                optionDText.setText(choiceQuestion.getCqd());
                // A question with uid 0 is flagged to the presenter, together with its originality
                // and this page's index.
                presenter.showAnswerLabels(choiceQuestion.getCqtitle(), choiceQuestion.getSubtime(), choiceQuestion.getUid() == 0, choiceQuestion.isOriginal(), index);
                // A choice made before the question arrived is checked again against the new
                // question, so the result and marks still appear.
                if (selectedOption != 0) {
                    presenter.checkAnswer(selectedOption, choiceQuestion);
                }
            }
        });
    }

    @Override
    public void showStem(final SpannableStringBuilder stem) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a built stem the plain title is shown. A built stem gets
                // LinkMovementMethod so that its clickable spans respond to taps.
                if (stem == null) {
                    titleText.setText(question.getCqtitle());
                } else {
                    titleText.setText(stem);
                    titleText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    public void onOptionClick(View view) {
        // Only the first tap counts. selectedOption stays nonzero afterwards, so later taps on any
        // row are ignored.
        if (selectedOption == 0) {
            switch (view.getId()) {
                case R.id.ll_option_a:
                    selectedOption = 1;
                    break;
                case R.id.ll_option_b:
                    selectedOption = 2;
                    break;
                case R.id.ll_option_c:
                    selectedOption = 3;
                    break;
                case R.id.ll_option_d:
                    selectedOption = 4;
                    break;
            }
            // Checks against whatever question is stored at that moment.
            presenter.checkAnswer(selectedOption, question);
        }
    }

    @Override
    public void showUnlockDialog(final long price, final long balance) {
        ((ChoiceActivity) getActivity()).showUnlockPaidDialog(price, balance, new ConfirmDialog.Listener() {
            @Override
            public void onNegativeClick() {
                // In this dialog the negative button is the one that starts the payment for the
                // analysis. The positive button only closes the dialog.
                presenter.payForChoiceAnalysis(questionId);
                ((ChoiceActivity) getActivity()).dismissAlertDialog();
            }

            @Override
            public void onPositiveClick() {
                ((ChoiceActivity) getActivity()).dismissAlertDialog();
            }
        });
    }

    @Override
    public void showLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the payment dialog, this one can be dismissed with the back key, but not
                // by touching outside.
                loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
                loadingDialog.setMessage("加载中");
                loadingDialog.setCancelable(false);
                loadingDialog.setBackCancelable(true);
                loadingDialog.show();
            }
        });
    }

    @Override
    public void showPaymentFailed(String prompt) {
        ((ChoiceActivity) getActivity()).showNoticeDialog("支付失败", prompt);
    }

    @Override
    public void showQuestionImage(final long imageId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Question images go into imageLayout, while analysis images go into
                // analysisLayout.
                ImageView imageView = createImageView(imageId);
                imageLayout.addView(imageView);
            }
        });
    }

    @Override
    public void showInsufficientBalance(final long price, final long balance) {
        ((ChoiceActivity) getActivity()).showUnlockInsufficientDialog(price, balance, new ConfirmDialog.Listener() {
            @Override
            public void onNegativeClick() {
                ((ChoiceActivity) getActivity()).dismissAlertDialog();
            }

            @Override
            public void onPositiveClick() {
                ((ChoiceActivity) getActivity()).dismissAlertDialog();
            }
        });
    }
}
