/*
 * A two-button confirmation popup whose title, message and button texts are kept in fields and
 * copied onto the views in onCreate. Each setter also updates its view directly once the views
 * exist, so setters may be called before or after the dialog is shown. Button clicks are forwarded
 * to a Listener's onPositiveClick or onNegativeClick. The dialog does not dismiss itself on either
 * click, leaving that to the listener.
 */
package com.cyvavo.rkProblem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;

/**
 * 确认提示框,实现Listener接口的类根据接口会有两个回调方法,可被取消
 * */
public class ConfirmDialog extends Dialog {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Receives both button clicks; the handlers bound in onCreate read this field only at click
     * time.
     */
    private Listener listener;

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置确定键的文本
     * @param positiveText 确定键文本
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
    }

    /**
     * 设置取消键的文本
     * @param negativeText 取消键文本
     */
    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
        }
    }

    /**
     * 设置弹窗标题
     * @param title 标题文本
     */
    public void setDialogTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.text_title);
        messageView = findViewById(R.id.text_message);
        positiveButton = findViewById(R.id.button_confirm);
        negativeButton = findViewById(R.id.button_cancel);
        titleView.setText(title);
        // The message is prefixed with a full-width space, which indents its first line;
        // setMessage adds the same prefix.
        messageView.setText("　" + message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // These handlers read the listener field when clicked, so a listener set after onCreate is
        // still the one called.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveClick();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeClick();
            }
        });
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public void setListener(final Listener listener) {
        // When the views already exist, the buttons are rebound to the given listener directly.
        // Before onCreate, only the field is stored, and onCreate's handlers pick it up.
        this.listener = listener;
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNegativeClick();
                }
            });
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositiveClick();
                }
            });
        }
    }

    /**
     * 设置消息
     * @param message 消息文本
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText("　" + message);
        }
    }

    /**
     * Implemented by the caller: positive maps to the confirm button and negative to the cancel
     * button.
     */
    public interface Listener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
