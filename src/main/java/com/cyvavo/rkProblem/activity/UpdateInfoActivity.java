/*
 * Screen for editing one user profile field. onCreate binds the views, then initData reads the
 * field type and current value from the launching intent and builds a confirm dialog and a loading
 * dialog. Saving sends the typed text and a numeric type code to the presenter. Its callbacks then
 * do one of three things: return the new value as result code 10 and close, show a toast, or show
 * a dialog for a network failure or an expired login. The dialogs exist only after initData runs,
 * so finish and the callbacks rely on onCreate having completed.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.constant.InfoType;
import com.cyvavo.rkProblem.presenter.NameEditPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.view.AccountEditView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.List;

public class UpdateInfoActivity extends BaseMvpActivity<AccountEditView, NameEditPresenter<AccountEditView>> implements AccountEditView {
    private Context context;
    private TextView titleView, hintView;
    private EditText inputView;
    private MessageDialog confirmDialog;
    private LoadingDialog loadingDialog;
    private InfoType infoType;
    private String inputValue;

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    // 保存按钮
    public void butOnSave(View v) {
        // 保存用户信息
        inputValue = inputView.getText().toString();
        // The type code is the enum position plus one, so the first InfoType constant sends 1.
        // Reordering InfoType constants changes the codes sent.
        presenter.updateUserInfo(inputValue, infoType.ordinal() + 1);
    }

    public void cancelLoading() {
        loadingDialog.cancel();
    }

    @Override
    public void showFailure(int result) {
        // A result of 2 is handled as an expired login. Any other value shows the network error
        // dialog.
        if (result == 2)
            showLoginExpired(null);
        else
            showNetworkError();
    }

    @Override
    public void showSubjects(List items) {
    }

    @Override
    public void showEmpty() {
        // Nothing to display means there is nothing to edit, so the screen simply closes.
        finish();
    }

    public void showToast(String content) {
        // Wrapping the work in runOnUiThread lets these callbacks be invoked from a non-UI thread.
        runOnUiThread(() -> {
            cancelLoading();
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void finish() {
        // Both dialogs are dismissed before closing. They are created in initData, so calling
        // finish before that would dereference null fields.
        confirmDialog.dismiss();
        loadingDialog.dismiss();
        super.finish();
    }

    @Override
    protected NameEditPresenter<AccountEditView> createPresenter() {
        return new NameEditPresenter<>();
    }

    protected void initData() {
        initStatusBar();
        Intent intent = getIntent();
        // Enum.valueOf throws if the "type" extra is missing or does not match a constant name
        // exactly.
        infoType = InfoType.valueOf(intent.getStringExtra("type"));
        titleView.setText(infoType.getTitle());
        inputView.setHint(infoType.getHint());
        hintView.setText(infoType.getInfo());
        String value = intent.getStringExtra("value");
        // Without a "value" extra, the field stays empty and shows only the hint.
        if (value != null) {
            inputView.setText(value);
        }

        confirmDialog = new MessageDialog(context, R.style.SelectDialog);
        confirmDialog.setButtonText("确认");
        confirmDialog.setCancelable(false);
        // 显示加载中的状态
        loadingDialog = new LoadingDialog(context, R.style.HintDialog);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
        loadingDialog.setMessage("保存中");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);

        titleView = findViewById(R.id.tvUpdateTitle);
        inputView = findViewById(R.id.etUpdateText);
        hintView = findViewById(R.id.tvUpdateHint);

        // context must be set before initData, because both dialogs are built with it.
        context = this;
        initData();
    }

    public void showNetworkError() {
        runOnUiThread(() -> {
            cancelLoading();
            confirmDialog.setDialogTitle("网络错误");
            confirmDialog.setMessage("保存失败，您的网络状态出现异常啦，请检查是否开启网络。");
            confirmDialog.setListener(() -> {
                finish();
            });
            confirmDialog.show();
        });
    }

    @Override
    public void showError(String name) {
        runOnUiThread(this::cancelLoading);
        showToast(name);
    }

    public void showLoginExpired(String name) {
        runOnUiThread(() -> {
            cancelLoading();
            confirmDialog.setDialogTitle("登录状态失效");
            confirmDialog.setMessage("保存失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
            confirmDialog.setListener(() -> {
                // 回到登录页
                Intent intent = new Intent(context, LoginActivity.class);
                // Every activity held by ActivityStack is closed before the login screen starts,
                // so the user cannot navigate back into a logged-out session.
                ActivityStack.finishAll();
                startActivity(intent);
                finish();
            });
            confirmDialog.show();
        });
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void hideLoading() {
        // 将修改后的值返回给上一个Activity
        Intent intent = new Intent();
        intent.putExtra("value", inputValue);
        // The caller receives result code 10 and the text captured when save was pressed, under
        // the "value" extra.
        setResult(10, intent);
        finish();
    }
}
