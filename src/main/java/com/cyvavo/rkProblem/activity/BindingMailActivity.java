/*
 * Binds an email address to the current account in two steps: butOnSendCode validates the email
 * field and asks the presenter to send a code, then butOnBindMail validates the typed code and
 * asks the presenter to bind. The presenter reports back through the EmailBindView methods, and
 * each one posts its work with runOnUiThread so it can be called from any thread. The email field
 * is shared state: it is written on every send-code press and read by both the bind step and the
 * success dialog. One tipDialog is reused for every message, so each show replaces the previous
 * title, text and listener. onCreate must run first, because the dialogs and views used by the
 * callbacks are created there.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.EmailBindPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.view.EmailBindView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own EmailBindView, so the presenter built by createPresenter drives the loading
 * dialog, countdown and result dialogs shown here.
 */
public class BindingMailActivity extends BaseMvpActivity<EmailBindView, EmailBindPresenter<EmailBindView>> implements EmailBindView {

    private LoadingDialog loadingDialog;//加载动画

    private EditText emailInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Context context;
    /**
     * Created anew on each successful code send, and cancelled either when the countdown reaches
     * zero or in onDestroy.
     */
    private Timer countdownTimer;
    /**
     * Seconds left before the send button is re-enabled; it is only changed on the UI thread.
     */
    private int countdown;

    /**
     * Package-private so ConfirmTipTask and ConfirmTipCallback can reach it through their activity
     * reference.
     */
    MessageDialog tipDialog;
    /**
     * The address captured by the last send-code press, whether or not it passed validation; null
     * until the first press.
     */
    private String email;

    /**
     * Relies on context already being set, which onCreate does just before calling initAll.
     */
    private void initDialogs() {
        loadingDialog = new LoadingDialog(context, R.style.CustomLoadingDialogStyle);
        loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new app.dinus.com.loadingdrawable.render.circle.rotate.GearLoadingRenderer(this.context)));
        loadingDialog.setMessage("加载中");
        // Neither a tap nor the back key closes it, so it stays up until the presenter calls
        // hideLoading.
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(false);
        this.tipDialog = new MessageDialog(this, R.style.CustomProgressDialogStyle);
    }


    protected void initAll(){
        //初始化状态栏高度
        initStatusBar();
        initDialogs();
    }

    /**
     * 返回按钮的处理
     * @param v
     */
    public void butOnBack(View v){
        finish();
    }

    /**
     * 绑定邮箱按钮的处理
     * @param v
     */
    public void butOnBindMail(View v){
        String code = codeInput.getText().toString();
        if (code==null || code.equals("")) {
            Toast.makeText(this.context, "请输入邮箱验证码", Toast.LENGTH_LONG).show();
            return;
        } else if (!InputValidator.isDigitsOnly(code)) {
            Toast.makeText(this.context, "邮箱验证码不能为空且仅包含数字哦", Toast.LENGTH_LONG).show();  //验证失败
            return;
        }
        // Binds the address stored by the last send-code press, not what the email field holds
        // now. Edits made after sending are ignored; with no valid address sent, nothing is bound.
        if (email == null || !InputValidator.isEmail(email)) {
            Toast.makeText(this.context, "输入的邮箱不正确", Toast.LENGTH_LONG).show();
            return;
        }
        // The outcome arrives later through showBound, showResult or showLoginExpired.
        presenter.bindEmail(email, code);
    }

    /**
     * 发送验证码按钮
     * @param v
     */
    public void butOnSendCode(View v){
        // Stored before validation, so an invalid entry here also makes a later bind attempt fail
        // the email check.
        email = emailInput.getText().toString();
        if (email==null || email.equals("")) {
            Toast.makeText(this.context, "请输入要绑定的邮箱", Toast.LENGTH_LONG).show();  //验证失败
        } else if (!InputValidator.isEmail(email)){
            Toast.makeText(this.context, "输入的邮箱不正确", Toast.LENGTH_LONG).show();  //验证失败
        } else {
            // On success the presenter calls showCodeSent, which starts the resend countdown.
            presenter.sendVerifyCode(email);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mail);

        //初始化所有组件
        emailInput = findViewById(R.id.binding_mail_email);
        codeInput = findViewById(R.id.binding_mail_code);
        sendCodeButton = findViewById(R.id.binding_mail_send);

        // Must come before initAll, because initDialogs builds the loading dialog with this
        // context.
        context = this;  //记录下上下文，后边要用
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so that no tick tries to update the button after the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (this.tipDialog != null) {
            this.tipDialog.dismiss();
        }
    }

    @Override
    public void showBound(){
        // 提示绑定成功，确认后带回邮箱并关闭页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipDialog.setDialogTitle("绑定成功");
                tipDialog.setMessage("您的账号成功绑定邮箱。以后可以使用该邮箱登录、找回密码。");
                tipDialog.setButtonText("确定");
                tipDialog.setCancelable(false);
                tipDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent intent = new Intent();
                        // Hands the bound address back to the calling screen with result code 1
                        // under the key "value".
                        intent.putExtra("value", email);
                        setResult(1, intent);
                        finish();
                    }
                });
                tipDialog.show();
            }
        });
    }

    @Override
    protected EmailBindPresenter<EmailBindView> createPresenter() {
        return new EmailBindPresenter<>();
    }

    @Override
    public void hideLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showLoginExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipDialog.setDialogTitle("登录状态失效");
                tipDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
                tipDialog.setButtonText("重新登录");
                tipDialog.setCancelable(false);
                tipDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        // 点击按钮后回到登录界面
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Closes every activity on the stack before opening the login screen, so
                        // back cannot return to a screen with an invalid session.
                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });
                tipDialog.show();
            }
        });
    }

    @Override
    public void showCodeSent(){
        // 验证码发送成功，按钮进入60秒倒计时
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendCodeButton.setEnabled(false);
                // Example: the first tick runs at once and shows 59, and the 60th tick, about 59
                // seconds later, reaches 0 and re-enables the button.
                countdown = 60;
                countdownTimer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread, so the timer thread never touches
                                // countdown or the button directly.
                                countdown -= 1;
                                sendCodeButton.setText(countdown+"s后重新获取");
                                if (countdown == 0) {
                                    countdownTimer.cancel();
                                    sendCodeButton.setText("发送验证码");
                                    sendCodeButton.setEnabled(true);
                                }
                            }
                        });
                    }
                };
                // Zero delay with a 1000 ms period makes the button text change as soon as the
                // code is sent.
                countdownTimer.schedule(task, 0, 1000);
                Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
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
     * Closes the shared dialog and, when the task asked for it, finishes the activity.
     */
    class ConfirmTipCallback implements MessageDialog.Callback {

        final ConfirmTipTask task;
        ConfirmTipCallback(ConfirmTipTask task) {
            this.task = task;
        }

        @Override
        public void onButtonClick() {
            task.activity.tipDialog.cancel();
            if (task.finishAfter) {
                task.activity.finish();
            }
        }
    }

    /**
     * Carries the title, message and close flag into the UI thread so showResult can be called
     * from any thread.
     */
    class ConfirmTipTask implements Runnable {
        final BindingMailActivity activity;
        final String title;
        final String message;
        final boolean finishAfter;

        ConfirmTipTask(BindingMailActivity activity, String title, String message, boolean finishAfter) {
            this.activity = activity;
            this.title = title;
            this.message = message;
            this.finishAfter = finishAfter;
        }

        @Override
        public void run() {
            activity.tipDialog.setDialogTitle(this.title);
            activity.tipDialog.setMessage(this.message);
            activity.tipDialog.setButtonText("确定");
            activity.tipDialog.setCancelable(false);
            // A new callback is set on every show, which replaces any listener left by showBound
            // or showLoginExpired.
            activity.tipDialog.setListener(new ConfirmTipCallback(this));
            activity.tipDialog.show();
        }
    }

    @Override
    public void showResult(String title, String message, boolean close){
        // When close is true, confirming the dialog also finishes the activity.
        this.runOnUiThread(new ConfirmTipTask(this, title, message, close));
    }
}
