/*
 * Displays one notice from the time, title and content extras that NoticeActivity puts on its
 * intent; onCreate binds the three text views, and initContent sets the status bar colour and
 * fills the views.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.DateUtil;

public class NoticeContentActivity extends BaseCompatActivity {

    private TextView timeText, titleText, contentText;

    private Context context;

    // 按钮事件
    public void butOnBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_content);
        timeText = findViewById(R.id.text_time);
        titleText = findViewById(R.id.text_title);
        contentText = findViewById(R.id.text_content);
        context = this;
        initContent();
    }

    // 初始化页面内容
    protected void initContent() {
        // 设置状态栏颜色
        setStatusBarColor(context.getResources().getColor(R.color.lightgreen));
        Intent intent = getIntent();
        // A missing time extra falls back to 0 before DateUtil.formatDateTimeDot formats it.
        timeText.setText(DateUtil.formatDateTimeDot(intent.getLongExtra("time", 0)));
        titleText.setText(intent.getStringExtra("title"));
        // A full-width space is put in front to indent the first line of the content.
        contentText.setText("　" + intent.getStringExtra("content"));
    }

}
