/*
 * Lets the user edit the stem of a choice question and mark one answer slot with the placeholder
 * "#{daan}". The text arrives in the "content" extra. A text watcher restyles every placeholder
 * after each edit, and the answer button inserts one at the cursor. Submitting checks the slot
 * count and length through InputValidator and returns the text with result code 200. Every
 * rejection is shown through one shared message dialog.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.widget.MessageDialog;

public class ChoiceTitleActivity extends BaseCompatActivity {

    private EditText answerInput;

    /**
     * Built once in initDialog with a fixed title; showMessage swaps in the message before each
     * show.
     */
    private MessageDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choice_answer);
        answerInput = findViewById(R.id.answerInput);

        initView();
    }

    protected void initView() {
        initStatusBar();
        setupEditor();

        initDialog();
    }

    private void initDialog() {
        dialog = new MessageDialog(this, R.style.TipDialog);
        dialog.setButtonText("确认");
        dialog.setCancelable(false);
        dialog.setDialogTitle("输入有误");
        dialog.setListener(new MessageDialog.Callback() {
            @Override
            public void onButtonClick() {
                dialog.cancel();
            }
        });
    }

    private void setupEditor() {
        // Attached before the prefilled text is set below, so that text also passes through
        // afterTextChanged and shows its placeholders styled.
        answerInput.addTextChangedListener(new TextWatcher() {
            // replace 会再次触发本回调，用 init 标记跳过这一次
            boolean init = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (init) {
                    String content = s.toString();
                    // Text without a placeholder is put back as an unstyled copy, and text with
                    // one gets every placeholder styled. Both branches clear init first, so the
                    // re-entrant call takes the else branch and only resets the flag, leaving the
                    // next real edit to be restyled.
                    if (InputValidator.countDaanPlaceholders(content) == 0) {
                        init = false;
                        s.replace(0, content.length(), new SpannableStringBuilder(content));
                    } else {
                        init = false;
                        s.replace(0, content.length(), markPlaceholders(content));
                    }
                } else {
                    init = true;
                }
            }
        });

        String content = getIntent().getStringExtra("content");
        if (content != null && !content.equals("")) {
            answerInput.setText(content);
        }
    }

    /**
     * The text with each "#{daan}" placeholder styled in place, so the rest stays as typed (line
     * breaks, spaces, '<' and '&' included).
     */
    static SpannableStringBuilder markPlaceholders(String content) {
        SpannableStringBuilder styled = new SpannableStringBuilder(content);
        // Each match spans 7 characters, the length of "#{daan}". For "a#{daan}b" the only match
        // is at 1, and the three spans cover 1 to 8. The next search starts one past the match.
        for (int at = content.indexOf("#{daan}"); at >= 0; at = content.indexOf("#{daan}", at + 1)) {
            styled.setSpan(new ForegroundColorSpan(Color.parseColor("#8282ff")), at, at + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styled.setSpan(new StyleSpan(Typeface.BOLD), at, at + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styled.setSpan(new UnderlineSpan(), at, at + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    public void butOnAnswer(View v) {
        String content = answerInput.getText().toString();
        int count = InputValidator.countDaanPlaceholders(content);
        // Only one answer slot is allowed, so a new one is inserted only when none exists yet, at
        // the cursor position.
        if (count > 0) {
            showMessage("目前已经有了" + count + "个答案位，最多只能包含1个答案位，如果有多个答案请拆分成多个题目。");
            return;
        }

        int start = answerInput.getSelectionStart();
        answerInput.getText().insert(start, "#{daan}");
    }

    public void butOnBack(View v) {
        finish();
    }

    public void butOnSubmit(View v) {
        String content = answerInput.getText().toString();
        int count = InputValidator.countDaanPlaceholders(answerInput.getText().toString());
        if (count == 0) {
            showMessage("您还未插入答案位，每个题目至少要包含一个答案位喔。");
        } else if (count > 1){
            showMessage("目前已经有了" + count +"个答案位，最多只能包含1个答案位,请删除多余答案位。");
        } else if (content.length() > 7 && content.length() <= 127) {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            // The caller gets the edited text under "content" with result code 200.
            setResult(200, intent);
            finish();
        } else {
            showMessage("选择题题目主干不能仅包含一个答案位，必须包含题干、且题干内容最长为120个字符。");
        }
    }

    private void showMessage(String msg) {

        dialog.setMessage(msg);
        dialog.show();
    }
}
