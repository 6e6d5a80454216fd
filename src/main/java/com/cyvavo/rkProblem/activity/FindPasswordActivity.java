/*
 * Lets a user request an emailed verification code and then set a new password with it, checking
 * each form on the device before handing it to the presenter. butOnMailCode checks the email and
 * asks the presenter to send a code. The presenter's success callback, showMessage, stores the
 * address and locks the send button for a 60-second countdown. butOnFindPassword checks the new
 * password, its confirmation and the code, then calls resetPassword with the stored address. The
 * outcome comes back through showResult, which shows a dialog that closes the screen on success.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.ForgetPasswordPresenter;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.view.PasswordView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码界面，通过邮箱找回并重置密码
 */
public class FindPasswordActivity extends BaseMvpActivity<PasswordView, ForgetPasswordPresenter<PasswordView>> implements PasswordView {
    private EditText emailInput;
    private Button sendCodeButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText codeInput;
    private Context context;
    /**
     * Cancelled either when countdown reaches zero or in onDestroy; countdown itself is changed
     * only inside the runnable the timer task posts to the UI thread.
     */
    private Timer countdownTimer;
    private int countdown;
    /**
     * Set only in showMessage, so a reset sends the address the send-code callback reported, not
     * what the email field holds now; it stays null until a code has been sent.
     */
    private String targetEmail;
    private LoadingDialog loadingDialog;
    /**
     * Package-private so ResetResultRunnable and ResetDoneListener, in the same package, can
     * configure, show and cancel it.
     */
    MessageDialog messageDialog;

    /**
     * 初始化对话框组件
     */
    private void initDialogs() {
        loadingDialog = new LoadingDialog(context, R.style.dialog_loading);
        loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(
                new app.dinus.com.loadingdrawable.render.circle.rotate.GearLoadingRenderer(context)));
        loadingDialog.setMessage("加载中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(false);

        messageDialog = new MessageDialog(this, R.style.dialog_rkb);
    }

    protected void init() {
        initDialogs();
    }

    /**
     * 重置密码按钮回调
     */
    public void butOnFindPassword(View view) {
        // The checks below run in a fixed order and stop at the first failure, each with its own
        // toast. The presenter is called only with a non-empty password that passes
        // isValidPassword and matches its confirmation, plus a code that passes isDigitsOnly.
        String newPassword = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String verifyCode = codeInput.getText().toString();
        //判断新密码框是否为空
        if (newPassword == null || newPassword.equals("")) {
            Toast.makeText(context, "新密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        //判断密码是否正确
        if (!InputValidator.isValidPassword(newPassword)) {
            Toast.makeText(context, "密码应为6-20位，仅含数字、字母或符号", Toast.LENGTH_LONG).show();
            return;
        }
        //确认新密码与新密码是否一致
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
            return;
        }
        //判断验证码格式是否正确
        if (!InputValidator.isDigitsOnly(verifyCode)) {
            Toast.makeText(context, "邮箱验证码不能为空且仅包含数字哦", Toast.LENGTH_LONG).show();
            return;
        }
        presenter.resetPassword(targetEmail, newPassword, verifyCode);
    }

    public void butOnMailCode(View view) {
        String email = emailInput.getText().toString();

        // An empty field gets its own prompt before the format check, so the user sees which
        // problem applies.
        if (email == null || email.equals("")) {
            Toast.makeText(context, "请输入要绑定的邮箱", Toast.LENGTH_LONG).show();
            return;
        }

        //判断邮箱是否合法
        if (!InputValidator.isEmail(email)) {
            Toast.makeText(context, "输入的邮箱不正确", Toast.LENGTH_LONG).show();
            return;
        }

        presenter.sendVerifyCode(email);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        emailInput = findViewById(R.id.et_1);
        sendCodeButton = findViewById(R.id.but_0);
        passwordInput = findViewById(R.id.et_4);
        confirmPasswordInput = findViewById(R.id.et_2);
        codeInput = findViewById(R.id.et_3);
        // context must be assigned before init, because initDialogs builds the loading dialog from
        // it.
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its timer no longer posts label updates to a destroyed screen;
        // the dialogs are dismissed for the same reason.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    /**
     * 返回一个Presenter对象
     */
    @Override
    protected ForgetPasswordPresenter<PasswordView> createPresenter() {
        return new ForgetPasswordPresenter<PasswordView>();
    }

    @Override
    public void hideLoading() {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * 发送验证码成功回调
     */
    @Override
    public void showMessage(String content) {
        targetEmail = content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Disabled until the countdown ends, so no second code can be requested meanwhile.
                sendCodeButton.setEnabled(false);
                // Worked timing: the first tick runs at once and shows 59s, then one second passes
                // per tick. About 59 seconds later countdown reaches 0, the timer stops and the
                // button gets back its original label and is enabled.
                countdown = 60;
                countdownTimer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so each tick posts the
                        // decrement and label change back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countdown--;
                                sendCodeButton.setText(countdown +
                                        "s后重新获取");
                                if (countdown == 0) {
                                    countdownTimer.cancel();
                                    sendCodeButton.setText("发送验证码");
                                    sendCodeButton.setEnabled(true);
                                }
                            }
                        });
                    }
                };
                countdownTimer.schedule(task, 0, 1000);
                Toast.makeText(context, "邮箱验证码发送成功", Toast.LENGTH_SHORT).show();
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

    /**
     * 显示重置密码结果
     * 成功时关闭当前界面
     */
    @Override
    public void showResult(String result, String info, boolean isSuccess) {
        // ResetResultRunnable fills and shows messageDialog on the UI thread; its button listener
        // finishes this screen only when isSuccess is true.
        runOnUiThread(new ResetResultRunnable(this, result, info, isSuccess));
    }
}
