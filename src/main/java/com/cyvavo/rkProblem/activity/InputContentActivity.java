/*
 * Edits one piece of question text whose kind comes from the int extra "type": 1 an answer option,
 * 2 a key point, 3 an explanation paragraph, 4 an article paragraph. onCreate binds the views.
 * applyTypeSettings reads the type and any existing "content" extra, then sets the title, hint and
 * rules text. butOnSubmit checks the text against that type's limits and either shows errorDialog
 * or returns the text to the caller with result code 200. Types 3 and 4 relabel the submit button
 * as a delete action while the field is empty. Type 0 or an unknown value leaves the screen
 * unconfigured and makes submit do nothing.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.widget.MessageDialog;

/**
 * 内容编辑界面
 */
public class InputContentActivity extends BaseCompatActivity {
    private TextView titleView;
    private EditText contentInput;
    private TextView hintView;
    private Button submitButton;
    private MessageDialog errorDialog;
    /**
     * Read once in applyTypeSettings so butOnSubmit applies the matching rules; 0 when the extra
     * is absent.
     */
    private int contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        titleView = findViewById(R.id.title_tv_4);
        contentInput = findViewById(R.id.content_et);
        hintView = findViewById(R.id.hint_tv);
        submitButton = findViewById(R.id.but_1);
        initView();
    }

    protected void initView() {
        initStatusBar();
        initErrorDialog();
        applyTypeSettings();
    }

    private void initErrorDialog() {
        // One dialog is reused for every error; showError only swaps its message before showing
        // it.
        errorDialog = new MessageDialog(InputContentActivity.this, R.style.dialog_rkb);
        errorDialog.setButtonText("确认");
        errorDialog.setCancelable(false);
        errorDialog.setDialogTitle("输入有误");
        errorDialog.setListener(new MessageDialog.Callback() {
            @Override
            public void onButtonClick() {
                // Only closes the dialog, so the user keeps the text and can go on editing.
                errorDialog.cancel();
            }
        });
    }

    private void applyTypeSettings() {
        Intent intent = getIntent();
        contentType = intent.getIntExtra("type", 0);
        String content = intent.getStringExtra("content");
        // Existing text is filled in before the switch, so the type 3 and 4 branches can pick the
        // starting button label from it.
        if (content != null && !content.equals("")) {
            contentInput.setText(content);
        }
        switch (contentType) {
            case 1:
                // 答案的选项
                titleView.setText("编辑选项");
                contentInput.setHint("请在此处输入该选项内容");
                hintView.setText("1.选择题选项最大长度为50字符。");
                break;
            case 2:
                // 选择题考点
                titleView.setText("编辑考点");
                contentInput.setHint("请在此处输入选择题考点");
                hintView.setText("1.选择题考点应简要，最大长度为18字符。");
                break;
            case 3:
                // 选择题解析
                titleView.setText("编辑解析");
                contentInput.setHint("请在此处输入解析内容");
                hintView.setText("1.选择题解析段落最大长度为500个字符。\n" +
                        "2.输入解析内容为空可删除该解析段落.\n" +
                        "3.为利于用户理解，解析内容不能为纯数字等不明字符。");
                // The label is set here for the starting text because the watcher added next fires
                // only on later edits.
                if (content == null || content.equals("")) {
                    submitButton.setText("删除解析");
                }
                // Keeps the button label in step with the field: empty shows the delete label, any
                // text shows 确定.
                contentInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        return;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        return;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() == 0) {
                            submitButton.setText("删除解析");
                        } else {
                            submitButton.setText("确定");
                        }
                        return;
                    }
                });
                break;
            case 4:
                // 文章段落
                titleView.setText("编辑文章段落");
                contentInput.setHint("请在此处输入文章段落内容");
                hintView.setText("1文章段落最大长度为500个字符。\n" +
                        "2.输入段落内容为空可删除该文章段落.\n" +
                        "3.为利于用户理解，段落内容不能为纯数字等不明字符。");
                // Same starting label rule as type 3, with the paragraph wording.
                if (content == null || content.equals("")) {
                    submitButton.setText("删除段落");
                }
                // Same label toggling as type 3, using the delete-paragraph label.
                contentInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        return;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        return;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() == 0) {
                            submitButton.setText("删除段落");
                        } else {
                            submitButton.setText("确定");
                        }
                        return;
                    }
                });
                break;
            // An unknown type keeps the layout's default texts and adds no watcher.
            case 0:
            default:
                break;
        }
    }

    /**
     * Leaves without setting a result, so the caller keeps its previous text.
     */
    public void butOnBack(View view) {
        finish();
    }

    public void butOnSubmit(View view) {
        String content = contentInput.getText().toString();
        switch (contentType) {
            case 1:
                // 答案选项
                if (!content.equals("") && content.length() <= 50) {
                    finishWithContent(content);
                } else {
                    showError("选择题选项内容不能为空，且不能大于50个字符。");
                }
                break;
            case 2:
                // 考点
                if (!content.equals("") && content.length() <= 18) {
                    finishWithContent(content);
                } else {
                    showError("考点不能为空，且应简要，不能大于18个字符。");
                }
                break;
            case 3:
                // 解析
                if (content.length() > 500) {
                    showError("解析内容不能大于500个字符，当前超出了" + (content.length() - 500) + "个字符。");
                    break;
                }
                if (InputValidator.isDigitsOnly(content)) {
                    showError("解析内容不能为纯数字，不利于用户理解，请简要描述一下解析内容。");
                    break;
                }
                finishWithContent(content);
                break;
            case 4:
                // 段落
                if (content.length() > 500) {
                    showError("文章段落不能大于500个字符，当前超出了" + (content.length() - 500) + "个字符。");
                    break;
                }
                if (InputValidator.isDigitsOnly(content)) {
                    showError("文章段落不能为纯数字，不利于用户理解，请简要描述一下解析内容。");
                    break;
                }
                finishWithContent(content);
                break;
            // Unknown types do nothing, so the screen stays open.
            case 0:
            default:
                break;
        }


    }

    private void showError(String info) {
        errorDialog.setMessage(info);
        errorDialog.show();
    }

    /**
     * Result code 200 with the text under "content", the same key the caller uses to supply the
     * starting text.
     */
    public void finishWithContent(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        setResult(200, intent);
        finish();
    }

}
