/*
 * Shows a set of essay questions, one per ViewPager page, built from the static pids list. It also
 * has a pull-down answer card of numbered buttons, each of which jumps to its page. A Timer ticks
 * every second and posts to the UI thread, but elapsed seconds count only while the activity is
 * resumed; the total appears in the time text and in the exit prompt. Dragging on the root view
 * resizes the card, and on release it animates fully open or closed. The back key closes an open
 * card first, and otherwise asks before leaving. If pids is null when the activity is created, no
 * pages or number buttons are built.
 */
package com.cyvavo.rkProblem.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.FragAdapter;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PaperActivity extends BaseCompatActivity implements View.OnTouchListener {
    private Timer timer;
    private RelativeLayout root;
    private TextView timeText;
    /**
     * Reset to 0 by createTimer and advanced once per tick only while isStart is true.
     */
    private int elapsedSeconds;
    /**
     * Set and read only on the UI thread: it is written in onResume and onPause and read inside
     * the posted tick.
     */
    private boolean isStart;
    private LinearLayout answerCard;
    private FlexboxLayout flexboxLayout_number;
    private List<Fragment> fragments;
    private FragAdapter adapter;
    private ConfirmDialog confirmDialog;
    /**
     * Raw screen Y of the touch down and of the latest move; their difference is the drag distance
     * applied to cardHeight.
     */
    private float downY;
    private float moveY;
    /**
     * Pixel height of the card when a gesture starts, then the target of the last animateCard
     * call; 0 means closed, which onKeyDown relies on.
     */
    private int cardHeight;
    private int maxCardHeight;
    /**
     * Shared layout params of the answer card. They are fetched again on each touch down and in
     * openAnswerCard, then changed by drags and by animation updates.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * One page and one number button per entry, in list order; entry i becomes question number i +
     * 1.
     */
    public static List<Long> pids;
    private ViewPager viewPager;

    private float density;

    /**
     * Screen density, used by the fragments to scale their margins.
     */
    public float getDensity(){
        return this.density;
    }

    private void createDialog(){
        confirmDialog = new ConfirmDialog(this, R.style.dialog_message_common);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paper);
        root = findViewById(R.id.paper_root);
        timeText = findViewById(R.id.paper_time);
        answerCard = findViewById(R.id.paper_answer_card);
        flexboxLayout_number = findViewById(R.id.paper_number_flex);
        viewPager = findViewById(R.id.content);

        root.setOnTouchListener(this);
        initViews();
    }


    /**
     * initScreenMetrics sets density, so it has to run before initNumberTextView, which sizes the
     * buttons with it. The dialog is created here, before the back key or back button can show it.
     */
    public void initViews(){
        initStatusBar();
        createDialog();
        createTimer();
        initScreenMetrics();
        initNumberTextView();
        initFragment();
    }


    public void initFragment(){
        if(pids == null)
            return;

        fragments = new ArrayList<>();
        int n = pids.size();

        for(int i = 0; i < n; ++i){
            PaperFragment fragment = new PaperFragment();
            fragment.setArgs(i + 1, n, pids.get(i));
            fragments.add(fragment);
        }
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }


    public void initNumberTextView(){
        if(pids == null)
            return;

        final int n = pids.size();
        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for(int i = 0; i < n; ++i){
            TextView tx = new TextView(this);

            // Sizes are in dp scaled by density: at density 2.0 the margin is 20 px and each
            // button is 80 px square. One params object is shared by every button, and each pass
            // sets the same margins.
            final int margin = (int)(10 * density);
            param.setMargins(margin, margin, margin, margin);
            tx.setLayoutParams(param);
            tx.setWidth((int)(40 * density));
            tx.setHeight((int)(40 * density));
            tx.setBackgroundResource(R.drawable.card_number_normal);
            tx.setGravity(Gravity.CENTER);
            tx.setTextSize(14);
            tx.setText(String.valueOf(i + 1));
            tx.setTextColor(getResources().getColor(R.color.text_dark));

            // A final copy of i is needed for the listener. Labels start at 1 but pages start at
            // 0, so tapping "3" selects page 2, with no smooth scroll.
            final int k = i;
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(k, false);
                }
            });

            flexboxLayout_number.addView(tx);
        }
    }


    public void initScreenMetrics(){
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        final int max_p = 1;
        // With max_p = 1 this is a fifth of the screen height: for 1920 px it is 384, which stays
        // because it is above 120 dp at density 3 (360).
        maxCardHeight = screenHeight * max_p / (max_p + 4);
        density = outMetrics.density;
        // Small screens get a floor of 120 dp: for 800 px at density 2 the fifth is 160, so it is
        // raised to 240. If 120 dp is taller than the whole screen, 80 dp is subtracted from the
        // fifth instead.
        if(maxCardHeight <= (int)(120 * density)){
            if ((int)(120 * density) > screenHeight){
                maxCardHeight = (int)(maxCardHeight - 80 * density);
            }
            else{
                maxCardHeight = (int)(120 * density);
            }
        }
    }


    public void createTimer(){
        elapsedSeconds = 0;
        timer = new Timer();
        // The task runs on the Timer thread, so it posts the tick to the UI thread before touching
        // the text view. The first tick fires with no delay, usually before onResume, and is then
        // skipped.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks keep firing while paused, but they only count between onResume
                        // and onPause.
                        if(isStart){
                            elapsedSeconds++;
                            timeText.setText(DateUtil.formatDuration(elapsedSeconds));
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting to a destroyed activity. Dismissing the
        // dialog keeps its window from outliving the activity.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(confirmDialog != null){
            confirmDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(cardHeight != 0){
                animateCard(cardHeight, 0);
            }
            else{
                showConfirmDialog();
            }

            // Returning true consumes back, so the default finish never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        isStart = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStart = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            // On touch down, record the card height and finger position. Later moves, and a
            // release with no move, are measured from these values.
            params = (RelativeLayout.LayoutParams) answerCard.getLayoutParams();
            cardHeight = params.height;
            moveY = downY = motionEvent.getRawY();
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){
            moveY = motionEvent.getRawY();
            // The new height is the start height plus the downward drag: dragging down 100 px from
            // a closed card gives 100. Negative results are not applied, so the card keeps its
            // last height.
            int height = (int)(cardHeight - downY + moveY);
            if(height >= 0)
                params.height = height;
            answerCard.setLayoutParams(params);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP){
            // The release height is clamped at 0 and becomes the animation's start.
            if((int)(cardHeight - downY + moveY) < 0){
                cardHeight = 0;
            }
            else{
                cardHeight = (int)(cardHeight - downY + moveY);
            }
            if(downY - moveY > 0){
                // Released after an upward drag, the card closes unless it is still at least three
                // quarters open. With a max of 400, a release at 350 reopens to 400 and a release
                // at 250 closes.
                if(cardHeight < maxCardHeight * 3 / 4){
                    if(cardHeight < maxCardHeight * 3 / 4){
                        animateCard(cardHeight, 0);
                    }
                    else{
                        animateCard(cardHeight, maxCardHeight);
                    }
                }
                else{
                    animateCard(cardHeight, maxCardHeight);
                }
            }
            else{
                // Released after a downward drag or with no movement, the card opens once it
                // passes a quarter (100 of 400) and closes otherwise. A plain tap leaves the
                // height unchanged, so an open card stays open.
                if(cardHeight > maxCardHeight * 1 / 4){
                    animateCard(cardHeight, maxCardHeight);
                }
                else{
                    animateCard(cardHeight, 0);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void animateCard(int start, int end){
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // The duration is 0.4 ms per pixel of travel, so 400 px takes 160 ms. The multiplication
        // happens before the integer division.
        animator.setDuration(Math.abs((start - end) * 160 / 400));
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.height = (Integer) valueAnimator.getAnimatedValue();
                answerCard.setLayoutParams(params);
            }
        });
        animator.start();
        // cardHeight takes the target at once, not at the end of the animation, so a back press
        // mid-animation already sees the final state.
        cardHeight = end;
    }

    public void openAnswerCard(View view){
        params = (RelativeLayout.LayoutParams) answerCard.getLayoutParams();
        // This decides from the card's real current height, but the animation starts from
        // cardHeight, the last target.
        if(params.height < maxCardHeight / 2){
            animateCard(cardHeight, maxCardHeight);
        }
        else{
            animateCard(cardHeight, 0);
        }
    }

    /**
     * The listener is reset on each call. The message embeds the elapsed time at the moment of
     * showing; the positive button finishes the activity and the negative one only cancels the
     * dialog.
     */
    public void showConfirmDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("退出答题");
                confirmDialog.setMessage("论文题无法提交答题结果，本次测验您总共练习了" + DateUtil.formatDuration(elapsedSeconds) + "分钟，是否退出？");
                confirmDialog.setPositiveText("退出");
                confirmDialog.setNegativeText("点错了");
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

    @SuppressWarnings("unused")
    public void butOnBack(View v){
        showConfirmDialog();
    }
}
