/*
 * Shows a pick list whose rows depend on the "type" extra. Type 3 lists three fixed gender
 * options. Type 4 asks SubjectSexPresenter for the subjects and lists them when showSubjects
 * receives them. In both cases the row matching the current value from the "value" extra gets the
 * highlight background, and clicking that row closes the screen with a toast and sends no request.
 * Clicking another row sends the change to the presenter, and hideLoading then returns result code
 * 1, adding the chosen gender under "value" for type 3. Failures and errors cancel the loading
 * dialog and go to the message dialog or a toast.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.entity.User;
import com.cyvavo.rkProblem.presenter.SubjectSexPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.LevelAdapter;
import com.cyvavo.rkProblem.view.AccountEditView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindListActivity extends BaseMvpActivity<AccountEditView, SubjectSexPresenter<AccountEditView>> implements AccountEditView {

    ListView listView;
    private TextView titleView;

    Context context;

    private int type;
    private MessageDialog dialog;
    private LoadingDialog loadingDialog;

    /**
     * Set on each subject row click, just before that subject is sent to the presenter.
     */
    Subject selectedSubject;
    /**
     * For genders it holds the row index of the current value, or -1 when none matches. For
     * subjects it holds the sid of the subject whose name matches the value, not its row position,
     * and otherwise keeps its earlier value.
     */
    int selectedIndex;
    LevelAdapter adapter;

    @Override
    public void showEmpty() {
        // Both dialogs are dismissed before finishing, and no result is set, so the caller gets
        // the default canceled result.
        loadingDialog.dismiss();
        dialog.dismiss();

        finish();
    }

    protected void initUi() {
        initStatusBar();
        initDialogs();
        initList();
    }

    public void initDialogs(){
        //创建dialog
        dialog = new MessageDialog(context, R.style.TipDialog);
        dialog.setButtonText("确认");
        dialog.setCancelable(false);

        //创建Loading
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
    }

    public void initList() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        switch (type) {
            case 4:
                titleView.setText("选择科目");
                // The subject list arrives later through showSubjects, which cancels this loading
                // dialog.
                loadingDialog.setMessage("加载中");
                loadingDialog.show();
                presenter.loadSubjects();
                break;

            case 3:
                titleView.setText("选择性别");
                String sex = intent.getStringExtra("value");
                // No sex set yet: no row is the current one.
                selectedIndex = -1;

                List<Map<String, Object>> sexDatas = new ArrayList<>();
                // Each row is a map with a "name" entry, plus a "bg" highlight entry only for the
                // current value. The three rows keep this fixed order, so positions 0 to 2 match
                // the indexes set here.
                Map<String, Object> sex0Map = new HashMap<>();
                sex0Map.put("name", "男");
                if ("男".equals(sex)) {
                    selectedIndex = 0;
                    sex0Map.put("bg", R.drawable.bkg_theme_list_item);
                }
                sexDatas.add(sex0Map);

                Map<String, Object> sex1Map = new HashMap<>();
                sex1Map.put("name", "女");
                if ("女".equals(sex)) {
                    selectedIndex = 1;
                    sex1Map.put("bg", R.drawable.bkg_theme_list_item);
                }
                sexDatas.add(sex1Map);

                Map<String, Object> sex2Map = new HashMap<>();
                sex2Map.put("name", "保密");
                if ("保密".equals(sex)) {
                    selectedIndex = 2;
                    sex2Map.put("bg", R.drawable.bkg_theme_list_item);
                }
                sexDatas.add(sex2Map);

                adapter = new LevelAdapter(sexDatas, this);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        // Clicking the current row saves nothing; it toasts
                                                        // success and closes. Otherwise selectedIndex moves
                                                        // to the clicked row before the request, because
                                                        // hideLoading reads it to build the result.
                                                        if (selectedIndex == position) {
                                                            showError("保存成功");
                                                            showEmpty();
                                                        } else {
                                                            selectedIndex = position;
                                                            presenter.updateSex(type, position);
                                                        }
                                                    }
                                                }
                );
                break;
        }
    }

    /**
     * Back button handler; it leaves without sending any request.
     */
    public void butOnBlck(View v) {
        showEmpty();
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 4 returns result code 1 with no data. Type 3 adds the chosen gender, the
                // User.SEXS entry at the selected row, to the launch intent and returns that
                // intent. Any other type finishes with no result.
                switch (type) {
                    case 4:
                        setResult(1);
                        break;

                    case 3:
                        Intent intent = getIntent();
                        intent.putExtra("value", User.SEXS[selectedIndex]);
                        setResult(1, intent);
                        break;
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_list);

        // Views and context are set before initUi, which fills the title and builds the dialogs
        // and the list with them.
        listView = findViewById(R.id.q_list);
        titleView = findViewById(R.id.title);

        context = this;
        initUi();
    }

    @Override
    protected SubjectSexPresenter<AccountEditView> createPresenter() {
        return new SubjectSexPresenter<>();
    }

    public void cancelLoading() {
        loadingDialog.cancel();
    }

    @Override
    public void showFailure(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                // Codes other than 1 and 2 only close the loading dialog.
                switch (result) {
                    case 1:
                        dialog.setDialogTitle("网络错误");
                        dialog.setMessage("保存失败，您的网络状态出现异常啦，请检查是否开启网络。");
                        dialog.setListener(new MessageDialog.Callback() {
                            @Override
                            public void onButtonClick() {
                                showEmpty();
                            }
                        });
                        dialog.show();
                        break;
                    case 2:
                        dialog.setDialogTitle("登录状态失效");
                        dialog.setMessage("保存失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
                        dialog.setListener(new MessageDialog.Callback() {
                            @Override
                            public void onButtonClick() {
                                // Clears the whole activity stack, starts login, then closes this
                                // screen through showEmpty.
                                Intent intent = new Intent(context, LoginActivity.class);
                                ActivityStack.finishAll();
                                startActivity(intent);
                                showEmpty();
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
    }

    @Override
    public void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showSubjects(final List<Subject> subjects) {
        // The work is posted to the UI thread, so the list and dialogs can be touched whichever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                Intent intent = getIntent();
                String subjectName = intent.getStringExtra("value");

                List<Map<String, Object>> datas = new ArrayList<>();
                for (Subject subject : subjects) {
                    Map<String, Object> map = new HashMap<>();
                    // Levels are 1-based: level 1 shows Subject.LEVELS[0], and level 2 shows
                    // LEVELS[1].
                    map.put("level", Subject.LEVELS[subject.getLevel() - 1]);
                    map.put("name", subject.getSname());
                    // Every subject whose name equals the "value" extra is highlighted, and the
                    // sid of the last such subject stays in selectedIndex.
                    if (subject.getSname().equals(subjectName)) {
                        selectedIndex = subject.getSid();
                        map.put("bg", R.drawable.bkg_theme_list_item);
                    }
                    datas.add(map);
                }
                adapter = new LevelAdapter(datas, context);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows follow the list order, so position indexes subjects directly. The
                        // check against the current subject compares sids, not positions.
                        selectedSubject = subjects.get(position);
                        if (selectedSubject.getSid() == selectedIndex) {
                            showError("保存成功");
                            showEmpty();
                        } else {
                            presenter.updateSubject(selectedSubject);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showLoading() {
        // The message is reset to the saving text because the same dialog first showed the loading
        // text for the subject list.
        loadingDialog.setMessage("保存中");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
}
