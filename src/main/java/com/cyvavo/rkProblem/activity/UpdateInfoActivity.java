package com.cyvavo.rkproblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.b.a_2;
import app.dinus.com.loadingdrawable.b.e.a.c_2;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkproblem.activity.base.BaseMvpActivity;
import com.cyvavo.rkproblem.core.SessionManager;
import com.cyvavo.rkproblem.constant.InfoType;
import com.cyvavo.rkproblem.presenter.UpdateInfoPresenter;
import com.cyvavo.rkproblem.view.UpdateInfoView;
import com.cyvavo.rkproblem.widget.LoadingDialog;
import com.cyvavo.rkproblem.widget.MessageDialog;

public class UpdateInfoActivity extends BaseMvpActivity<UpdateInfoView, UpdateInfoPresenter<UpdateInfoView>> implements UpdateInfoView {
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
        ExamNavigator.saveInfo(inputValue, infoType);
    }

    public void hideLoading() {
        loadingDialog.cancel();
    }

    @Override
    public void showToast(String content) {
        runOnUiThread(() -> {
            // Every toast also ends the loading state.
            hideLoading();
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void finish() {
        // Both dialogs are created in initData, so finish relies on onCreate having run.
        confirmDialog.dismiss();
        loadingDialog.dismiss();
        super.finish();
    }

    @Override
    protected UpdateInfoPresenter<UpdateInfoView> createPresenter() {
        return new UpdateInfoPresenter<>();
    }

    protected void initData() {
        initWindow();
        Intent intent = getIntent();
        // "type" must be the exact name of an InfoType constant; valueOf throws on a null or
        // unknown name.
        infoType = InfoType.valueOf(intent.getStringExtra("type"));
        titleView.setText(infoType.getTitle());
        inputView.setHint(infoType.getHint());
        hintView.setText(infoType.getInfo());
        String value = intent.getStringExtra("value");
        // Without "value" the field starts empty and shows the type's hint.
        if (value != null) {
            inputView.setText(value);
        }

        confirmDialog = new MessageDialog(context, R.style.SelectDialog);
        confirmDialog.setButtonText("确认");
        confirmDialog.setCancelable(false);
        // 显示加载中的状态
        loadingDialog = new LoadingDialog(context, R.style.HintDialog);
        loadingDialog.setLoadingDrawable(new a_2(new c_2(context)));
        loadingDialog.setMessage("保存中");
        loadingDialog.setCancelable(false);
        // The back key cannot close it, but a touch outside can.
        loadingDialog.setOutsideCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);

        titleView = findViewById(R.id.tvUpdateTitle);
        inputView = findViewById(R.id.etUpdateText);
        hintView = findViewById(R.id.tvUpdateHint);

        context = this;
        initData();
    }

    @Override
    public void showNetworkError() {
        runOnUiThread(() -> {
            hideLoading();
            confirmDialog.setTitleText("网络错误");
            confirmDialog.setMessage("保存失败，您的网络状态出现异常啦，请检查是否开启网络。");
            confirmDialog.setOnButtonClickListener(v -> {
                finish();
            });
            confirmDialog.show();
        });
    }

    @Override
    public void showError(int errCode, String name) {
        showToast(name);
    }

    @Override
    public void showLoginExpired(String name) {
        runOnUiThread(() -> {
            hideLoading();
            confirmDialog.setTitleText("登录状态失效");
            confirmDialog.setMessage("保存失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
            confirmDialog.setOnButtonClickListener(v -> {
                // 回到登录页
                Intent intent = new Intent(context, LoginActivity.class);
                // The session is cleared before the login page is started.
                SessionManager.logout();
                startActivity(intent);
                finish();
            });
            confirmDialog.show();
        });
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void returnResult(String message) {
        showToast(message);
        // 将修改后的值返回给上一个Activity
        Intent intent = new Intent();
        intent.putExtra("value", inputValue);
        // Result code 10 and the key "value" must match what the calling page reads.
        setResult(10, intent);
        finish();
    }
}
