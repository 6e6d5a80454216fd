/*
 * Lets the user pick a new value for one account field, either subject or sex, from a list, and
 * saves the choice through SubjectSexPresenter. onCreate binds the views and sets context, then
 * initData reads the field type and the current value from the launching Intent. For subjects, the
 * presenter loads them and calls back showSubjects; for sex, the choices come from User.SEXS.
 * showItems builds the rows, marks the current value and wires clicks to the presenter. The
 * presenter's callbacks end the screen: hideLoading returns the chosen value with result code 10,
 * and failures show a dialog or a toast.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.constant.InfoType;
import com.cyvavo.rkProblem.entity.SelectInfoItem;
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

public class UpdateListActivity extends BaseMvpActivity<AccountEditView, SubjectSexPresenter<AccountEditView>> implements AccountEditView {
    private Context context;
    private MessageDialog dialog;
    private LoadingDialog loadingDialog;
    /**
     * Set once in initData from the Intent's "type" extra; it decides whether a click updates the
     * subject or the sex.
     */
    private InfoType type;

    private TextView titleView;

    private LevelAdapter adapter;
    private ListView updateList;
    /**
     * Starts as the Intent's current value and is replaced by the clicked item's name before the
     * presenter saves it, so hideLoading returns the new choice.
     */
    private String value;


    public void cancelLoading() {
        runOnUiThread(() -> loadingDialog.cancel());
    }

    @Override
    public void showLoading() {
        showLoading("保存中");
    }

    @Override
    public void showFailure(int result) {
        // Code 2 means the login expired; every other code is shown as a network error.
        if (result == 2)
            showLoginExpired(null);
        else
            showNetworkError();
    }

    @Override
    public void showSubjects(List<Subject> subjects) {
        List<SelectInfoItem> items = new ArrayList<>();
        int selectedIndex = -1;
        for (Subject subject : subjects) {
            // If several subjects share the current name, the last match wins. For example, names
            // A, B, A with value A give index 2.
            if (subject.getSname().equals(value))
                selectedIndex = items.size();
            // Levels are 1-based: level 1 reads LEVELS[0].
            items.add(new SelectInfoItem(Subject.LEVELS[subject.getLevel() - 1], subject.getSname(), subject));
        }
        showItems(items, selectedIndex);
    }

    @Override
    public void showEmpty() {
        // Closes the screen without setting a result.
        finish();
    }

    public void showLoading(String msg) {
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void showNetworkError() {
        runOnUiThread(() -> {
            cancelLoading();
            dialog.setDialogTitle("网络错误");
            dialog.setMessage("您的网络状态出现异常啦，请检查是否开启网络。");
            // Confirming a network error only closes this screen.
            dialog.setListener(() -> finish());
            dialog.show();
        });
    }

    public void showError(int status, String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    public void showLoginExpired(String msg) {
        runOnUiThread(() -> {
            cancelLoading();
            dialog.setDialogTitle("登录状态失效");
            dialog.setMessage("保存失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
            // Confirming runs ActivityStack.finishAll, starts LoginActivity and then finishes this
            // screen as well.
            dialog.setListener(() -> {
                Intent intent = new Intent(context, LoginActivity.class);
                ActivityStack.finishAll();
                startActivity(intent);
                finish();
            });
            dialog.show();
        });
    }

    public void showItems(List<SelectInfoItem> items, int selectedIndex) {
        runOnUiThread(() -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (SelectInfoItem item : items) {
                Map<String, Object> row = new HashMap<>();
                row.put("level", item.getLevel());
                row.put("name", item.getName());
                // Only the row at selectedIndex gets the "bg" highlight, so with -1 no row is
                // marked. indexOf returns the first equal item's position in list order.
                if (items.indexOf(item) == selectedIndex)
                    row.put("bg", R.drawable.bkg_theme_list_item);
                rows.add(row);
            }
            adapter = new LevelAdapter(rows, context);
            updateList.setAdapter(adapter);
            updateList.setOnItemClickListener((parent, view, position, id) -> {
                // Clicking the already-selected row saves nothing: it shows success and closes
                // without calling the presenter or setting a result.
                if (position == selectedIndex) {
                    showToast("保存成功");
                    finish();
                } else {
                    SelectInfoItem item = items.get(position);
                    value = item.getName();
                    // Subject rows carry the Subject object and sex rows carry the Integer index
                    // into User.SEXS, so the cast must match the type.
                    if (type == InfoType.SUBJECT)
                        presenter.updateSubject((Subject) item.getValue());
                    else
                        presenter.updateSex(3, (Integer) item.getValue());
                }
            });
        });
    }

    @Override
    public void hideLoading() {
        // On this screen hideLoading is the success path: it puts the chosen value into the
        // launching Intent under "value", sets result code 10 and closes.
        runOnUiThread(() -> {
            Intent data = getIntent();
            data.putExtra("value", value);
            setResult(10, data);
            finish();
        });
    }

    @Override
    protected SubjectSexPresenter<AccountEditView> createPresenter() {
        return new SubjectSexPresenter<>();
    }

    public void showToast(String msg) {
        runOnUiThread(() -> {
            cancelLoading();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void finish() {
        // Both dialogs must already exist, so finish relies on initDialogs having run in initData.
        loadingDialog.dismiss();
        dialog.dismiss();
        super.finish();
    }

    public void initDialogs() {
        dialog = new MessageDialog(context, R.style.SelectDialog);
        dialog.setButtonText("确认");
        dialog.setCancelable(false);
        loadingDialog = new LoadingDialog(context, R.style.HintDialog);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
        loadingDialog.setCancelable(false);
    }

    protected void initData() {
        initStatusBar();
        initDialogs();
        Intent intent = getIntent();
        String typeName = intent.getStringExtra("type");
        // valueOf throws if the "type" extra is missing or does not name an InfoType constant.
        type = InfoType.valueOf(typeName);
        titleView.setText(type.getTitle());
        value = intent.getStringExtra("value");
        // The list is filled only when showItems is called.
        if (type == InfoType.SUBJECT) {
            presenter.loadSubjects();
        } else {
            List<SelectInfoItem> items = new ArrayList<>();
            for (int i = 0; i < User.SEXS.length; i++)
                items.add(new SelectInfoItem(User.SEXS[i], i));
            // The current value's position in User.SEXS picks the highlighted row; a value not
            // found gives -1 and no highlight.
            showItems(items, java.util.Arrays.asList(User.SEXS).indexOf(value));
        }
    }

    public void butOnBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_list);
        updateList = findViewById(R.id.lvUpdateList);
        titleView = findViewById(R.id.tvUpdateTitle);
        // context must be set before initData, because initDialogs builds both dialogs with it.
        context = this;

        initData();
    }
}
