/*
 * Shows one case question as a page inside CaseActivity. It displays the question and its answer,
 * loads the paid analysis through CaseQuestionPresenter, and lets the user drag or tap a handle to
 * slide the analysis panel up and down. The presenter reports back through the CaseQuestionView
 * callbacks. These post their view changes to the UI thread and fill the layouts with text and
 * image views parsed from escaped strings. setPageInfo must run before onActivityCreated, because
 * initData reads the page numbers and the question id; onCreateView then inflates the layout, and
 * onActivityCreated binds the views and runs initData once per inflation.
 */
package com.cyvavo.rkProblem.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.CaseQuestion;
import com.cyvavo.rkProblem.presenter.CaseQuestionPresenter;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.GlideImageWatcherLoader;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.view.CaseQuestionView;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.RkidImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CaseQuestionView, the view type its presenter is parameterised with, so the
 * presenter's results arrive through the overridden callbacks below.
 */
public class CaseFragment extends BaseFragment<CaseQuestionView, CaseQuestionPresenter<CaseQuestionView>> implements CaseQuestionView {
    /**
     * Holds the inflated layout weakly; onCreateView inflates again only when this reference is
     * null or has been cleared.
     */
    private WeakReference<View> viewRef;
    /**
     * Set when a fresh layout is inflated and cleared once onActivityCreated has bound its views
     * and run initData, so binding happens once per inflation.
     */
    private boolean needsInit;
    private TextView totalPageText;
    private TextView currentPageText;
    /**
     * Page number as shown in the counter; the image watcher listener passes one less than this to
     * the activity.
     */
    private int currentPage;
    private int totalPages;
    private TextView subtimeText;
    private LoadingDialog loadingDialog;
    private Context context;
    private LinearLayout analysisLayout;
    private LinearLayout payLayout;
    private LinearLayout buyLayout;
    private long questionId;
    private TextView answerTitle;
    private LinearLayout analysisContentLayout;
    /**
     * Height in pixels of the analysis panel as recorded by the drag listener and animateAnalysis;
     * animateAnalysis sets it to the target before the animation has finished.
     */
    private int analysisHeight;
    private LinearLayout questionLayout;
    private LinearLayout answerLayout;
    /**
     * Null until showQuestion runs; initData uses it to choose between requesting the question
     * from the presenter and redrawing one already received.
     */
    private CaseQuestion question;
    /**
     * Upper bound for the panel height, taken from the activity's available height in initData.
     */
    private int maxAnalysisHeight;
    /**
     * Shared by every image view made in createImageView, together with imageUris and
     * imageWatcher.
     */
    private SparseArray<ImageView> imageViews;
    private ImageWatcherHelper imageWatcher;
    private List<Uri> imageUris;
    private int textMargin;
    private int imageWidth;

    public ImageWatcherHelper getImageWatcher() {
        return imageWatcher;
    }


    /**
     * Needs the views bound in onActivityCreated and the values from setPageInfo. The margin is 10
     * times the density: at density 3 it is 30, and on a 1080-pixel screen imageWidth becomes 1080
     * - 60 = 1020.
     */
    protected void initData() {
        textMargin = (int) (10 * ((CaseActivity) getActivity()).getDensity());
        imageWidth = ((CaseActivity) getActivity()).screenWidth - 2 * textMargin;
        maxAnalysisHeight = ((CaseActivity) getActivity()).getAvailableHeight();
        currentPageText.setText(String.valueOf(currentPage));
        totalPageText.setText("/" + totalPages);
        setupBuyClickListener();
        initLoadingDialog();
        setupDragListener();
        setupImageWatcher();
        // A question kept from before the layout was inflated again is redrawn without a new
        // request.
        if (question == null) {
            presenter.loadCaseAnalysis(questionId);
        } else {
            showQuestion(question);
        }
    }

    /**
     * The handle's touch events resize analysisLayout directly through its RelativeLayout params;
     * returning false leaves the events to other handlers.
     */
    public void setupDragListener() {
        answerTitle.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private float moveY;
            RelativeLayout.LayoutParams params;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The start height comes from the layout params rather than from
                    // analysisHeight, so each drag starts from the size actually on screen.
                    params = (RelativeLayout.LayoutParams) analysisLayout.getLayoutParams();
                    analysisHeight = params.height;
                    downTime = DateUtil.getCurrentMillis();
                    downY = event.getRawY();
                    moveY = downY;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveY = event.getRawY();
                    // Dragging up raises the height: with a start of 300, a press at y 800 and the
                    // finger now at y 700, the height becomes 300 + 800 - 700 = 400.
                    int height = (int) (analysisHeight + downY - moveY);

                    // Heights outside 0..maxAnalysisHeight are ignored, which leaves the last
                    // accepted height in the params.
                    if (height <= maxAnalysisHeight && height >= 0) {
                        params.height = height;
                    }
                    analysisLayout.setLayoutParams(params);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //抬起时吸附到开始点或结束点。
                    if ((Math.abs(downY - moveY) < 50) && (DateUtil.getCurrentMillis() - downTime) < 200) {
                        //代表点击了
                        if (analysisHeight > 50) {
                            // A tap on a panel taller than 50 pixels animates it closed.
                            animateAnalysis(analysisHeight, 0);
                        } else {
                            // A tap on a nearly closed panel opens it to five sixths of the
                            // maximum, so a maximum of 1200 gives 1000.
                            animateAnalysis(analysisHeight, maxAnalysisHeight * 5 / 6);
                        }
                    } else {
                        //偏移
                        if ((int) (analysisHeight + downY - moveY) < 0) {
                            // After a real drag only the field is updated, since the move events
                            // have already resized the layout; a negative end height is stored as
                            // 0.
                            analysisHeight = 0;
                        } else {
                            analysisHeight = (int) (analysisHeight + downY - moveY);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * One dialog is reused for both loading and paying; context must already be set, which
     * onActivityCreated does before it calls initData.
     */
    public void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.style.simple_dialog);
        }
    }

    public void setupImageWatcher() {
        imageWatcher.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChanged(ImageWatcher i, int position, Uri uri, int state) {
                // When the watcher reports state 3, the activity receives the displayed page
                // number minus one.
                if (state == 3) {
                    ((CaseActivity) getActivity()).setCurrentPage(CaseFragment.this.currentPage - 1);
                }
            }

            @Override
            public void onStateChangeUpdate(ImageWatcher i, ImageView view, int position, Uri uri, float progress, int state) {

            }
        });
    }

    /**
     * Acts as a retry button: showLoadError and showQuestionBlocked reveal it, and a click
     * requests the analysis again and hides it until the next failure.
     */
    public void setupBuyClickListener() {
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCaseAnalysis(questionId);
                buyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView sets needsInit only on a new inflation, so a fragment whose view was kept
        // skips rebinding and keeps its filled layouts.
        if (needsInit) {
            currentPageText = viewRef.get().findViewById(R.id.text_view_current_page);
            totalPageText = viewRef.get().findViewById(R.id.text_view_total_page);
            subtimeText = viewRef.get().findViewById(R.id.text_view_subtime);
            buyLayout = viewRef.get().findViewById(R.id.layout_buy);
            answerTitle = viewRef.get().findViewById(R.id.text_view_answer_center);
            analysisLayout = viewRef.get().findViewById(R.id.layout_analysis);
            questionLayout = viewRef.get().findViewById(R.id.layout_context);
            answerLayout = viewRef.get().findViewById(R.id.layout_answer);
            analysisContentLayout = viewRef.get().findViewById(R.id.layout_analysis_content);
            payLayout = viewRef.get().findViewById(R.id.layout_pay);

            context = getContext();
            imageViews = new SparseArray<>();
            // The watcher is created before initData because setupImageWatcher and createImageView
            // both use it.
            imageWatcher = ImageWatcherHelper.with(getActivity(), new GlideImageWatcherLoader());
            imageUris = new ArrayList<>();
            initData();
            needsInit = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout that is still referenced is returned unchanged, keeping the views added by
        // earlier callbacks.
        if (viewRef == null || viewRef.get() == null) {
            viewRef = new WeakReference<>(inflater.inflate(R.layout.activity_case_item, container, false));
            needsInit = true;
        }
        return viewRef.get();
    }

    @Override
    protected CaseQuestionPresenter<CaseQuestionView> createPresenter() {
        return new CaseQuestionPresenter<>();
    }

    @Override
    public void hideLoading() {
        // Presenter callbacks post their view work through runOnUiThread, so they can be called
        // from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showLoginExpired() {
        ((CaseActivity) getActivity()).showLoginInvalid();
    }

    @Override
    public void showLoadError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showPurchaseResult(int paidCoins) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payLayout.setVisibility(View.GONE);
                String message;
                // -1 means the question was already bought, and -2 means it is now free. Any
                // other value is the price charged, which is compared with the listed price to
                // choose the message.
                if (paidCoins == -1) {
                    message = "本题您已经购买过了，本次并未扣除您的星火币余额，感谢您的支持。";
                } else if (paidCoins == -2) {
                    message = "大喜临门，该题目现已经免费啦，未扣除您的星火币余额，感谢您的支持。";
                    // The free case saves the question with price 0, together with the analysis
                    // text that showNote stored on the question.
                    presenter.saveCaseQuestion(questionId, 0, question.getCaanalysis());
                } else if (paidCoins == question.getCamoney()) {
                    // The remaining balance is read from UserFragment.currentUser at the moment
                    // the message is built.
                    message = "您成功花费" + paidCoins + "星火币购买了本题解析，剩余" + UserFragment.currentUser.getXhMoney() + "个，目前星火币以打入提供者账户，感谢您的支持。";
                } else if (paidCoins < question.getCamoney()) {
                    message = "喜从天降，购买价格降低了" + (question.getCamoney() - paidCoins) + "星火币，您花费" + paidCoins + "星火币成功购买本题解析，剩余" + UserFragment.currentUser.getXhMoney() + "个，感谢您的支持。";
                    presenter.saveCaseQuestion(questionId, paidCoins, question.getCaanalysis());
                } else {
                    message = "非常抱歉，购买价格提高了" + (paidCoins - question.getCamoney()) + "星火币，您成功花费" + paidCoins + "星火币购买了本题解析，剩余" + UserFragment.currentUser.getXhMoney() + "个，感谢您的支持。";
                    presenter.saveCaseQuestion(questionId, paidCoins, question.getCaanalysis());
                }
                ((CaseActivity) getActivity()).showNoticeDialog("购买成功", message);
            }
        });

    }

    @Override
    public void showPaying() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Paying uses a different animation from showLoading and sets back-cancelable to
                // false, while showLoading sets it to true.
                loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new GuardLoadingRenderer(context)));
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
                // The prompt text and the click target are set each time this runs; setting the
                // listener again replaces the previous one.
                payLayout.setVisibility(View.VISIBLE);
                final TextView payText = viewRef.get().findViewById(R.id.text_view_pay);
                payText.setText("本题提供者要求对本题解析收取" + question.getCamoney() + "个星火币，支付查看解析");
                payLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The price is read from the question when the user clicks, not when the
                        // listener is set.
                        presenter.checkBalance(question.getCamoney());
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
                // The blocked notice shares the retry layout: the error text inside it is changed,
                // then the layout is shown.
                TextView noticeText = viewRef.get().findViewById(R.id.text_view_error);
                noticeText.setText("该题已经被关键小黑屋，可能违反了星题库的规则。");
                buyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must be called before onActivityCreated, since initData shows these numbers and may load the
     * question by questionId.
     */
    public void setPageInfo(int currentPage, int totalPages, long questionId) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.questionId = questionId;
    }

    @Override
    public void showNote(final String note) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One params object is shared by every text view added in this pass.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(textMargin, textMargin, textMargin, textMargin);
                // An empty note, or the literal text "null", gets a placeholder message instead of
                // parsed segments.
                if (note == null || note.equals("") || note.equals("null")) {
                    TextView noteTextView = new TextView(getContext());
                    noteTextView.setLayoutParams(lp);
                    noteTextView.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
                    noteTextView.setTextSize(16);
                    noteTextView.setLineSpacing(0, 1.4f);
                    noteTextView.setText("　该题暂无解析，有疑问欢迎加官方群讨论。");
                    analysisContentLayout.addView(noteTextView);
                } else {
                    // Kept on the question so showPurchaseResult can save this analysis after a purchase.
                    question.setCaanalysis(note);
                    // The note is split by InputValidator.splitEscaped. A segment made only of
                    // digits is taken as an image id and becomes an image view; any other segment
                    // becomes a text view indented by a full-width space.
                    for (String s : InputValidator.splitEscaped(note)) {
                        if (InputValidator.isDigits(s)) {
                            long caRkId = Long.parseLong(s);
                            ImageView answerImageView = createImageView(caRkId);
                            analysisContentLayout.addView(answerImageView);
                        } else {
                            TextView noteTextView = new TextView(getContext());
                            noteTextView.setLayoutParams(lp);
                            noteTextView.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
                            noteTextView.setTextSize(16);
                            noteTextView.setLineSpacing(0, 1.4f);
                            noteTextView.setText("　" + s);
                            analysisContentLayout.addView(noteTextView);
                        }
                    }
                }
                // The panel content is made visible only after all segments have been added.
                analysisContentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showUnlockDialog(long price, long xhMoney) {
        ((CaseActivity) getActivity()).showPurchaseConfirm(price, xhMoney, new ConfirmDialog.Listener() {
            @Override
            public void onPositiveClick() {
                ((CaseActivity) getActivity()).cancelConfirmDialog();
            }

            @Override
            public void onNegativeClick() {
                presenter.payForCaseAnalysis(questionId);
                ((CaseActivity) getActivity()).cancelConfirmDialog();
            }
        });
    }

    public ImageView createImageView(long caRkId) {
        // Thumbnails are square, 15 margins on a side: with a margin of 30 that is 450 pixels,
        // with half-margin gaps above and below.
        int imageHeight = textMargin * 15;
        LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(imageHeight, imageHeight);
        imageViewLp.setMargins(textMargin, textMargin / 2, textMargin, textMargin / 2);
        // Each image view receives the fragment's shared sparse array, URI list and watcher, plus
        // the full text width as a value separate from the thumbnail size.
        RkidImageView answerImageView = new RkidImageView(getContext(), caRkId, imageViews, imageUris, imageWatcher, imageWidth, imageHeight);
        answerImageView.setLayoutParams(imageViewLp);
        return answerImageView;
    }

    @Override
    public void showQuestion(final CaseQuestion question) {
        // The question is assigned before the UI work is posted, so showPurchaseResult and showBuyPrompt can
        // read it even if the posted code has not run yet.
        this.question = question;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Segments are laid out in order, with the same digit rule as showNote: question
                // text and images go into questionLayout, then the answer segments go into
                // answerLayout.
                subtimeText.setText("于 " + DateUtil.formatDateTimeDot(question.getSubtime()) + " 提供");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(textMargin, textMargin, textMargin, textMargin);
                for (String s : InputValidator.splitEscaped(question.getCacontext())) {
                    if (InputValidator.isDigits(s)) {
                        long caRkId = Long.parseLong(s);
                        ImageView answerImageView = createImageView(caRkId);
                        questionLayout.addView(answerImageView);
                    } else {
                        TextView noteTextView = new TextView(getContext());
                        noteTextView.setLayoutParams(lp);
                        noteTextView.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
                        noteTextView.setTextSize(16);
                        noteTextView.setLineSpacing(0, 1.4f);
                        noteTextView.setText("　" + s);
                        questionLayout.addView(noteTextView);
                    }
                }
                List<String> answers = InputValidator.splitEscaped(question.getCaanswer());
                for (String s : answers) {
                    if (InputValidator.isDigits(s)) {
                        long caRkId = Long.parseLong(s);
                        ImageView answerImageView = createImageView(caRkId);
                        answerLayout.addView(answerImageView);
                    } else {
                        TextView noteTextView = new TextView(getContext());
                        noteTextView.setLayoutParams(lp);
                        noteTextView.setTextColor(getActivity().getResources().getColor(R.color.textPrimary));
                        noteTextView.setTextSize(16);
                        noteTextView.setLineSpacing(0, 1.4f);
                        noteTextView.setText("　" + s);
                        answerLayout.addView(noteTextView);
                    }
                }
                // Showing answerTitle also exposes the drag handle wired up in setupDragListener.
                questionLayout.setVisibility(View.VISIBLE);
                answerTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both loading and paying disable plain cancelling; only back-cancelable differs
                // between them.
                loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new DanceLoadingRenderer(context)));
                loadingDialog.setMessage("加载中");
                loadingDialog.setCancelable(false);
                loadingDialog.setBackCancelable(true);
                loadingDialog.show();
            }
        });
    }

    @Override
    public void showPaymentFailed(String message) {
        ((CaseActivity) getActivity()).showNoticeDialog("支付失败", message);
    }

    @Override
    public void showInsufficientBalance(long price, long balance) {
        ((CaseActivity) getActivity()).showUnlockConfirm(price, balance, new ConfirmDialog.Listener() {
            @Override
            public void onPositiveClick() {
                ((CaseActivity) getActivity()).cancelConfirmDialog();
            }

            @Override
            public void onNegativeClick() {
                ((CaseActivity) getActivity()).cancelConfirmDialog();
            }
        });
    }

    /**
     * Returns the recorded height, which after animateAnalysis is already the target even while
     * the animation is still running.
     */
    public int getAnalysisHeight() {
        return analysisHeight;
    }

    public void animateAnalysis(int startHeight, int endHeight) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) analysisLayout.getLayoutParams();
        // Duration is 0.4 ms per pixel of travel, using integer division: going from 1000 to 0
        // takes 160 * 1000 / 400 = 400 ms, and equal heights give 0.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(Math.abs(160 * (startHeight - endHeight) / 400));
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the same params object and applies it
                // again so that the layout is redone.
                params.height = (Integer) animation.getAnimatedValue();
                analysisLayout.setLayoutParams(params);
            }
        });
        animator.start();
        // The field gets the end height at once, so a touch during the animation starts from the
        // params rather than from this value.
        analysisHeight = endHeight;
    }
}
