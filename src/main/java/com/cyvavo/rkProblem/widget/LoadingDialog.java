/*
 * A loading popup that shows an animated drawable as the background of a view, plus an optional
 * message. The drawable and message can be set before or after onCreate: each setter stores the
 * value and applies it only if the views are already bound, and onCreate applies whatever was
 * stored. Back-key dismissal is off by default and is turned on only by setBackCancelable.
 */
package com.cyvavo.rkProblem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import com.cyvavo.rkProblem.R;

public class LoadingDialog extends Dialog {
    private String message;
    private TextView messageView;
    private LoadingDrawable loadingDrawable;
    private View loadingView;
    /**
     * Defaults to false, so back presses are ignored unless setBackCancelable(true) is called.
     */
    private boolean cancelable;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置载入动画
     * @param loadingDrawable 载入动画
     */
    public void setLoadingDrawable(LoadingDrawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
        if (loadingView != null) {
            // setBackground exists from API 16 on; older versions use setBackgroundDrawable.
            // start() then begins the drawable's animation once it is attached.
            if (Build.VERSION.SDK_INT >= 16) {
                loadingView.setBackground(loadingDrawable);
            } else {
                loadingView.setBackgroundDrawable(loadingDrawable);
            }
            loadingDrawable.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        loadingView = findViewById(R.id.view_loading);
        messageView = findViewById(R.id.text_loading_message);
        // Without a stored message, the layout's own text is left in place.
        if (message != null) {
            messageView.setText(message);
        }

        if (loadingDrawable != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                loadingView.setBackground(loadingDrawable);
            } else {
                loadingView.setBackgroundDrawable(loadingDrawable);
            }
            loadingDrawable.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理用户按下返回键取消
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && cancelable) {
            // When cancelable, the back key's down event cancels the dialog at once and returns
            // true, marking it handled. Otherwise the event goes to the base dialog.
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The base dialog cancels on back unless its own flag says otherwise; this one follows
        // setBackCancelable.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    /**
     * 设置消息
     * @param message 消息文本
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * 设置按返回键是否会关闭
     * @param cancelable 是否关闭
     */
    public void setBackCancelable(boolean cancelable) {
        // Only stored; onKeyDown and onBackPressed read it on each key event, so it can change
        // while the dialog is showing.
        this.cancelable = cancelable;
    }
}
