/*
 * A reward popup showing the current credit total and the amount just earned. The value, amount
 * and doubled flag are plain fields read only in onCreate, so they must be set before the dialog
 * is first shown; setting them later does not change the views. The close control uses a stored
 * click listener if one exists; otherwise it cancels the dialog.
 */
package com.cyvavo.rkProblem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;

/**
 * 获得奖励的弹窗回馈
 */
public class RewardDialog extends Dialog {
    private long value;
    private int amount;
    private boolean doubled;
    private TextView valueView;
    private TextView amountView;
    private TextView doubleView;
    private TextView closeButton;
    private View.OnClickListener buttonListener;

    public RewardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置现有信用点
     * @param value 信用点
     */
    public void setValue(long value) {
        this.value = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_reward);
        valueView = findViewById(R.id.text_value);
        amountView = findViewById(R.id.text_amount);
        doubleView = findViewById(R.id.text_double);
        closeButton = findViewById(R.id.text_close);
        valueView.setText(String.valueOf(value));
        // When doubled, the shown gain is twice the amount (amount 15 shows +30) and the double
        // label is made visible. Otherwise the label keeps its layout visibility.
        if (doubled) {
            amountView.setText("+" + (amount * 2));
            doubleView.setVisibility(View.VISIBLE);
        } else {
            amountView.setText("+" + amount);
        }
        // Without a custom listener, the close text just cancels the dialog.
        if (buttonListener != null) {
            closeButton.setOnClickListener(buttonListener);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
    }

    /**
     *  设置获得的信用点
     * @param amount 信用点
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 设置是否双倍奖励
     * @param doubled 是否双倍
     */
    public void setDoubled(boolean doubled) {
        this.doubled = doubled;
    }
}
