/*
 * Lets the user redeem a card key and reports the outcome in dialogs. butOnCdkey hands a non-empty
 * key to the presenter, which answers through showLoading, hideLoading, showMessage,
 * showLoginExpired and showExchanged. Each of these callbacks posts its work with runOnUiThread.
 * The two dialogs are built in initView during onCreate and dismissed in onDestroy. While vip is
 * false, the money and membership handlers show a notice that payment is unavailable.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.rotate.WhorlLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.CardExchangePresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.view.CardExchangeView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

/**
 * Card-key exchange screen. The presenter answers through the CardExchangeView callbacks. The screen
 * finishes with result code 2 once any exchange has succeeded.
 */
public class VipCoreActivity extends BaseMvpActivity<com.cyvavo.rkProblem.view.CardExchangeView, CardExchangePresenter<com.cyvavo.rkProblem.view.CardExchangeView>> implements CardExchangeView {

    private Context context;
    private EditText cdkeyInput;
    private MessageDialog messageDialog;
    private LoadingDialog loadingDialog;
    /**
     * When false, rlOnMoney and rlOnVip show the unsupported-payment dialog and return early.
     */
    private boolean vip;
    /**
     * Set by showExchanged on a successful exchange. Read when the screen closes.
     */
    private boolean exchanged;

    /**
     * Result code 2 is set only after a successful exchange; otherwise the activity's result is
     * left untouched.
     */
    private void finishWithResult() {
        if (exchanged)
            setResult(2);
        finish();
    }

    private void initDialogs() {
        // One message dialog is reused for every notice, so each caller resets its title, text,
        // button, cancelability and listener before showing it.
        messageDialog = new MessageDialog(this, R.style.parentDialog);

        loadingDialog = new LoadingDialog(context, R.style.customerDialog);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new WhorlLoadingRenderer(context)));
        // Neither touch nor back closes the loading dialog, so the user waits for the presenter.
        // Only hideLoading() cancels it.
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(false);
    }

    protected void initView() {
        setStatusBarColor(context.getResources().getColor(R.color.mianBright));

        initDialogs();
    }

    public void showUnsupportedDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("支付功能未开启");
                messageDialog.setMessage("当前支付功能在维护中，仅可通过卡密充值。加官方群咨询管理员兑换卡密哦，软考星题库感谢您的支持，欢迎加入星火官方Q群：123456789讨论。");
                messageDialog.setButtonText("确定");
                // This notice can be dismissed, unlike the login-expired and exchange-success
                // dialogs.
                messageDialog.setCancelable(true);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        messageDialog.cancel();
                    }
                });
                messageDialog.show();
            }
        });

    }

    public void butOnBack(View view) {
        finishWithResult();
    }

    public void butOnCdkey(View view) {
        String cdkey = cdkeyInput.getText().toString();
        // Blank input is stopped with a toast before any request, but text made only of spaces
        // still goes to the presenter.
        if (cdkey == null || cdkey.equals(""))
            Toast.makeText(context, "请输入卡密内容", Toast.LENGTH_SHORT).show();
        else {
            presenter.exchangeCard(cdkey);
        }
    }

    public void rlOnMoney(View view) {
        if (!vip) {
            showUnsupportedDialog();
            return;
        }

        switch (view.getId()) {
        }
    }

    public void rlOnVip(View view) {
        if (!vip) {
            showUnsupportedDialog();
            return;
        }

        switch (view.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core);

        cdkeyInput = findViewById(R.id.et_cdkey_input);

        context = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageDialog != null)
            messageDialog.dismiss();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishWithResult();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected CardExchangePresenter<com.cyvavo.rkProblem.view.CardExchangeView> createPresenter() {
        return new CardExchangePresenter<>();
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Since the loading dialog was made non-cancelable, this cancel is the only way it
                // closes.
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showLoginExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("登录状态失效");
                messageDialog.setMessage("兑换失败，您的账号已在其他设备登录，当前登录状态已经失效，请重新登录。");
                messageDialog.setButtonText("重新登录");
                // The dialog cannot be dismissed, so the button is the only way out of it.
                messageDialog.setCancelable(false);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Every activity tracked by the stack is finished before the login screen
                        // starts, so back cannot return to the expired session.
                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showMessage(String title, String source) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle(title);
                messageDialog.setMessage(source);
                messageDialog.setButtonText("确定");
                messageDialog.setCancelable(true);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        messageDialog.cancel();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showExchanged(int money, int vip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before the dialog is built, so closing the screen afterwards returns result
                // code 2.
                exchanged = true;
                messageDialog.setDialogTitle("卡密兑换成功");
                StringBuffer sourceBuffer = new StringBuffer();
                sourceBuffer.append("您成功使用了卡密，兑换了");
                // Zero amounts are left out of the text. For example, money 0 and vip 30 gives
                // "您成功使用了卡密，兑换了30天星会员，软考星题库感谢您的支持！".
                if (money != 0)
                    sourceBuffer.append(money + "个星火币,");
                if (vip != 0)
                    sourceBuffer.append(vip + "天星会员，");
                sourceBuffer.append("软考星题库感谢您的支持！");
                messageDialog.setMessage(sourceBuffer.toString());
                messageDialog.setButtonText("确定");
                // The success notice can only be closed with its button.
                messageDialog.setCancelable(false);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        messageDialog.cancel();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showLoading(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The given title becomes the loading dialog's message text.
                loadingDialog.setMessage(title);
                loadingDialog.show();
            }
        });
    }
}
