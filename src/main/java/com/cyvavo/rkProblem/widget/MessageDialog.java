/*
 * A one-button message popup. The title, message and button text are stored in fields and written
 * to the views in onCreate, and the setters also update the views when they already exist. The
 * button click goes to a Callback, and the dialog does not close itself on that click.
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
 * 消息提示框，可设置按钮的监听器
 */
public class MessageDialog extends Dialog {
    private String title;
    private String message;
    private String buttonText;
    private TextView titleView;
    private TextView messageView;
    private Button button;
    /**
     * Called on each button click; the handler bound in onCreate reads this field only when the
     * button is tapped.
     */
    private Callback listener;

    public MessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置按钮文本
     * @param buttonText 按钮文本
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (button != null) {
            button.setText(buttonText);
        }
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public void setListener(final Callback listener) {
        this.listener = listener;
        // After onCreate, the button is rebound to this listener; before it, onCreate's handler
        // picks up the field.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick();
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
        if (titleView != null) {
            messageView.setText("　" + message);
        }
    }

    /**
     * 设置标题
     * @param title 消息标题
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

        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.text_title);
        messageView = findViewById(R.id.text_message);
        button = findViewById(R.id.button_ok);
        titleView.setText(title);
        // A full-width space is prefixed to indent the message's first line, as in setMessage.
        messageView.setText("　" + message);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick();
            }
        });
    }

    public interface Callback {
        void onButtonClick();
    }
}
