package com.cyvavo.rkproblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.b.a_2;
import app.dinus.com.loadingdrawable.b.e.a.c_2;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkproblem.activity.base.BaseMvpActivity;
import com.cyvavo.rkproblem.activity.adapter.SelectInfoAdapter;
import com.cyvavo.rkproblem.core.SessionManager;
import com.cyvavo.rkproblem.entity.SelectInfoItem;
import com.cyvavo.rkproblem.enums.InfoType;
import com.cyvavo.rkproblem.presenter.UpdateListPresenter;
import com.cyvavo.rkproblem.view.UpdateListView;
import com.cyvavo.rkproblem.widget.LoadingDialog;
import com.cyvavo.rkproblem.widget.MessageDialog;

import java.util.List;

/**
 * Lets the user pick one choice for an InfoType and saves it through the presenter. The saved
 * value goes back to the caller with result code 10 under "value".
 */
public class UpdateListActivity extends BaseMvpActivity<UpdateListView, UpdateListPresenter<UpdateListView>> implements UpdateListView {
    private Context context;
    private MessageDialog dialog;
    private LoadingDialog loadingDialog;
    private InfoType type;

    private TextView titleView;

    private SelectInfoAdapter adapter;
    private ListView updateList;


    @Override
    public void hideLoading() {
        // Wrapped in runOnUiThread so it can be called from any thread. cancel, rather than
        // dismiss, lets the same dialog be shown again later.
        runOnUiThread(() -> loadingDialog.cancel());
    }

    @Override
    public void showLoading(String msg) {
        // Not wrapped in runOnUiThread, so callers must already be on the UI thread.
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void showNetworkError() {
        runOnUiThread(() -> {
            hideLoading();
            dialog.setTitle("网络错误");
            dialog.setMessage("您的网络状态出现异常啦，请检查是否开启网络。");
            dialog.setButtonClickListener(view -> finish());
            dialog.show();
        });
    }

    @Override
    public void showError(int status, String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoginExpired(String msg) {
        runOnUiThread(() -> {
            hideLoading();
            dialog.setTitle("登录状态失效");
            dialog.setMessage("保存失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
            dialog.setButtonClickListener(view -> {
                Intent intent = new Intent(context, LoginActivity.class);
                SessionManager.clear();
                startActivity(intent);
                finish();
            });
            dialog.show();
        });
    }

    @Override
    public void showItems(List<SelectInfoItem> items, int selectedIndex) {
        runOnUiThread(() -> {
            adapter = new SelectInfoAdapter(items, context);
            updateList.setAdapter(adapter);
            updateList.setOnItemClickListener((parent, view, position, id) -> {
                // Tapping the entry that is already selected saves nothing. It just reports
                // success and closes the screen.
                if (position == selectedIndex) {
                    showToast("保存成功");
                    finish();
                } else {
                    SelectInfoItem item = items.get(position);
                    presenter.saveValue(type, item.getValue());
                }
            });
        });
    }

    @Override
    public void returnResult(String value) {
        runOnUiThread(() -> {
            // The launching intent is reused as the result, so its extras, including "type", go
            // back along with the new "value".
            Intent data = getIntent();
            data.putExtra("value", value);
            // 10 is the result code UserInfoActivity checks before it reads "value".
            setResult(10, data);
            finish();
        });
    }

    @Override
    protected UpdateListPresenter<UpdateListView> getStatusBarHeight() {
        return new UpdateListPresenter<>();
    }

    @Override
    public void showToast(String msg) {
        runOnUiThread(() -> {
            hideLoading();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void finish() {
        // finish can be reached from dialog buttons and item clicks. Both dialogs are dismissed
        // first so none stays open after the screen closes.
        loadingDialog.dismiss();
        dialog.dismiss();
        super.finish();
    }

    public void initDialogs() {
        dialog = new MessageDialog(context, R.style.SelectDialog);
        dialog.setButtonText("确认");
        dialog.setCancelable(false);
        loadingDialog = new LoadingDialog(context, R.style.HintDialog);
        loadingDialog.setLoadingDrawable(new a_2(new c_2(context)));
        loadingDialog.setCancelable(false);
        loadingDialog.setMessageVisible(true);
    }

    protected void initData() {
        applyDefaultStatusBar();
        // The dialogs must exist before saveValue below can lead to a callback that shows them.
        initDialogs();
        Intent intent = getIntent();
        String typeName = intent.getStringExtra("type");
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
        // when the "type" extra is missing.
        type = InfoType.valueOf(typeName);
        titleView.setText(type.getTitle());
        String value = intent.getStringExtra("value");
        // The incoming value is only handed to saveValue here. The list is filled only when
        // showItems is called.
        presenter.saveValue(type, value);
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
        // Must be set before initData, which builds the dialogs with it.
        context = this;

        initData();
    }
}
