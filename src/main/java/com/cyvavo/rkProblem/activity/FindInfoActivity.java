/*
 * Edits one account field, chosen by the "type" extra. Type 1 sets the account ID, whose hint says
 * it cannot be changed once set. Type 2 changes the nickname, prefilled from the "value" extra.
 * Saving hands the raw input and the type to NameEditPresenter, and results come back through the
 * AccountEditView callbacks. showLoading shows the loading dialog, and hideLoading returns the
 * saved text with result code 1 and closes the screen. showFailure and showError cancel the
 * loading dialog and report through a message dialog or a toast.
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
import com.cyvavo.rkProblem.presenter.NameEditPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.view.AccountEditView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.List;

public class FindInfoActivity extends BaseMvpActivity<AccountEditView, NameEditPresenter<AccountEditView>> implements AccountEditView {

    /**
     * Read from the "type" extra, and 0 when it is missing. In that case initUi leaves the title,
     * hint and input as the layout has them.
     */
    private int type;

    private TextView titleView;
    private EditText inputView;
    private TextView hintView;
    private Context context;

    private MessageDialog dialog;
    private LoadingDialog loadingDialog;
    /**
     * The text last sent to the presenter; hideLoading hands it back to the caller.
     */
    private String value;

    @Override
    public void showEmpty() {
        // Closes without setting a result, so the caller gets the default canceled result.
        dialog.dismiss();
        finish();
    }

    @Override
    public void showSubjects(List subjects) {

    }

    protected void initUi() {
        initStatusBar();

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);

        switch (type) {
            case 1:
                titleView.setText("设置星辰号");
                inputView.setHint("请输入星辰号");
                hintView.setText("1. 星辰号一旦设置之后不可修改\n2. 星辰号可包含字母、数字和下划线\n3. 星辰号必须以英文字母开头\n4. 星辰号长度在5-12个字符之间");
                break;

            case 2:
                titleView.setText("修改昵称");
                inputView.setHint("请输入昵称");
                inputView.setText(intent.getStringExtra("value"));
                hintView.setText("1. 昵称可包含中文、字母、数字和少量中文符号\n2. 昵称长度在1-10个字符之间");
                break;
        }

        //创建dialog
        dialog = new MessageDialog(context, R.style.TipDialog);
        dialog.setButtonText("确认");
        dialog.setCancelable(false);

        //创建dialog
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
        loadingDialog.setMessage("保存中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
    }

    public void butOnSave(View v) {
        value = inputView.getText().toString();
        // The input goes to the presenter unchecked here, together with the type.
        presenter.updateUserInfo(value, type);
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
                                // Every activity on the stack is finished before the login screen
                                // starts, then showEmpty closes this one too.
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
    public void hideLoading() {
        // The saved text goes back under "value" with result code 1.
        Intent intent = new Intent();
        intent.putExtra("value", value);
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_info);

        // Views are looked up before initUi, which writes the title, hint and input for the chosen
        // type.
        titleView = findViewById(R.id.title);
        inputView = findViewById(R.id.input);
        hintView = findViewById(R.id.hint);

        // Assigned before initUi, which builds both dialogs with it.
        context = this;

        initUi();
    }

    @Override
    protected NameEditPresenter<AccountEditView> createPresenter() {
        return new NameEditPresenter<AccountEditView>();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    public void cancelLoading() {
        loadingDialog.cancel();
    }
}
