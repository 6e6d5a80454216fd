/*
 * Shows one player's answering record in a ranking popup. setData stores the record and rank and
 * calls refreshViews, which fills whichever views exist. onCreate inflates the layout, binds the
 * views and, if a record was set before the dialog was built, fills them then. So setData may come
 * before or after the dialog is shown, and each view is null-checked because setData can run
 * before onCreate has bound anything.
 */
package com.cyvavo.rkProblem.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.tool.ConfigData;

/**
 * 关卡选择排行弹窗
 */
public class ChoiceWriteDialog extends Dialog {
    /**
     * Set only through setData; onCreate fills the views from it only when it is non-null.
     */
    private ChoiceWrite choiceWrite;
    private int rank;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView rankView;
    private TextView writeNumView;
    private TextView correctRateView;
    private TextView writeTimeView;
    private TextView oidNumView;
    private TextView scoreView;
    private Button closeButton;

    public ChoiceWriteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 刷新后用户信息
     */
    public void refreshViews() {
        if (avatarView != null) {
            // The avatar address is a configured base with the user id appended as the id query
            // parameter. Disk caching is off, so each refresh fetches the image again, and the
            // default avatar shows while loading or on error.
            ImageLoader.with(getContext()).load(Uri.parse(ConfigData.dataFromJNI(34) +
                    "?id=" + choiceWrite.getUid())).placeholder(R.drawable.img_avatar)
                    .error(R.drawable.img_avatar).diskCacheStrategy(DiskCacheStrategy.NONE).into(avatarView);
        }
        if (nicknameView != null) {
            nicknameView.setText(choiceWrite.getNickName());
        }
        if (rankView != null) {
            // A rank of zero or below is shown as 999+. For example, rank 0 gives "No: 999+" while
            // rank 12 gives "No: 12".
            if (rank <= 0) {
                rankView.setText("No: 999+");
            } else {
                rankView.setText("No: " + rank);
            }
        }
        if (writeNumView != null) {
            writeNumView.setText(String.valueOf(choiceWrite.getWriteNum()));
        }
        if (correctRateView != null) {
            // The correct rate is a percentage with two decimals: 7 correct of 20 written gives
            // 7*100/20 = 35.00. The multiply is done in int before the value becomes a double. A
            // zero correct count shows 0.00 without dividing.
            if (choiceWrite.getCorrectNum() == 0) {
                correctRateView.setText("0.00");
            } else {
                double d = choiceWrite.getCorrectNum() * 100;
                d = d / choiceWrite.getWriteNum();
                correctRateView.setText(String.format("%.2f", d));
            }
        }
        if (writeTimeView != null) {
            writeTimeView.setText(String.valueOf(choiceWrite.getWriteTime()));
        }
        if (oidNumView != null) {
            oidNumView.setText(String.valueOf(choiceWrite.getOidNum()));
        }
        if (scoreView != null) {
            // The shown score is the score averaged over the oid count: score 45 with oidNum 4
            // gives 11.25. A zero score shows 0.00 without dividing.
            if (choiceWrite.getScore() == 0) {
                scoreView.setText("0.00");
            } else {
                double d = choiceWrite.getScore();
                d = d / choiceWrite.getOidNum();
                scoreView.setText(String.format("%.2f", d));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rank);
        avatarView = findViewById(R.id.image_user_avatar);
        nicknameView = findViewById(R.id.text_user_nickname);
        rankView = findViewById(R.id.text_rank);
        writeNumView = findViewById(R.id.text_write_num);
        correctRateView = findViewById(R.id.text_correct_rate);
        writeTimeView = findViewById(R.id.text_write_time);
        oidNumView = findViewById(R.id.text_oid_num);
        scoreView = findViewById(R.id.text_score);
        closeButton = findViewById(R.id.button_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // A record given before onCreate had no views to go into, so it is applied now.
        if (choiceWrite != null) {
            refreshViews();
        }
    }

    /**
     * 设置用户答题数据
     * @param choiceWrite 用户数据
     */
    public void setData(ChoiceWrite choiceWrite, int rank) {
        // Refreshes at once; before onCreate every view is still null, and refreshViews writes
        // only to views that exist.
        this.choiceWrite = choiceWrite;
        this.rank = rank;
        refreshViews();
    }
}
