/*
 * Runs a question session over the static questionIds list: onCreate finishes at once when the
 * list is null, otherwise initAll measures the screen, builds one ChoiceFragment per id in a
 * ViewPager plus a matching grid of numbered buttons in a draggable answer-card panel, and starts
 * a clock. Fragments report answers through onAnswerResult, which colours the current page's
 * button, counts right and wrong answers and opens AnswerReportActivity once none remain. onResume
 * and onPause toggle isActive, which gates the clock, and isFinished switches back handling from
 * the submit prompt to a plain finish. Two shared dialogs are reconfigured on the UI thread by
 * every prompt method.
 */
package com.cyvavo.rkProblem.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.FragAdapter;
import com.cyvavo.rkProblem.tool.ToastUtil;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.cyvavo.rkProblem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChoiceActivity extends BaseCompatActivity implements View.OnTouchListener {
    private ViewPager viewPager;
    private FragAdapter adapter;
    private TextView timeText;
    private ImageView collectionIcon;
    private List<Fragment> fragments;
    private FlexboxLayout numberContainer;
    private Context context;
    private ConfirmDialog alertDialog;
    private MessageDialog promptDialog;
    private Timer timer;
    /**
     * Elapsed seconds for count-up session types, remaining seconds for type 4; sent to the report
     * as "alarmTime".
     */
    private int timeSeconds;
    private RelativeLayout.LayoutParams panelParams;
    /**
     * Read on every clock tick, so the clock only advances between onResume and onPause.
     */
    public boolean isActive;
    /**
     * Set by openReport; afterwards back finishes directly and onAnswerResult no longer opens a
     * report.
     */
    private boolean isFinished;
    /**
     * Taken from the "type" extra, default 1; types 1, 2, 3 and 5 count up, type 4 counts down,
     * and any other value starts no clock.
     */
    private int testType;
    /**
     * Starts at questionIds.size() and drops by one per onAnswerResult call; the report opens when
     * it reaches 0.
     */
    private int remainingCount;
    private int correctNum;
    private int wrongNum;
    /**
     * Set from outside through setFragmentIndex and used only by onKeyDown, while currentPosition
     * follows the ViewPager.
     */
    private int fragmentIndex;
    private int currentPosition;
    /**
     * Static, so the launching screen must assign it before starting this activity.
     */
    public static List<Long> questionIds;
    /**
     * Consecutive right answers; reset to 0 by a wrong answer or after reaching 5.
     */
    private int streakCount;
    private List<TextView> numberViews;
    /**
     * Panel height in pixels that the last drag or animation aimed at; 0 means the answer card is
     * closed.
     */
    private int panelHeight;
    private RelativeLayout dragHandle;
    private float touchStartY;
    private float touchMoveY;
    public int screenWidth;
    private LinearLayout cardPanel;
    /**
     * Fully open panel height, computed once by initScreenMetrics and used as the snap target.
     */
    private int maxPanelHeight;
    private float density;

    // 启动计时器
    private void startTimer() {
        // Only these four types count up from zero; type 4 is handled below.
        if (testType == 1 || testType == 2 || testType == 3 || testType == 5) {
            timeSeconds = 0;
            timer = new Timer();
            TimerTask countUpTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts to the UI thread, so timeSeconds and timeText
                    // are touched only there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 定时执行的代码
                            if (isActive) {
                                // The clock stops while isActive is false: onPause clears it and
                                // onResume sets it.
                                timeSeconds++;
                                timeText.setText(DateUtil.formatDuration(timeSeconds));
                            }
                        }
                    });
                }
            };
            // First tick runs without delay, then one tick every 1000 ms until openReport or
            // onDestroy cancels the timer.
            timer.schedule(countUpTask, 0, 1000);
        } else if (testType == 4) {
            // 2 × 3600 + 30 × 60 = 9000 seconds, the two and a half hours the time-up dialog
            // speaks of.
            timeSeconds = 2 * 60 * 60 + 30 * 60;
            timer = new Timer();
            TimerTask countDownTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 定时执行的代码
                            if (isActive) {
                                timeSeconds--;
                                timeText.setText(DateUtil.formatDuration(timeSeconds));
                            }
                            // Checked outside the isActive test, so the dialog appears on the tick
                            // that brings the count to exactly 0.
                            if (timeSeconds == 0) {
                                showTimeUpDialog();
                            }
                        }
                    });
                }
            };
            timer.schedule(countDownTask, 0, 1000);
        }
    }

    // 设定题号按钮
    private void populateNumberButtons() {
        // Created before the null check so later lookups find an empty list instead of null.
        numberViews = new ArrayList<>();
        if (questionIds == null) {
            return;
        }
        int count = questionIds.size();
        // One params object is shared by every button; the margins set in each pass are the same
        // value, so reuse gives equal spacing.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView btn = new TextView(this);
            // 10 dp in pixels, e.g. density 2.0 gives a 20 px margin; density must already be set
            // by initScreenMetrics.
            int margin = (int)(10 * density);
            params.setMargins(margin, margin, margin, margin);
            btn.setLayoutParams(params);
            // Buttons are 40 dp square, 80 px at density 2.0.
            btn.setWidth((int) (40 * density)); // 直接设置宽度
            btn.setHeight((int) (40 * density)); // 直接设置高度
            btn.setBackgroundResource(R.drawable.card_number_normal);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(14);
            btn.setText(String.valueOf(i + 1));
            btn.setTextColor(getResources().getColor(R.color.text_dark));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is a final copy of i, so each button jumps without animation to its
                    // own page; loadFragments adds pages in the same order, so index i means the
                    // same question in both.
                    viewPager.setCurrentItem(position, false);
                }
            });
            numberContainer.addView(btn);
            numberViews.add(btn);
        }

    }

    // 加载弹出框
    private void initDialogs() {
        alertDialog = new ConfirmDialog(this, R.style.dialog_message_common);
        promptDialog = new MessageDialog(this, R.style.dialog_message_common);
    }

    // 跳到报告
    public void openReport() {
        // Stops the clock so the time sent below is final.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Intent intent = new Intent(context, AnswerReportActivity.class);
        // Total counts answered questions only, not the length of questionIds.
        intent.putExtra("totalNum", correctNum + wrongNum);
        intent.putExtra("correctNum", correctNum);
        intent.putExtra("type", testType);
        intent.putExtra("alarmTime", timeSeconds);
        // Set before launching so a later answer callback or back press does not submit again.
        isFinished = true;
        // Request code 1 is matched in onActivityResult, which finishes this screen when the
        // report returns result 1.
        startActivityForResult(intent, 1);
    }

    // 注册页面滑动监听器
    public void registerPageListener() {
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored for butOnCollection and onAnswerResult, which both act on the page now
                // shown.
                currentPosition = position;
                // isCollected picks which of the two collection icons the newly selected page
                // shows.
                if (((ChoiceFragment) fragments.get(position)).isCollected()) {
                    showCollectedIcon();
                } else {
                    showUncollectedIcon();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面滚动时调用
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面滚动状态改变时调用
            }
        });
    }

    public void butOnBack(View view) {
        // Once submitted, back just closes; before that it asks for confirmation.
        if (isFinished) {
            finish();
        } else {
            showSubmitConfirmDialog();
        }
    }

    public void butOnCollection(View view) {
        // Toggles the collection state of the page now shown.
        ChoiceFragment choiceFragment = (ChoiceFragment) fragments.get(currentPosition);
        if (choiceFragment != null) {
            choiceFragment.toggleCollection();
        }
    }

    public void butOnHelp(View view) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // URL is a value from ConfigData.dataFromJNI with a page name appended.
        String url = ConfigData.dataFromJNI(41) + "1.html";
        intent.putExtra("url", url);
        intent.putExtra("title", "怎么赚星火币？");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the report from openReport ends with result code 1; other results
        // keep this screen open.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        viewPager = findViewById(R.id.content);
        cardPanel = findViewById(R.id.card_panel);
        numberContainer = findViewById(R.id.number_grid);
        timeText = findViewById(R.id.time_text);
        dragHandle = findViewById(R.id.drag_handle);
        collectionIcon = findViewById(R.id.collection);
        dragHandle.setOnTouchListener(this);
        fragments = new ArrayList<>();
        // Missing extra defaults to 1, a count-up session.
        testType = getIntent().getIntExtra("type", 1);
        context = this;
        // questionIds is set by the screen that starts this one; a restarted process has none, and
        // then there is nothing to answer. The count becomes the number of unanswered questions.
        if (questionIds == null) {
            finish();
            return;
        }
        // No question is answered yet, so every question still remains.
        remainingCount = questionIds.size();
        // Runs only with a non-null list; the early return above skips all view and timer setup.
        initAll();
        String tag = "uid" + UserFragment.currentUser.getUid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from posting work to a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Dismissing open dialogs keeps their windows from outliving the activity.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in priority order: image viewer first, then an open answer card, then
        // the submit prompt; only a finished session falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Uses fragmentIndex set by setFragmentIndex, not the pager position.
            ChoiceFragment choiceFragment = (ChoiceFragment) fragments.get(fragmentIndex);
            if (choiceFragment.getImageWatcher().handleBackPressed()) {
                return true;
            }
            // Nonzero means the card is open or opening, so back closes it instead of leaving.
            if (panelHeight != 0) {
                animatePanelHeight(panelHeight, 0);
                return true;
            }
            if (!isFinished) {
                showSubmitConfirmDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The drag baseline is the panel's live layout height at touch down.
            panelParams = (RelativeLayout.LayoutParams) cardPanel.getLayoutParams();
            panelHeight = panelParams.height;
            // A release with no move in between measures from here, not from an earlier gesture.
            touchMoveY = touchStartY = motionEvent.getRawY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            touchMoveY = motionEvent.getRawY();
            // Height follows the finger: baseline 200, start 500, now 560 gives 260; dragging down
            // grows the panel.
            int height = (int) (panelHeight - touchStartY + touchMoveY);
            // Negative results are not applied, so the panel keeps its last height.
            if (height >= 0) {
                panelParams.height = height;
            }
            cardPanel.setLayoutParams(panelParams);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // 开启动画
            int height = (int) (panelHeight - touchStartY + touchMoveY);
            if (height < 0) {
                panelHeight = 0;
            } else {
                panelHeight = (int) (panelHeight - touchStartY + touchMoveY);
            }
            // Start above current position means the finger moved up, which closes unless three
            // quarters are still shown.
            if ((touchStartY - touchMoveY) > 0 && panelHeight < (3 * maxPanelHeight / 4)) {
                if (panelHeight < (3 * maxPanelHeight / 4)) {
                    animatePanelHeight(panelHeight, 0);
                } else {
                    animatePanelHeight(panelHeight, maxPanelHeight);
                }
            } else if (panelHeight > (1 * maxPanelHeight / 4)) {
                animatePanelHeight(panelHeight, maxPanelHeight);
            } else {
                animatePanelHeight(panelHeight, 0);
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void openAnswerCard(View view) {
        panelParams = (RelativeLayout.LayoutParams) cardPanel.getLayoutParams();
        int height = panelParams.height;
        // The choice reads the live layout height, but the animation starts from panelHeight, the
        // last target.
        if (height < maxPanelHeight / 2) {
            animatePanelHeight(panelHeight, maxPanelHeight);
        } else {
            animatePanelHeight(panelHeight, 0);
        }
    }

    public void initScreenMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Default cap is three fifths of the screen; e.g. 1920 px high at density 3 gives 1152,
        // above the 840 px minimum, so 1152 is used.
        int maxHeight = screenHeight * 3 / 5;
        density = dm.density;
        // Minimum is 280 dp; on an 800 px screen at density 2, 480 is below 560, so 560 is used.
        int minHeight = (int)(density * 280);
        if (maxHeight > minHeight) {
            maxPanelHeight = maxHeight;
        } else {
            // When even 280 dp exceeds the screen, e.g. 500 px at density 2, the cap becomes 300 −
            // 160 = 140 px.
            if (minHeight > screenHeight) {
                float lessHeight = density * 80;
                maxPanelHeight = (int) (maxHeight - lessHeight);
            } else {
                maxPanelHeight = minHeight;
            }
        }
    }

    public void showLoginExpiredDialog() {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.setDialogTitle("登录状态失效");
                promptDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
                promptDialog.setButtonText("重新登录");
                // Not cancelable, so the button that goes to login is the only way out.
                promptDialog.setCancelable(false);
                promptDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Calls ActivityStack.finishAll before starting LoginActivity.
                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });
                promptDialog.show();
            }
        });
    }

    public void showOfficialNoticeDialog() {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.setDialogTitle("官方出品");
                promptDialog.setMessage("该题为软考星题库官方整理的题目，官方出品，必属精品。");
                promptDialog.setButtonText("确认");
                promptDialog.setCancelable(true);
                promptDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        promptDialog.cancel();
                    }
                });
                promptDialog.show();
            }
        });
    }

    public void showTimeUpDialog() {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.setDialogTitle("考试结束");
                promptDialog.setMessage("亲，本次测试已经进行了两个半小时了，按考试要求，要交卷了哦。");
                promptDialog.setButtonText("立即交卷");
                // Not cancelable: the only exit is submitting, which also cancels the timer.
                promptDialog.setCancelable(false);
                promptDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        openReport();
                        promptDialog.cancel();
                    }
                });
                promptDialog.show();
            }
        });
    }

    public void showSubmitConfirmDialog() {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setDialogTitle("提交答题");
                // The count shown is remainingCount at the moment the dialog is built.
                alertDialog.setMessage("本次练习您还有" + remainingCount + "题没有做完，是否立即提交答题结果？");
                alertDialog.setPositiveText("提交");
                alertDialog.setNegativeText("继续做");
                alertDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onNegativeClick() {
                        alertDialog.cancel();
                    }

                    @Override
                    public void onPositiveClick() {
                        // Opens the report before closing the dialog; openReport sets isFinished
                        // so back then closes directly.
                        openReport();
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
    }

    public void goToPage(int index) {
        // Indices at or beyond the page count are ignored.
        if (index < fragments.size()) {
            this.viewPager.setCurrentItem(index);
        }
    }

    public void setFragmentIndex(int index) {
        this.fragmentIndex = index;
    }

    public void showCollectedIcon() {
        // Posted to the UI thread so fragments may call it from any thread.
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collectionIcon.setImageResource(R.drawable.ic_collected);
            }
        });
    }

    public void dismissAlertDialog() {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes whichever content the shared confirm dialog currently holds.
                alertDialog.cancel();
            }
        });
    }

    public float getDensity() {
        return density;
    }

    // 初始化工作
    public void initAll() {
        // Order matters: density and maxPanelHeight come before buttons are sized, dialogs exist
        // before a countdown tick can show one, and buttons and pages are built from questionIds
        // in the same order.
        initStatusBar();
        initScreenMetrics();
        registerPageListener();
        initDialogs();
        populateNumberButtons();
        loadFragments();
        startTimer();
    }

    // 加载页面
    public void loadFragments() {
        if (questionIds == null) {
            return;
        }
        int count = questionIds.size();
        for (int i = 0; i < count; i++) {
            ChoiceFragment frag = new ChoiceFragment();
            // Each page gets its 1-based number, the total count and its question id.
            frag.setQuestionArgs(i + 1, count, questionIds.get(i));
            fragments.add(frag);
        }
        // The adapter holds the full list, so fragments.get(position) matches the pager page.
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    public void showUncollectedIcon() {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collectionIcon.setImageResource(R.drawable.ic_uncollected);
            }
        });
    }

    // 要付费才能解析
    public void showUnlockPaidDialog(long price, long balance, ConfirmDialog.Listener listener) {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Price and balance are only shown; the caller's listener decides what each button
                // does.
                alertDialog.setMessage("解锁该题解析需要" + price + "个星火币，您当前共有"
                        + balance + "个，确定支付吗？购买一次永久有效。");
                alertDialog.setDialogTitle("解锁题目");
                alertDialog.setPositiveText("我不要");
                alertDialog.setNegativeText("氪金解锁");
                // The listener replaces any earlier one on the shared dialog.
                alertDialog.setListener(listener);
                alertDialog.show();
            }
        });
    }

    // 没钱解锁
    public void showUnlockInsufficientDialog(long price, long balance, ConfirmDialog.Listener listener) {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same shared dialog as the paid prompt, with wording for a balance below the
                // price.
                alertDialog.setMessage("解锁该题解析需要" + price + "个星火币，您仅有"
                        + balance + "个，不足以氪金。出题可以赚大量星火币，去了解一下吗？");
                alertDialog.setDialogTitle("解锁题目");
                alertDialog.setPositiveText("放弃");
                alertDialog.setNegativeText("了解出题");
                alertDialog.setListener(listener);
                alertDialog.show();
            }
        });
    }

    // 通知消息
    public void showNoticeDialog(String title, String msg) {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.setDialogTitle(title);
                promptDialog.setMessage(msg);
                promptDialog.setButtonText("朕已阅");
                // Not cancelable; only the button closes it.
                promptDialog.setCancelable(false);
                promptDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        promptDialog.cancel();
                    }
                });
                promptDialog.show();
            }
        });
    }

    public void showOriginalWorkDialog(String userName) {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.setDialogTitle("原创精品");
                // userName is inserted into the message as given.
                promptDialog.setMessage("该题是用户" + userName + "整理的原创作品，感谢付出，感恩有你。");
                promptDialog.setButtonText("确认");
                promptDialog.setCancelable(true);
                promptDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        promptDialog.cancel();
                    }
                });
                promptDialog.show();
            }
        });
    }

    public void showNewWorkDialog(String way) {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promptDialog.setDialogTitle("用户新品");
                // way is inserted into the message as given.
                promptDialog.setMessage("该题在" + way + "整理完成，是近30天用户整理的最新作品，欢迎提意见。");
                promptDialog.setButtonText("确认");
                promptDialog.setCancelable(true);
                promptDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        promptDialog.cancel();
                    }
                });
                promptDialog.show();
            }
        });
    }

    public void onAnswerResult(boolean isRight) {
        ChoiceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新剩余的题目数量
                remainingCount--;
                if (isRight) {
                    streakCount++;
                    ToastUtil.show(context, R.raw.answer_right);
                    // Every fifth straight right answer triggers an extra toast and restarts the
                    // count, so ten in a row trigger it twice.
                    if (streakCount == 5) {
                        ToastUtil.show(context, R.raw.answer_streak);
                        streakCount = 0;
                    }
                    // Colours the button of the page now shown, using currentPosition.
                    numberViews.get(currentPosition).setBackgroundResource(R.drawable.card_number_right);
                    correctNum++;
                } else {
                    ToastUtil.show(context, R.raw.answer_wrong);
                    numberViews.get(currentPosition).setBackgroundResource(R.drawable.card_number_wrong);
                    wrongNum++;
                    streakCount = 0;
                }

                // isFinished keeps an earlier submission from being followed by a second report.
                if (remainingCount == 0 && !isFinished) {
                    openReport();
                }
            }
        });
    }

    public void animatePanelHeight(int startHeight, int endHeight) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        // 160 ms per 400 px of travel in integer math: 0 to 1000 px takes 400 ms, equal heights
        // take 0.
        heightAnimator.setDuration(160 * Math.abs(startHeight - endHeight) / 400); // 动画持续时间
        heightAnimator.setStartDelay(0); // 动画开始的延迟时间
        heightAnimator.setRepeatCount(0); // 动画重复次数
        heightAnimator.setRepeatMode(ValueAnimator.RESTART); // 动画重复模式

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue(); // 获取当前的动画值（高度）
                // Writes into the shared panelParams, which onTouch or openAnswerCard must have
                // set beforehand.
                panelParams.height = height; // 设置高度
                cardPanel.setLayoutParams(panelParams); // 应用高度变化
            }
        });
        heightAnimator.start(); // 开始动画
        // Target is stored at once, not at the end, so a back press mid-animation already sees the
        // final height.
        panelHeight = endHeight;
    }
    
}
