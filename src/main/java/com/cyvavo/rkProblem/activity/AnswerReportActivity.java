/*
 * Shows the result report after a practice session. It reads the session type, question count,
 * correct count and time from the launching Intent, submits them through the presenter, and plays
 * the score on an animated circular progress bar. The presenter drives the screen through
 * AnswerReportView callbacks that post to the UI thread. These show or cancel the settling dialog,
 * offer a resubmit after a failure, or force a new login. setPaperScore or setPercentScore decides
 * how score is computed before animateScore plays it. The share button draws the report body
 * between scaled header and footer images, saves the result as a JPEG on external storage and
 * passes it to a share chooser.
 */
package com.cyvavo.rkProblem.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.AnswerReportPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.view.AnswerReportView;
import com.cyvavo.rkProblem.widget.CircleProgressBar;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.io.File;

public class AnswerReportActivity extends BaseMvpActivity<AnswerReportView,AnswerReportPresenter<AnswerReportView>> implements AnswerReportView {

    private TextView scoreView;
    private TextView titleView;
    private TextView messageView;
    private TextView totalCountView;
    private TextView timeView;
    private CircleProgressBar progressBar;

    /**
     * Target value for animateScore. It stays 0 unless setPaperScore or setPercentScore has run.
     */
    private int score;
    /**
     * Question bank type from the Intent, defaulting to 1. setTypeTitle names values 1 to 5; any
     * other value adds nothing to the title.
     */
    private int type;
    private int totalNum;
    /**
     * Taken from the "alarmTime" extra. setPaperScore later replaces it with 9000 minus itself.
     */
    private int usedTime;
    private int correctNum;
    private LoadingDialog loadingDialog;
    private ConfirmDialog confirmDialog;
    private MessageDialog loginDialog;
    private Context context;
    //设置标题
    private void setTypeTitle() {
        // append rather than setText, so the type name follows whatever text the layout already
        // gives the title view.
        switch (type) {
            case 1:
                titleView.append("章节巩固");
                break;
            case 2:
                titleView.append("我的错题");
                break;
            case 3:
                titleView.append("我的收藏");
                break;
            case 4:
                titleView.append("真题测验");
                break;
            case 5:
                titleView.append("随机练习");
                break;
        }
    }

    protected void initData() {
        initStatusBar();
        // Dialogs must exist before submitAnswer below, since its callbacks (showLoading,
        // hideLoading, showRetry, showLoginExpired) show or cancel them.
        initDialogs();

        presenter.onExamStateChanged(type);
        setTypeTitle();//设置练习标题

        //初始化控件
        timeView.append(DateUtil.formatCurrentTime());
        totalCountView.setText(totalNum+"题");
        presenter.showElapsedTime(usedTime);

        //开始提交统计数据
        presenter.submitAnswer(totalNum,correctNum,usedTime,type);
    }

    public void initDialogs() {
        loginDialog = new MessageDialog(this, R.style.DialogTheme);

        confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);

        // The loading dialog is built with context, so onCreate has to assign context before
        // initData runs; it does so just before calling initData.
        loadingDialog =  new LoadingDialog(context, R.style.LoadingDialog);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
        loadingDialog.setMessage("结算中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
    }

    public void butOnBackAnalysis(View view) {
        finish();
    }

    //继续练习
    public void butOnContinue(View view) {
        //setResult刷新问题列表界面
        setResult(1);
        finish();
    }

    @Override
    public void showMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.setText(message);
            }
        });
    }

    @Override
    public void showRetry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("结算失败");
                confirmDialog.setMessage("答题报告结算失败，您的网络状态异常，请检查设置中是否已经开启数据流量。点击“结算”重新结算，退出后不可再次结算。");
                confirmDialog.setPositiveText("重新结算");
                confirmDialog.setNegativeText("退出");
                // The dialog is not cancelable, so the user has to choose either to resubmit or to
                // exit.
                confirmDialog.setCancelable(false);
                confirmDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onNegativeClick() {
                        confirmDialog.cancel();
                        finish();
                    }

                    @Override
                    public void onPositiveClick() {
                        // The dialog is cancelled before resubmitting, so showRetry can show it
                        // again if the new attempt also fails.
                        confirmDialog.cancel();
                        //重新结算
                        presenter.submitAnswer(totalNum,correctNum,usedTime,type);
                    }
                });

                confirmDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_report);

        progressBar = findViewById(R.id.report_score);
        scoreView = findViewById(R.id.report_score_text);
        titleView = findViewById(R.id.report_top_title);
        messageView = findViewById(R.id.report_message);
        totalCountView = findViewById(R.id.report_total_count);
        timeView = findViewById(R.id.report_time);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);//题库类型
        totalNum = intent.getIntExtra("totalNum",0);//总题数
        correctNum = intent.getIntExtra("correctNum",0);//正确数
        usedTime = intent.getIntExtra("alarmTime",0);//用时

        context = this;

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps dialogs that are still showing from outliving the destroyed
        // activity's window. The null checks cover dialogs that were never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    protected AnswerReportPresenter<AnswerReportView> createPresenter() {
        return new AnswerReportPresenter<>();
    }


    //设备登录状态失效
    @Override
    public void showLoginExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog.setDialogTitle("登录状态失效");
                loginDialog.setMessage("您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
                loginDialog.setButtonText("重新登录");
                // Not cancelable, so the only way out is the button, which finishes the activity
                // stack and opens LoginActivity.
                loginDialog.setCancelable(false);

                loginDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        //打开重新登录页面
                        Intent intent = new Intent(context, LoginActivity.class);

                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });

                loginDialog.show();
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void setPaperScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView unitView = findViewById(R.id.report_score_unit);
                TextView scoreTitleView = findViewById(R.id.report_score_title);
                unitView.setText("分");
                scoreTitleView.setText("得分");
                // Example: an incoming value of 3000 becomes 9000 - 3000 = 6000.
                usedTime = 9000 - usedTime;
                // In paper mode each correct answer counts as one point, so 40 correct gives a
                // score of 40 on a bar whose maximum is set to 75 on the next line.
                score = correctNum;
                progressBar.setMaxCurrent(75);
            }
        });
    }

    @Override
    public void animateScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Animates to whatever score holds, so setPaperScore or setPercentScore must have set it
                // first.
                progressBar.animateProgress(score, 1000);
                progressBar.setOnAnimProgressListener(new CircleProgressBar.OnAnimProgressListener() {
                    @Override
                    public void onProgress(int current) {
                        scoreView.setText(String.valueOf(current));
                    }
                });

                // Tapping the circle resets both the bar and the text to 0, then replays the
                // animation to the same score.
                progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBar.setCurrent(0);
                        scoreView.setText("0");
                        progressBar.animateProgress(score, 1000);
                    }
                });

                Animation circleAlpha = AnimationUtils.loadAnimation(context, R.anim.report_circle);
                progressBar.startAnimation(circleAlpha);
            }
        });
    }

    @Override
    public void setPercentScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero correct answers give 0 directly. Otherwise the score is an integer
                // percentage rounded down: 7 of 9 correct gives 700 / 9 = 77.
                if (correctNum == 0) {
                    score = 0;
                } else {
                    score = correctNum * 100 / totalNum;//百分制分数
                }
            }
        });
    }

    public void tvOnShare(View view) {
        // The name comes from DateUtil.getCurrentMillis(), so each share normally writes a new
        // file rather than overwriting an older one.
        String filePath = Environment.getExternalStorageDirectory().getPath()+ "/rkProblem/share/" + DateUtil.getCurrentMillis() + ".jpg";

        //将控件转换为图片
        LinearLayout linearLayout = findViewById(R.id.report_analysis_body);
        //创建报告图片对象
        Bitmap reportBitmap = Bitmap.createBitmap(linearLayout.getWidth(), linearLayout.getHeight(), Bitmap.Config.ARGB_8888);
        //创建画板对象
        Canvas canvas = new Canvas(reportBitmap);
        //设置背景颜色
        canvas.drawColor(Color.WHITE);
        //测量布局大小
        linearLayout.layout(0, 0, linearLayout.getWidth(), linearLayout.getHeight());
        //绘制图片
        linearLayout.draw(canvas);

        //将图片添加到图片前面
        Bitmap headerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_header);
        // The header is scaled to the report's width while keeping its aspect ratio. A 1080x300
        // header and a 720-wide report give h = 300*720/1080 = 200. Multiplying before dividing
        // keeps the integer result from losing precision.
        int h = headerBitmap.getHeight()*reportBitmap.getWidth()/headerBitmap.getWidth();
        //格式化报头
        Bitmap newHead = Bitmap.createScaledBitmap(headerBitmap, reportBitmap.getWidth(), h, true);
        // The canvas is the report's height plus the header's, so the report is drawn starting
        // right below the scaled header.
        Bitmap head = Bitmap.createBitmap(reportBitmap.getWidth(), reportBitmap.getHeight() + h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(head);
        //添加报头
        canvas.drawBitmap(newHead, 0, 0, null);
        //添加报体
        canvas.drawBitmap(reportBitmap, 0, newHead.getHeight(), null);

        //***添加底部
        Bitmap footerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_footer);
        // The footer gets the same aspect-preserving scaling, this time against the width of the
        // combined header and report.
        h = footerBitmap.getHeight() * head.getWidth() / footerBitmap.getWidth();
        //格式化底部
        Bitmap newFooter = Bitmap.createScaledBitmap(footerBitmap, head.getWidth(), h, true);

        // The final image stacks the header and report bitmap on top, with the scaled footer below
        // it.
        Bitmap bitmap = Bitmap.createBitmap(head.getWidth(), head.getHeight() + h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        //添加头部
        canvas.drawBitmap(head, 0, 0, null);
        //添加底部
        canvas.drawBitmap(newFooter, 0, head.getHeight(), null);

        // The share directory is created first because filePath points to a file inside it.
        ChapterAssets.createDir(Environment.getExternalStorageDirectory().getPath() + "/rkProblem/share");
        ChapterAssets.saveBitmapToFile(bitmap, Bitmap.CompressFormat.JPEG, filePath);
        //构造图片文件
        Uri uri = Uri.fromFile(new File(filePath));

        //为图片指定URI
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The saved JPEG is attached as a file Uri under EXTRA_STREAM with a generic image type,
        // and the chooser lets the user pick the target app.
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(intent,"分享今日战绩"));
    }

}
