/*
 * Lets a logged-in user change their password: butOnUpdatePassword hands the three typed fields to
 * ChangePasswordPresenter, which reports back through the AccountEditView callbacks. The loading
 * and message dialogs are built in initData, after onCreate sets context. Failure codes become a
 * network-error dialog or a login-expired dialog, errors become a long toast, and showEmpty leads
 * to a success dialog. The expired and success dialogs both go through showLoginDialog, which
 * sends the user back to LoginActivity.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.presenter.ChangePasswordPresenter;
import com.cyvavo.rkProblem.view.AccountEditView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.List;

public class UpdatePasswordActivity extends BaseMvpActivity<AccountEditView, ChangePasswordPresenter<AccountEditView>> implements AccountEditView {
    private EditText password;
    private EditText newPassword;
    private EditText affirmPassword;

    private MessageDialog dialog;
    private LoadingDialog loadingDialog;

    private Context context;

    @Override
    public void showLoading() {
        // The loading message is set once in initData, so every call reuses it.
        runOnUiThread(() -> loadingDialog.show());
    }

    public void hideLoading() {
        runOnUiThread(() -> loadingDialog.cancel());
    }

    public void showNetworkError() {
        runOnUiThread(() -> {
            hideLoading();
            dialog.setDialogTitle("网络错误");
            dialog.setMessage("修改失败，您的网络状态出现异常啦，请检查是否开启网络。");
            // Confirming a network error only closes this screen, unlike the dialogs built by
            // showLoginDialog.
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
        showLoginDialog("登录状态失效", "修改失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
    }

    public void showToast(String msg) {
        runOnUiThread(() -> {
            hideLoading();
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Shared by login expiry and success: confirming runs ActivityStack.finishAll, starts
     * LoginActivity and finishes this screen, so the user logs in again in both cases.
     */
    private void showLoginDialog(String title, String msg) {
        runOnUiThread(() -> {
            hideLoading();
            dialog.setDialogTitle(title);
            dialog.setMessage(msg);
            dialog.setListener(() -> {
                Intent intent = new Intent(context, LoginActivity.class);
                ActivityStack.finishAll();
                startActivity(intent);
                finish();
            });
            dialog.show();
        });
    }

    public void showSuccess(String msg) {
        showLoginDialog("密码修改成功", "密码修改成功，请使用新密码重新登录！");
    }

    @Override
    protected ChangePasswordPresenter<AccountEditView> createPresenter() {
        return new ChangePasswordPresenter<>();
    }

    // ChangePasswordPresenter's outcomes: 1 network error, 2 login expired; showEmpty follows success.
    @Override
    public void showFailure(int result) {
        // Codes other than 1 and 2 cause no action here.
        if (result == 1) showNetworkError(); else if (result == 2) showLoginExpired(null);
    }

    @Override
    public void showEmpty() {
        // A null message is fine, because showSuccess ignores its argument and uses fixed text.
        showSuccess(null);
    }

    /**
     * No subjects are listed on this screen, so this callback does nothing.
     */
    @Override
    public void showSubjects(List<Subject> items) {
    }

    @Override
    public void finish() {
        // Both dialogs are created in initData, which onCreate calls, so they exist whenever
        // finish runs.
        dialog.dismiss();
        loadingDialog.dismiss();
        super.finish();
    }

    protected void initData() {
        initStatusBar();
        loadingDialog = new LoadingDialog(context, R.style.HintDialog);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
        loadingDialog.setMessage("修改中");
        loadingDialog.setCancelable(false);

        dialog = new MessageDialog(context, R.style.SelectDialog);
        dialog.setButtonText("确认");
        dialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        password = findViewById(R.id.etPassword);
        newPassword = findViewById(R.id.etNewPassword);
        affirmPassword = findViewById(R.id.etAffirmPassword);
        // context is set before initData because the dialogs are built with it.
        context = this;

        initData();
    }

    public void butOnUpdatePassword(View view) {
        String oldPwd = password.getText().toString();
        String newPwd = newPassword.getText().toString();
        String affirmPwd = affirmPassword.getText().toString();
        // The raw texts, empty ones included, go straight to the presenter with no check made
        // here.
        presenter.changePassword(oldPwd, newPwd, affirmPwd);
    }

    public void butOnBack(View view) {
        finish();
    }
}
