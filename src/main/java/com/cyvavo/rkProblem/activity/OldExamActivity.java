/*
 * Lists past exams and lets the user open the choice, case or paper questions of the selected
 * exam. initPage asks the presenter to check the user's level and then either loads the exam list
 * or reuses the static exams cache from an earlier visit. The presenter reports back through
 * storeOldExams, showOldExams and the error, empty-list and hint callbacks. Each of the three
 * buttons reads the adapter's selected row, looks up that row's oeid in the cache and requests
 * question ids with type 1, 2 or 3. showQuestionIds passes the ids to the matching activity
 * through a static field before starting it.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.rotate.LevelLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.OldExam;
import com.cyvavo.rkProblem.presenter.OldExamPresenter;
import com.cyvavo.rkProblem.view.OldExamView;
import com.cyvavo.rkProblem.tool.ExamPairAdapter;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.List;

public class OldExamActivity extends BaseMvpActivity<OldExamView, OldExamPresenter<OldExamView>> implements OldExamView {

    /**
     * Static, so the list outlives this activity and later visits skip the load; storeOldExams
     * fills it, and the button handlers index into it.
     */
    public static List<OldExam> exams;

    private LoadingDialog loadingDialog;

    private ListView listView;

    private ExamPairAdapter adapter;

    private MessageDialog messageDialog;

    private Context context;

    private Button button;

    // 初始化对话框
    private void initDialogs() {
        loadingDialog = new LoadingDialog(context,R.style.DialogTheme);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new LevelLoadingRenderer(context)));
        loadingDialog.setMessage("获取中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
        messageDialog = new MessageDialog(context,R.style.MessageDialog);
        // Not cancelable, and its only button finishes the activity, so the network-error,
        // empty-list and no-questions messages all close the page once they are acknowledged.
        messageDialog.setCancelable(false);
        messageDialog.setButtonText("确定");
        messageDialog.setListener(new MessageDialog.Callback() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    @Override
    public void showVipHint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hint button is looked up only here; nothing else in this class touches it.
                button = findViewById(R.id.but_showmore);
                button.setVisibility(View.VISIBLE);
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

    // 初始化页面
    protected void initPage() {
        // 设置状态栏颜色
        initStatusBar();
        // 初始化对话框
        initDialogs();
        // The level check runs on every page open, including when the cached list is reused.
        presenter.checkLevel();
        // 请求列表
        if (exams == null) {
            presenter.loadOldExams();
        } else {
            showOldExams(exams);
        }
    }

    // 按钮事件
    public void butOnBack(View view) {
        finish();
    }

    // 按钮事件
    public void butOnCase(View view) {
        // The selected position is used as an index into the static exams list, so that list must
        // hold the same rows in the same order as the adapter. Type 2 means case questions,
        // matching the switch in showQuestionIds.
        int index = adapter.getSelectedPosition();
        int oeid = exams.get(index).getOeid();
        presenter.loadQuestionIds(oeid, 2);
    }

    // 按钮事件
    public void butOnChoice(View view) {
        // Type 1 means choice questions.
        int index = adapter.getSelectedPosition();
        int oeid = exams.get(index).getOeid();
        presenter.loadQuestionIds(oeid, 1);
    }

    // 按钮事件
    public void butOnPaper(View view) {
        // Type 3 means paper questions.
        int index = adapter.getSelectedPosition();
        int oeid = exams.get(index).getOeid();
        presenter.loadQuestionIds(oeid, 3);
    }

    @Override
    public void hideLoading() { // 关闭加载对话框
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("网络错误");
                messageDialog.setMessage("获取真题列表失败，您的网络状态出现异常啦，请检查是否开启网络。");
                messageDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldexam);
        listView = findViewById(R.id.view_list);
        context = this;
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so their windows are not left attached to the destroyed
        // activity.
        loadingDialog.dismiss();
        messageDialog.dismiss();
    }

    @Override
    public void showNoExams() { // 后台返回空的真题列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("列表为空");
                messageDialog.setMessage("真题列表为空，管理员可能还在积累大招，加Q群催促催促。");
                messageDialog.show();
            }
        });
    }

    @Override
    protected OldExamPresenter<OldExamView> createPresenter() {
        return new OldExamPresenter<>();
    }

    /**
     * The assignment through this goes to the static field, so the list is kept for later
     * instances of this activity.
     */
    @Override
    public void storeOldExams(List<OldExam> exams) {
        // Only stores the list; it is shown through showOldExams.
        this.exams = exams;
    }

    @Override
    public void showOldExams(final List<OldExam> oldExams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter replaces any earlier one each time the list is shown.
                adapter = new ExamPairAdapter(oldExams, context);
                listView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void showNoQuestions() { // 该真题里没有所选类型的题目
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("题目为空");
                messageDialog.setMessage("天呐撸，这份真题里没有该类型题目。");
                messageDialog.show();
            }
        });
    }

    @Override
    public void showQuestionIds(final int examType, final List<Long> questionIds) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // The type codes match the ones sent by the three button handlers, and any other
                // value starts nothing. The ids go through static fields of the target activities
                // rather than the intent, and the choice screen also receives type 4.
                switch (examType) {
                    case 1: // 选择题
                        ChoiceActivity.questionIds = questionIds;
                        intent = new Intent(context, ChoiceActivity.class);
                        intent.putExtra("type", 4);
                        startActivity(intent);
                        break;
                    case 2: // 案例题
                        CaseActivity.caseIds = questionIds;
                        intent = new Intent(context, CaseActivity.class);
                        startActivity(intent);
                        break;
                    case 3: // 论文题
                        PaperActivity.pids = questionIds;
                        intent = new Intent(context, PaperActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

}
