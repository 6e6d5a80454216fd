/*
 * Lets a user compose a four-option choice question and submit it through the presenter: chapter,
 * stem, options, examine point, answer, price, originality, and an analysis built from text
 * paragraphs and images. Each text field is edited in another activity started for a result, and
 * onActivityResult routes the returned text by request code into the matching view and question
 * field. Picked images go through a crop activity and are handed to the presenter;
 * addQuestionImage and addAnalysisImage then place a bitmap view and keep its bytes in a map keyed
 * by that view. butOnSubmit reads both layouts back in child order to build the upload. Every
 * presenter callback posts its UI work with runOnUiThread, and one shared message dialog is
 * reconfigured on each use.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Chapter;
import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.presenter.QuestionPublishPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.ChapterArrayAdapter;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.view.QuestionPublishView;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteChoiceActivity extends BaseMvpActivity<QuestionPublishView, QuestionPublishPresenter<QuestionPublishView>> implements QuestionPublishView {

    private Context context;
    /**
     * Package-private so NetworkErrorRunnable and its dismiss listener can reuse it; its title,
     * message and listener are replaced before every show.
     */
    MessageDialog messageDialog;
    private LoadingDialog loadingDialog;
    private Spinner chapterSpinner;
    private ChapterArrayAdapter chapterAdapter;
    private TextView titleText;
    private TextView optionAText;
    private TextView optionBText;
    private TextView optionCText;
    private TextView optionDText;
    private TextView examinePointText;
    private ImageView optionAImage;
    private ImageView optionBImage;
    private ImageView optionCImage;
    private ImageView optionDImage;
    private LinearLayout questionImageLayout;
    private LinearLayout analysisLayout;
    private ImageView addQuestionImageButton;
    /**
     * Number of images now in questionImageLayout; at 3 the add button is hidden, and removing an
     * image while at 3 shows the button again.
     */
    private int questionImageCount;
    /**
     * Number of analysis images; butOnAddAnalysisimg refuses a new one at 3, and clicking an image
     * removes it and decrements this.
     */
    private int analysisImageCount;
    /**
     * Number of analysis paragraphs added, including any left empty; butOnAddAnalysistext caps it
     * at 8, and an empty edit result decrements it.
     */
    private int analysisTextCount;
    /**
     * One shared LayoutParams object given to every paragraph and image view added at runtime.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Target of the next request-7 result: set when a paragraph is created or clicked.
     */
    private TextView lastAnalysisText;
    private ConfirmDialog optionDialog;
    /**
     * Collects answer, price, originality and edited field values as they change; butOnSubmit
     * fills in the rest before publishing.
     */
    private ChoiceQuestion question;
    /**
     * Maps each question image view to the byte source it was created with; an entry is removed
     * together with its view.
     */
    private Map<ImageView, byte[]> questionImageData;
    private Map<ImageView, byte[]> analysisImageData;



    private void showExitConfirm() {
        // Reuses the confirm dialog: the negative button only dismisses it, while the positive one
        // finishes the activity without submitting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                optionDialog.setDialogTitle("退出出题");
                optionDialog.setMessage("您出题结果还未提交，退出将无法保存，是否退出出题页面?");
                optionDialog.setPositiveText("退出");
                optionDialog.setNegativeText("点错了");
                optionDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onNegativeClick() {
                        optionDialog.cancel();
                    }

                    @Override
                    public void onPositiveClick() {
                        finish();
                    }
                });
                optionDialog.show();
            }
        });
    }

    /**
     * 初始化各部件统一的LayoutParams对象
     */
    private void initLayoutParams() {
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Converts 5 dp to pixels and truncates the result; at density 2.0 this is 10, giving 20
        // px left and right and 10 px top and bottom.
        int margin = (int)(5 * dm.density);
        itemLayoutParams.setMargins(margin * 2, margin, margin * 2, margin);
    }

    private void initDialogs() {
        loadingDialog = new LoadingDialog(context, R.style.dialog_loading_common);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        // Neither dialog can be dismissed by back or an outside touch, so the loading dialog stays
        // until hideLoading and the message dialog stays until its button is pressed.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        messageDialog = new MessageDialog(context, R.style.dialog_message_common);
        messageDialog.setButtonText("确认");
        messageDialog.setCancelable(false);
        optionDialog = new ConfirmDialog(this, R.style.dialog_message_common);
    }

    public void addAnalysisText() {
        // The new paragraph is appended after every existing analysis child and becomes
        // lastAnalysisText, so the next request-7 result lands in it.
        final TextView analysisText = new TextView(context);
        analysisText.setLayoutParams(itemLayoutParams);
        analysisText.setTextColor(context.getResources().getColor(R.color.text_dark));
        analysisText.setTextSize(16f);
        analysisText.setLineSpacing(0f, 1.4f);
        analysisText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑结果写回被点击的段落
                lastAnalysisText = analysisText;
                Intent intent = new Intent(context, InputContentActivity.class);
                intent.putExtra("type", 3);
                String content = analysisText.getText().toString();
                // Stored text starts with the ideographic space added in onActivityResult, so
                // substring(1) sends only the typed text back to the editor.
                if (!content.equals("")) {
                    intent.putExtra("content", content.substring(1));
                }
                startActivityForResult(intent, 7);
            }
        });
        analysisText.setHint("点击输入解析内容");
        analysisLayout.addView(analysisText);
        analysisTextCount += 1;
        lastAnalysisText = analysisText;
    }

    protected void initComponents() {
        initStatusBar();
        // Dialogs and layout params are created before the chapter load begins, since the view
        // callbacks the presenter drives use them.
        initDialogs();
        initLayoutParams();
        presenter.loadChapters();
    }

    public void butOnAddAnalysisimg(View v) {
        // The limit is checked before the picker opens; at the limit a message dialog explains it
        // instead.
        if (analysisImageCount == 3) {
            showMessage("添加失败","选择题解析最多可添加3张图片，"
                    + "目前已经达到添加上限，可删除之后重新添加。");
        } else {
            // The cropped result comes back as an analysis image.
            pickImage(ADD_ANALYSIS_IMAGE);
        }
    }

    public void butOnAddAnalysistext(View v) {
        if (analysisTextCount == 8) {
            showMessage("添加失败","选择题解析最多可添加8个段落，"
                    + "目前已经达到段落上限，可删除之后重新添加。");
        } else {
            // The empty paragraph is created first so this request-7 result has a target; an empty
            // result removes it again.
            addAnalysisText();
            Intent intent = new Intent(context, InputContentActivity.class);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 7);
        }
    }

    public void butOnBack(View v) {
        showExitConfirm();
    }

    public void butOnCqClick(View v) {
        // Request codes 1 to 6 tell onActivityResult which view and question field the returned
        // text belongs to; type 1 marks an option editor, 2 the examine point and 3 an analysis
        // paragraph.
        switch (v.getId()) {
            case R.id.wc_button_title:
                Intent titleIntent = new Intent(context, ChoiceTitleActivity.class);
                String content = titleText.getText().toString();
                // The title is passed only when non-empty, while the option and examine point
                // editors always receive their current text, possibly empty.
                if (content != null && !content.equals("")) {
                    titleIntent.putExtra("content", content);
                }
                startActivityForResult(titleIntent, 1);
                break;
            case R.id.iw_a_option:
                Intent intentA = new Intent(context, InputContentActivity.class);
                intentA.putExtra("type", 1);
                intentA.putExtra("content", optionAText.getText().toString());
                startActivityForResult(intentA, 2);
                break;
            case R.id.iw_b_option:
                Intent intentB = new Intent(context, InputContentActivity.class);
                intentB.putExtra("type", 1);
                intentB.putExtra("content", optionBText.getText().toString());
                startActivityForResult(intentB, 3);
                break;
            case R.id.iw_c_option:
                Intent intentC = new Intent(context, InputContentActivity.class);
                intentC.putExtra("type", 1);
                intentC.putExtra("content", optionCText.getText().toString());
                startActivityForResult(intentC, 4);
                break;
            case R.id.iw_d_option:
                Intent intentD = new Intent(context, InputContentActivity.class);
                intentD.putExtra("type", 1);
                intentD.putExtra("content", optionDText.getText().toString());
                startActivityForResult(intentD, 5);
                break;
            case R.id.wc_button_examinepoint:
                Intent intentExamine = new Intent(context, InputContentActivity.class);
                intentExamine.putExtra("type", 2);
                intentExamine.putExtra("content", examinePointText.getText().toString());
                startActivityForResult(intentExamine, 6);
                break;
            default:
        }
    }

    public void butOnHelp(View v) {
        Intent helpIntent = new Intent(context, WebBrowserActivity.class);
        // 帮助页面的基础地址由native层提供
        helpIntent.putExtra("url", ConfigData.dataFromJNI(41) + "3.html");
        helpIntent.putExtra("title", "出题详细教程");
        startActivity(helpIntent);
    }

    private View selectedMoneyView;

    public void butOnMoneyClick(View v) {
        // The chosen amount button is disabled and the previous one re-enabled, so at most one
        // amount shows as selected, like a radio group.
        v.setEnabled(false);
        if (selectedMoneyView != null) {
            selectedMoneyView.setEnabled(true);
        }
        selectedMoneyView = v;
        // Each button maps to a fixed amount from 0 to 500; any other id leaves the amount
        // unchanged.
        switch (v.getId()) {
            case R.id.wc_money_0:
                question.setCqmoney(0);
                break;
            case R.id.wc_money_100:
                question.setCqmoney(100);
                break;
            case R.id.wc_money_200:
                question.setCqmoney(200);
                break;
            case R.id.wc_money_300:
                question.setCqmoney(300);
                break;
            case R.id.wc_money_400:
                question.setCqmoney(400);
                break;
            case R.id.wc_money_500:
                question.setCqmoney(500);
                break;
            default:
        }
    }

    public void butOnSubmit(View v) {
        Chapter chapter = (Chapter) chapterSpinner.getSelectedItem();
        String title = titleText.getText().toString();
        String optionA = optionAText.getText().toString();
        String optionB = optionBText.getText().toString();
        String optionC = optionCText.getText().toString();
        String optionD = optionDText.getText().toString();
        String examinePoint = examinePointText.getText().toString();
        // Checks run in order and only the first failure is shown as a toast; nothing is sent
        // until all of them pass.
        if (chapter == null) {
            Toast.makeText(context, "请选择题目所属的章节", Toast.LENGTH_LONG).show();
        } else if (title == null || title.equals("")) {
            Toast.makeText(context, "题目主干不能为空", Toast.LENGTH_LONG).show();
        } else if (optionA == null || optionA.equals("")
                || optionB == null || optionB.equals("")
                || optionC == null || optionC.equals("")
                || optionD == null || optionD.equals("")) {
            Toast.makeText(context, "选择题选项不能为空", Toast.LENGTH_LONG).show();
        } else if (examinePoint == null || examinePoint.equals("")) {
            Toast.makeText(context, "选择题考点不能为空哦", Toast.LENGTH_LONG).show();
        } else if (question.getCqanswer() == 0) {
            Toast.makeText(context, "请设置本题的正确答案", Toast.LENGTH_LONG).show();
        } else if (question.getCqmoney() != 0 && analysisImageCount == 0 && analysisTextCount == 0) {
            Toast.makeText(context, "当解析为空时，查看解析金额必须为免费。", Toast.LENGTH_LONG).show();
        } else {
            // The examine point is not set here; it reaches question only through request 6 in
            // onActivityResult.
            question.setSid(UserFragment.currentUser.getSid());
            question.setCid(chapter.getCid());
            question.setCqtitle(title);
            question.setCqa(optionA);
            question.setCqb(optionB);
            question.setCqc(optionC);
            question.setCqd(optionD);
            List<byte[]> questionImages = new ArrayList<>();
            // Image bytes are listed in the layout's child order, which is the order the images
            // were added, each looked up by its view in questionImageData.
            for (int index = 0; index < questionImageLayout.getChildCount(); index++) {
                View view = questionImageLayout.getChildAt(index);
                questionImages.add(questionImageData.get(view));
            }
            // 解析内容以"|"分隔：文字段落转义"\"和"|"，图片记录其所在位置
            StringBuffer questionAnalysis = new StringBuffer();
            List<byte[]> analysisImages = new ArrayList<>();
            List<Integer> analysisImagePositions = new ArrayList<>();
            // Paragraphs and images are written in layout order. Each image is written as its
            // child index in analysisLayout; that index counts empty paragraphs too, even though
            // they are skipped. analysisImagePositions holds the same indices and analysisImages
            // the matching bytes, in step.
            for (int index = 0; index < analysisLayout.getChildCount(); index++) {
                View view = analysisLayout.getChildAt(index);
                if (view instanceof TextView) {
                    String text = ((TextView) view).getText().toString();
                    if (text != null && !text.equals("")) {
                        // Backslashes are doubled before bars are escaped, so the backslashes
                        // added for bars are not doubled again. Example: a paragraph showing
                        // ideographic space plus a|b\c, then an image at child 1, then x, builds
                        // |a\|b\\c|1|x.
                        questionAnalysis.append("|" + text.substring(1).replace("\\", "\\\\").replace("|", "\\|"));
                    }
                } else if (view instanceof ImageView) {
                    questionAnalysis.append("|" + (index));
                    analysisImagePositions.add(index);
                    analysisImages.add(analysisImageData.get(view));
                }
            }
            if (questionAnalysis.length() > 0) {
                // Drops the separator before the first entry, giving a\|b\\c|1|x for the example
                // above; an empty analysis stays an empty string.
                questionAnalysis.deleteCharAt(0);
            }
            question.setCqanalysis(questionAnalysis.toString());
            // Images travel separately from the text; the positions list matches the numbers
            // written into the analysis string, one per image.
            presenter.publishQuestion(question, questionImages, analysisImages, analysisImagePositions);
        }
    }

    public void cbOnOriginal(View v) {
        // The checkbox's state after each click is copied into the question.
        question.setOriginal(((CheckBox) v).isChecked());
    }

    public void mvOnAddCqimg(View v) {
        // No count check here; hiding the add button at three images keeps the count from going
        // higher.
        pickImage(ADD_QUESTION_IMAGE);
    }

    public void mvOnOptionClick(View v) {
        // Resets the previously chosen option's image to its normal drawable before marking the
        // clicked one, so only one option shows as checked.
        if (question.getCqanswer() != 0) {
            setAnswerImage(question.getCqanswer());
        }
        ((ImageView) v).setImageResource(R.drawable.option_checked);
        switch (v.getId()) {
            case R.id.iv_a_option:
                question.setCqanswer(1);
                break;
            case R.id.iv_b_option:
                question.setCqanswer(2);
                break;
            case R.id.iv_c_option:
                question.setCqanswer(3);
                break;
            case R.id.iv_d_option:
                question.setCqanswer(4);
                break;
            default:
        }
    }

    /**
     * Request codes for picking a question image or an analysis image; pickImage reuses the same
     * code when it starts the crop activity, so the crop result comes back here under it.
     */
    private final static int ADD_QUESTION_IMAGE = 101;

    private final static int ADD_ANALYSIS_IMAGE = 102;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editor results use the custom result code 200 with a content extra; the image results
        // below use RESULT_OK and are handled in a second switch.
        if (resultCode == 200 && data != null) {
            String content = data.getStringExtra("content");
            switch (requestCode) {
                case 1:
                    // Each "#{daan}" placeholder is styled for display only. Submit reads
                    // getText().toString(), which drops the styling and keeps the text as typed.
                    titleText.setText(ChoiceTitleActivity.markPlaceholders(content));
                    break;
                case 2:
                    // Options are stored in question as they return, and butOnSubmit sets them
                    // again from the views.
                    question.setCqa(content);
                    optionAText.setText(content);
                    break;
                case 3:
                    question.setCqb(content);
                    optionBText.setText(content);
                    break;
                case 4:
                    question.setCqc(content);
                    optionCText.setText(content);
                    break;
                case 5:
                    question.setCqd(content);
                    optionDText.setText(content);
                    break;
                case 6:
                    question.setExaminepoint(content);
                    examinePointText.setText(content);
                    break;
                case 7:
                    // An empty result deletes the paragraph being edited, whether it was just
                    // added or an existing one was cleared.
                    if (content.equals("")) {
                        analysisLayout.removeView(lastAnalysisText);
                        analysisTextCount -= 1;
                    } else {
                        // The leading ideographic space indents the paragraph; the code that reads
                        // it back strips it with substring(1).
                        lastAnalysisText.setText("\u3000" + content);
                    }
                    break;
                default:
            }
        }
        // This switch runs for every result after the text switch; request codes 1 to 7 fall
        // through to its default.
        switch (requestCode) {
            case ADD_QUESTION_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The crop activity returns the path of the cropped image, and the request
                    // code is passed on unchanged, so the presenter sees 101 or 102.
                    String path = data.getStringExtra("path");
                    presenter.addImage(requestCode, path);
                }
                break;
            case ADD_ANALYSIS_IMAGE:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("path");
                    presenter.addImage(requestCode, path);
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_choice);
        chapterSpinner = findViewById(R.id.wc_spinner_chpter);
        titleText = findViewById(R.id.wc_button_title);
        optionAText = findViewById(R.id.wc_button_option_a);
        optionBText = findViewById(R.id.wc_button_option_b);
        optionCText = findViewById(R.id.wc_button_option_c);
        optionDText = findViewById(R.id.wc_button_option_d);
        examinePointText = findViewById(R.id.wc_button_examinepoint);
        optionAImage = findViewById(R.id.iv_a_option);
        optionBImage = findViewById(R.id.iv_b_option);
        optionCImage = findViewById(R.id.iv_c_option);
        optionDImage = findViewById(R.id.iv_d_option);
        questionImageLayout = findViewById(R.id.wc_layout_qpictures);
        addQuestionImageButton = findViewById(R.id.iv_add_cq_img);
        analysisLayout = findViewById(R.id.wc_layout_analysis);
        questionImageCount = 0;
        analysisImageCount = 0;
        analysisTextCount = 0;
        // context must be set before initComponents, since the dialogs are built with it.
        context = this;
        question = new ChoiceQuestion();
        questionImageData = new HashMap<>();
        analysisImageData = new HashMap<>();
        initComponents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through the same exit confirmation as the on-screen
        // back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the given answer's option image back to its unselected drawable; 0 or any value outside
     * 1 to 4 changes nothing.
     */
    private void setAnswerImage(int answer) {
        switch (answer) {
            case 1:
                optionAImage.setImageResource(R.drawable.option_a_normal);
                break;
            case 2:
                optionBImage.setImageResource(R.drawable.option_b_normal);
                break;
            case 3:
                optionCImage.setImageResource(R.drawable.option_c_normal);
                break;
            case 4:
                optionDImage.setImageResource(R.drawable.option_d_normal);
                break;
            default:
        }
    }
    @Override
    protected QuestionPublishPresenter<QuestionPublishView> createPresenter() {
        return new QuestionPublishPresenter<>();
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("登录状态失效");
                messageDialog.setMessage("您的账号已在其他设备登录，当前登录状态已经失效，请重新登录。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // Every activity on the stack is finished before the login screen starts,
                        // and then this one is finished as well.
                        ActivityStack.finishAll();
                        startActivity(intent);
                        finish();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("出题成功");
                messageDialog.setMessage("您成功上传了一道选择题，感谢您对星题库的帮助。管理员将在三天内审核并回复，请耐心等待。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                });
                messageDialog.show();
            }
        });
    }

    public void pickImage(final int requestCode) {
        final Widget.Builder widgetBuilder = Widget.newDarkBuilder(context);
        widgetBuilder.title("选择出题插图");
        widgetBuilder.toolBarColor(context.getResources().getColor(R.color.theme_write));
        widgetBuilder.statusBarColor(context.getResources().getColor(R.color.theme_write));
        Album.image(context).singleChoice()
            .camera(true)
            .widget(widgetBuilder.build())
            .filterSize(new com.yanzhenjie.album.Filter<Long>() {
                // 排除不大于10KB或不小于5MB的图片
                @Override
                public boolean filter(Long input) {
                    // Returning true excludes a file: anything of 10240 bytes or less, or 5242880
                    // bytes or more, is filtered out and, with afterFilterVisibility(false),
                    // hidden.
                    return input <= 10 * 1024 || input >= 5 * 1024 * 1024;
                }
            })
            .filterMimeType(new com.yanzhenjie.album.Filter<String>() {
                @Override
                public boolean filter(String input) {
                    // GIF images are excluded; every other MIME type passes.
                    if (input.equals("image/gif")) {
                        return true;
                    }
                    return false;
                }
            })
            .afterFilterVisibility(false)
            .columnCount(3)
            .onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                @Override
                public void onAction(@NonNull ArrayList<AlbumFile> input) {
                    Intent intent = new Intent(context, ShearImageActivity.class);
                    // Single choice mode means the first entry is the picked file; it goes to the
                    // crop activity under the caller's request code.
                    intent.putExtra("path", input.get(0).getPath());
                    startActivityForResult(intent, requestCode);
                }
            })
            .start();
    }

    @Override
    public void showRetry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("章节列表为空");
                messageDialog.setMessage("您的所选的科目章节列表为空，暂时无法出题。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setMessage("加载中");
                loadingDialog.show();
            }
        });
    }

    @Override
    public void showChapters(final List<Chapter> chapterList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new adapter and replaces any earlier one on the spinner.
                chapterAdapter = new ChapterArrayAdapter(context, android.R.layout.simple_spinner_item, chapterList);
                chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                chapterSpinner.setAdapter(chapterAdapter);
                chapterSpinner.setSelection(chapterList.size());
            }
        });
    }

    @Override
    public void addQuestionImage(final Bitmap bitmap, final byte[] source) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView iv = new ImageView(context);
                iv.setLayoutParams(itemLayoutParams);
                iv.setImageBitmap(bitmap);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked before decrementing: removing one image from a full set of three
                        // shows the add button again.
                        if (questionImageCount == 3) {
                            addQuestionImageButton.setVisibility(View.VISIBLE);
                        }
                        questionImageCount -= 1;
                        questionImageLayout.removeView(iv);
                        questionImageData.remove(iv);
                        iv.setImageBitmap(null);
                    }
                });
                questionImageLayout.addView(iv);
                // The source bytes, not the bitmap, are what butOnSubmit uploads for this view.
                questionImageData.put(iv, source);
                questionImageCount += 1;
                Toast.makeText(context, "插入图片成功，单击可删除", Toast.LENGTH_LONG).show();
                if (questionImageCount == 3) {
                    addQuestionImageButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void addAnalysisImage(final Bitmap bitmap, final byte[] source) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView iv = new ImageView(context);
                iv.setLayoutParams(itemLayoutParams);
                iv.setImageBitmap(bitmap);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the count and the map entry change; later children shift down and
                        // get new indices on submit.
                        analysisImageCount -= 1;
                        analysisLayout.removeView(iv);
                        analysisImageData.remove(iv);
                        iv.setImageBitmap(null);
                    }
                });
                // Images join the analysis after its existing children, so their child index is
                // their position in the submitted analysis string.
                analysisLayout.addView(iv);
                analysisImageData.put(iv, source);
                analysisImageCount += 1;
                Toast.makeText(context, "插入图片成功，单击可删除", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
	public void showNetworkError(boolean finishOnConfirm) {
		// Shows the network error dialog. When finishOnConfirm is true, pressing its button also
		// closes this activity.
		runOnUiThread(new NetworkErrorRunnable(this, finishOnConfirm));
	}

    @Override
    public void showMessage(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button here only dismisses the shared dialog, replacing any listener set by
                // an earlier use.
                messageDialog.setDialogTitle(title);
                messageDialog.setMessage(message);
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
}
