/*
 * Runs a timed practice session over the case ids held in the static caseIds list, which has to be
 * set before the activity starts. One CaseFragment per id is placed in a ViewPager, and a grid of
 * numbered cells jumps to any page. A bottom answer panel is resized by finger drags on the root
 * layout and by animatePanel, and panelHeight always holds the height it is moving toward. A
 * one-second timer counts time only while the activity is resumed. Public methods show exit,
 * unlock, purchase, notice and login-expired dialogs on the UI thread. Two dialog objects are
 * shared among these methods, so each call rewrites the dialog's text and listener.
 */
package com.cyvavo.rkProblem.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.FragAdapter;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also listens for touches on the root layout, which is how the answer panel is dragged open or
 * closed.
 */
public class CaseActivity extends BaseCompatActivity implements View.OnTouchListener {

    /**
     * Read by buildNumberGrid and initFragments; when it is null both return early and no grid
     * cells or pages are built.
     */
    public static List<Long> caseIds;
    /**
     * Raw screen Y at finger down; the drag distance is measured from here.
     */
    private float touchDownY;
    /**
     * Latest raw Y during a drag; it equals touchDownY when the finger is lifted without moving.
     */
    private float touchMoveY;
    private RelativeLayout root;
    private LinearLayout answerPanel;
    private RelativeLayout.LayoutParams panelParams;
    private int panelHeight;  //记下来面板高度
    /**
     * Fully opened panel height in pixels, set by computeMetrics and used as the snap target.
     */
    private int expandedHeight;

    public int screenWidth;
    /**
     * Screen height minus 120 dp, in pixels.
     */
    private int availableHeight;
    private float density;

    /**
     * Set from outside through setCurrentPage; onKeyDown reads it to find the fragment whose image
     * viewer gets the back key.
     */
    private int currentPage;
    /**
     * Reset only when startTimer runs, so it accumulates across pauses and is shown in the exit
     * prompt.
     */
    private int elapsedSeconds;
    private Timer timer;
    /**
     * Set true in onResume and false in onPause, so the timer keeps ticking but stops counting
     * while the activity is paused.
     */
    public boolean started;
    private Context context;

    private TextView timeView;
    private FlexboxLayout numberGrid;
    private ConfirmDialog confirmDialog;
    private MessageDialog loginDialog;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private FragAdapter pagerAdapter;

    /**
     * Counts one second per tick, but only while started is true. onResume sets the flag and
     * onPause clears it.
     */
    private void startTimer(){
        // Count restarts from zero every time a new timer is made.
        elapsedSeconds = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            elapsedSeconds += 1;
                            timeView.setText(DateUtil.formatDuration(elapsedSeconds));
                        }
                    }
                });
            }
        };
        // Ticks every second from the moment it is scheduled; ticks that arrive while started is
        // false are ignored.
        timer.schedule(task, 0, 1000);
    }

    private void buildNumberGrid(){
        if (caseIds == null) return;
        int length = caseIds.size();
        // A single LayoutParams object is shared by every cell, and all cells get the same
        // margins.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < length; i++) {
            TextView t = new TextView(this);
            // Sizes are in dp converted to pixels, for example at density 2 the margin is 20 px
            // and each cell is 80 px square.
            int margin = (int) (this.density * 10f);
            params.setMargins(margin, margin, margin, margin);
            t.setLayoutParams(params);
            t.setWidth((int) (this.density * 40f));
            t.setHeight((int) (this.density * 40f));
            t.setBackgroundResource(R.drawable.shape_purple);
            t.setGravity(Gravity.CENTER);
            t.setTextSize(14);
            t.setText(String.valueOf(i+1));
            t.setTextColor(getResources().getColor(R.color.white));
            // Cell labels start at 1 but page indexes start at 0, so tapping cell 3 opens page
            // index 2.
            final int pageIndex = i;
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false jumps straight to the page without a scroll animation.
                    viewPager.setCurrentItem(pageIndex, false);
                }
            });
            this.numberGrid.addView(t);
        }
    }

    private void initDialogs() {
        this.confirmDialog = new ConfirmDialog(this, R.style.CustomProgressDialogStyle);
        this.loginDialog = new MessageDialog(this, R.style.CustomProgressDialogStyle);
    }

    /**
     * 返回按钮的处理
     * @param v
     */
    public void butOnBack(View v){
        showExitConfirm();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);

        root = findViewById(R.id.damage_bgl);
        timeView = findViewById(R.id.damage_time);
        answerPanel = findViewById(R.id.damage_panel);
        numberGrid = findViewById(R.id.case_flex);

        context = this;  //记录下上下文，后边要用
        viewPager = findViewById(R.id.content);

        // Drags anywhere on the root layout resize the answer panel through onTouch.
        root.setOnTouchListener(this);

        //初始化所有组件
        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.timer != null) {
            this.timer.cancel();
            // Nulled after cancel so the timer is not referenced again.
            this.timer = null;
        }

        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }

        if (this.loginDialog != null) {
            this.loginDialog.dismiss();
        }
    }

    /**
     * Back is always consumed. Unless getImageWatcher().handleBackPressed() returns true, it first collapses an
     * open answer panel, then the current page's analysis, and only then asks whether to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is handled here; other back events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!((CaseFragment)fragments.get(currentPage)).getImageWatcher().handleBackPressed()) {
                if (this.panelHeight != 0) {
                    animatePanel(this.panelHeight, 0);
                } else {
                    CaseFragment caseFragment = (CaseFragment) this.fragments.get(this.viewPager.getCurrentItem());
                    if (caseFragment.getAnalysisHeight() != 0) {
                        caseFragment.animateAnalysis(caseFragment.getAnalysisHeight(),0);
                    } else {
                        showExitConfirm();
                    }
                }
            }
            // Returning true consumes back even when the image viewer handled it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        started = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        started = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            //按下的一那时候
            panelParams = (RelativeLayout.LayoutParams) answerPanel.getLayoutParams();
            // Captures the panel's height when the finger goes down, which is the base for the
            // whole drag.
            panelHeight = panelParams.height;
            // A release with no move in between measures from here, not from an earlier gesture.
            touchMoveY = touchDownY = motionEvent.getRawY();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            //手指按着移动的时候
            touchMoveY = motionEvent.getRawY();
            // Moving the finger down grows the panel, for example a start height of 100 with a 50
            // px downward drag gives 150.
            int height = (int) (panelHeight - touchDownY + touchMoveY);

            // A negative result is not written, so the panel keeps its last non-negative height
            // while the drag continues.
            if (height >= 0) {
                //这里是设置参数
                panelParams.height = height;
            }
            answerPanel.setLayoutParams(panelParams);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            //抬起手的时候
            if ((int) (panelHeight - touchDownY + touchMoveY) < 0)
                panelHeight = 0;
            else panelHeight = (int) (panelHeight - touchDownY + touchMoveY);

            // The finger ended higher than it started, meaning an upward drag, which closes the
            // panel unless it is still at least three quarters open.
            if (touchDownY - touchMoveY > 0) {
                if (panelHeight < (expandedHeight * 3) / 4) {
                    if (panelHeight < expandedHeight * 3 / 4) {
                        animatePanel(panelHeight, 0);
                    } else {
                        animatePanel(panelHeight, expandedHeight);
                    }
                    // Returns early so the general snap rule below does not start a second
                    // animation.
                    return false;
                }
            }

            // Snap rule: with expandedHeight 400, a release at 120 (above 100) opens fully, and a
            // release at 80 closes.
            if (panelHeight > expandedHeight * 1 / 4) {
                //加动画
                animatePanel(panelHeight, expandedHeight);
            } else {
                //加动画
                animatePanel(panelHeight, 0);
            }

        }
        // Returning false leaves the touch free for other handlers.
        return false;
    }

    /**
     * Toggles the panel: if it is less than half open it opens fully, otherwise it closes.
     */
    public void openAnswerCard(View v) {
        panelParams = (RelativeLayout.LayoutParams) answerPanel.getLayoutParams();
        // Checks the height the layout currently holds, while the animation starts from
        // panelHeight, which is the last target.
        if (panelParams.height < expandedHeight / 2) {
            animatePanel(panelHeight, expandedHeight);
        } else {
            //加动画
            animatePanel(panelHeight, 0);
        }
    }

    public void cancelConfirmDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.cancel();
            }
        });
    }

    public float getDensity() {
        return density;
    }

    /**
     * Equal to screen height minus 120 dp, as computed in computeMetrics.
     */
    public int getAvailableHeight() {
        return availableHeight;
    }

    /**
     * computeMetrics has to run before buildNumberGrid, because the cell sizes use density.
     */
    public void initUi() {
        //初始化状态栏高度
        initStatusBar();
        computeMetrics();
        buildNumberGrid();
        initDialogs();

        startTimer();
        initFragments();
    }

    public void initFragments() {
        if (caseIds == null) return;
        fragments = new ArrayList<>();
        int length = caseIds.size();
        for (int i = 0; i < length; i++) {
            CaseFragment fragment = new CaseFragment();
            // Gives each page its 1-based number, the total page count and its case id.
            fragment.setPageInfo(i+1, length, caseIds.get(i));
            fragments.add(fragment);
        }
        pagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Chooses expandedHeight as the larger of one fifth of the screen and 120 dp, for example a
     * 1920 px screen at density 3 gives 384 over 360, so 384.
     */
    public void computeMetrics() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        int maxHeight = screenHeight * 1 / 5;
        density = outMetrics.density;
        int densMaxHeight = (int) (120f * density);
        if (maxHeight > densMaxHeight) {
            expandedHeight = maxHeight;
        } else if (densMaxHeight > screenHeight) {
            expandedHeight = (int) (maxHeight - 80f * density);
        } else {
            expandedHeight = densMaxHeight;
        }
        // Example: 1920 px minus 120 dp at density 3 gives 1560 px.
        availableHeight = (int) (screenHeight - 120f * density);
    }

    public void showExitConfirm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("退出答题");
                // Shows the time counted so far, including time before any pauses.
                confirmDialog.setMessage("案例题无法提交答题结果，本次测验您总共练习了" + DateUtil.formatDuration(elapsedSeconds) + "分钟，是否退出？");
                confirmDialog.setPositiveText("退出");
                confirmDialog.setNegativeText("点错了");
                // Replaces any listener left by the unlock or purchase prompts, which share this
                // dialog.
                confirmDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    public void showLoginInvalid(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog.setDialogTitle("登录状态失效");
                loginDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
                loginDialog.setButtonText("重新登录");
                loginDialog.setCancelable(false);
                loginDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        // 点击按钮后回到登录界面
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Clears every activity before opening login, so back cannot return to
                        // this session.
                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });
                loginDialog.show();
            }
        });
    }

    /**
     * Animates the panel between two heights and records the end height as panelHeight right away,
     * before the animation finishes.
     */
    public void animatePanel(int startHeight, int endHeight){
        ValueAnimator mAnimator = ValueAnimator.ofInt(startHeight, endHeight);

        // Duration is 0.4 ms per pixel, for example 400 px takes 160 ms, and equal heights give 0.
        int duration = Math.abs((startHeight - endHeight) * 160 / 400);

        mAnimator.setDuration(duration);
        mAnimator.setStartDelay(0);
        mAnimator.setRepeatCount(0);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                //设置 View 的高度
                panelParams.height = currentValue;
                answerPanel.setLayoutParams(panelParams);
            }
        });
        mAnimator.start();
        // Set before the animation ends, so a back press or drag during the animation already sees
        // the target height.
        panelHeight = endHeight;
    }

    /**
     * The caller's listener handles both buttons; gold and balance are only shown in the message.
     */
    public void showUnlockConfirm(final long gold, final long balance, final ConfirmDialog.Listener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setMessage("解锁该题解析需要" + gold + "个星火币，您仅有" + balance + "个，不足以氪金。出题可以赚大量星火币，去了解一下吗？");
                confirmDialog.setDialogTitle("解锁题目");
                confirmDialog.setPositiveText("放弃");
                confirmDialog.setNegativeText("了解出题");
                confirmDialog.setListener(listener);
                confirmDialog.show();
            }
        });
    }

    /**
     * Kept separate from the ViewPager's own position; onKeyDown uses this value for the
     * image-viewer check.
     */
    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    /**
     * Reuses the login dialog; its only button just closes it.
     */
    public void showNoticeDialog(final String title, final String desc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog.setDialogTitle(title);
                loginDialog.setMessage(desc);
                loginDialog.setButtonText("朕已阅");
                loginDialog.setCancelable(false);
                loginDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        loginDialog.cancel();
                    }
                });
                loginDialog.show();
            }
        });
    }

    /**
     * The same shared confirmDialog as the unlock prompt, with its text replaced and the caller's
     * listener handling the buttons.
     */
    public void showPurchaseConfirm(final long gold, final long balance, final ConfirmDialog.Listener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setMessage("解锁该题解析需要" + gold + "个星火币，您当前共有" + balance + "个，确定支付吗？购买一次永久有效。");
                confirmDialog.setDialogTitle("解锁题目");
                confirmDialog.setPositiveText("我不要");
                confirmDialog.setNegativeText("氪金解锁");
                confirmDialog.setListener(listener);
                confirmDialog.show();
            }
        });
    }

}
