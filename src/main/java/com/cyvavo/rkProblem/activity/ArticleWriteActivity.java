/*
 * Builds an article from a title, a classify chosen in a spinner, a price and a vertical list of
 * text paragraphs and images, then hands it to the presenter for publishing. Paragraph text comes
 * back from InputContentActivity under request code 8. Images go through the Album picker and
 * ShearImageActivity under request code 103 before the presenter uploads them. The presenter
 * reports back through the ArticlePublishView methods, each of which posts its work to the UI
 * thread and mostly reuses the one shared messageDialog. On submit the children of contentLayout
 * are walked in order and turned into one pipe-separated string, with image bytes and their child
 * positions sent beside it.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.entity.ArticleClassify;
import com.cyvavo.rkProblem.presenter.ArticlePublishPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.ArticleClassifyAdapter;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.view.ArticlePublishView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleWriteActivity extends BaseMvpActivity<ArticlePublishView, ArticlePublishPresenter<ArticlePublishView>> implements ArticlePublishView{
    /**
     * Shared by every paragraph and image added to contentLayout; it is built once in
     * setupLayoutParams, so it must exist before the first view is added.
     */
    private LinearLayout.LayoutParams layoutParams;

    private EditText titleEdit;
    private Spinner classifySpinner;
    private LinearLayout contentLayout;
    /**
     * Count the paragraphs and images now in contentLayout; the add buttons cap them at 50 and 20,
     * and both being zero means the article has no content.
     */
    private int paragraphCount, imageCount;
    /**
     * The paragraph that the next result for request code 8 will fill in or remove; it is set both
     * when a paragraph is created and when one is tapped.
     */
    private TextView lastTextView;
    /**
     * Maps each inserted ImageView to the image bytes sent with the article; an entry leaves
     * together with its view when the image is tapped.
     */
    private Map<ImageView, byte[]> imageDataMap;
    /**
     * The price option currently disabled to mark it as chosen, or null before the first choice.
     */
    private View selectedMoneyView;

    private Context context;

    private Article article;

    private ArticleClassifyAdapter classifyAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Package-private so NetworkErrorTask and its listener can reuse this same dialog.
     */
    MessageDialog messageDialog;

    private void setupLayoutParams() {
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Margins are in dp: density times 5 gives 5dp vertically and twice that horizontally,
        // e.g. density 3.0 gives a margin of 15 px, so 30 px left and right and 15 px top and
        // bottom.
        int margin = (int) (metrics.density * 5);
        layoutParams.setMargins(margin * 2, margin, margin * 2, margin);
    }

    /**
     * Needs context to be set first, which onCreate does before initViews; both dialogs ignore
     * back presses and outside taps, so the user must press their button.
     */
    private void initDialogs() {
        loadingDialog = new LoadingDialog(context, R.style.dialog_loading_common);
        loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("加载中");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        messageDialog = new MessageDialog(this, R.style.dialog_message_common);
        messageDialog.setCancelable(false);
        messageDialog.setButtonText("确定");
    }

    @Override
    public void showAvatarUpdated() {
        // Tells the user the chosen subject has no article types and closes the activity when the
        // button is pressed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("没有可选文章类型");
                messageDialog.setMessage("您所选的科目，没有可选的学习文章类型，暂时不能出题哦。");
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
    public void showUploadedAvatar(final Bitmap avatar, final byte[] imageData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each inserted image gets its own ImageView so a tap removes exactly that image;
                // the click handler undoes the three additions below and clears the bitmap.
                final ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(avatar);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageCount--;
                        contentLayout.removeView(imageView);
                        imageDataMap.remove(imageView);
                        imageView.setImageBitmap(null);
                    }
                });
                contentLayout.addView(imageView);
                imageDataMap.put(imageView, imageData);
                imageCount++;
                Toast.makeText(context, "插入图片成功，单击可删除", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showClassifies(final List<ArticleClassify> classifies) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces any earlier adapter with one over the given list.
                classifyAdapter = new ArticleClassifyAdapter(context, android.R.layout.simple_spinner_item, classifies);
                classifyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                classifySpinner.setAdapter(classifyAdapter);
                classifySpinner.setSelection(classifies.size());
            }
        });
    }

    @Override
    public void showSaved() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Says the login was taken over on another device; confirming finishes every
                // activity tracked by ActivityStack and opens LoginActivity.
                messageDialog.setDialogTitle("登录状态失效");
                messageDialog.setMessage("您的账号已在其他设备登录，当前登录状态已经失效，请重新登录。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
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
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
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
                // Reports a successful publish and closes the activity on confirm.
                messageDialog.setDialogTitle("发表成功");
                messageDialog.setMessage("您成功发表了一篇文章，感谢您对星题库的帮助。");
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
    public void setEditable(boolean editable) {
        // The flag is passed on as finishOnConfirm, so true closes the activity once the network
        // error dialog is confirmed, while false only closes the dialog.
        runOnUiThread(new NetworkErrorTask(this, editable));
    }

    @Override
    public void showProfileFields(final String title, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a caller-supplied title and message, and its button only closes the
                // dialog; the add buttons use this for their limit messages.
                messageDialog.setDialogTitle(title);
                messageDialog.setMessage(error);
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
    protected ArticlePublishPresenter<ArticlePublishView> createPresenter() {
        return new ArticlePublishPresenter<>();
    }

    /**
     * Called from onCreate after context is set; the layout params must be ready before any
     * paragraph or image is added.
     */
    protected void initViews() {
        setStatusBarColor(context.getResources().getColor(R.color.theme_write));
        initDialogs();
        setupLayoutParams();
    }

    /**
     * Appends an empty paragraph and makes it lastTextView, so the next request-8 result fills it
     * in. Stored text starts with one full-width space added in onActivityResult, which is why
     * readers strip the first character.
     */
    public void addTextParagraph() {
        final TextView paragraph = new TextView(context);
        paragraph.setLayoutParams(layoutParams);
        paragraph.setTextColor(context.getResources().getColor(R.color.text_dark));
        paragraph.setTextSize(16);
        paragraph.setLineSpacing(0, 1.4f);
        paragraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InputContentActivity.class);
                intent.putExtra("type", 4);
                String content = paragraph.getText().toString();
                // An empty paragraph opens the editor blank; otherwise the leading indent is
                // dropped before the text is passed in for editing.
                if (!content.equals("")) {
                    content = content.substring(1);
                    intent.putExtra("content", content);
                }
                // The result edits or removes the tapped paragraph.
                lastTextView = paragraph;
                startActivityForResult(intent, 8);
            }
        });
        paragraph.setHint("点击输入解析内容");
        contentLayout.addView(paragraph);
        paragraphCount ++;
        lastTextView = paragraph;
    }

    /**
     * The requestCode is handed on to ShearImageActivity, so the cropped path returns to
     * onActivityResult under that code.
     */
    public void pickImage(final int requestCode) {
        Album.image(context)
                .singleChoice()
                .camera(true)
                .widget(Widget.newDarkBuilder(context)
                        .title("选择文章插图")
                        .toolBarColor(context.getResources().getColor(R.color.theme_write))
                        .statusBarColor(context.getResources().getColor(R.color.theme_write))
                        .build())
                // 过滤过小或过大的图片
                .filterSize(new Filter<Long>() {
                    @Override
                    public boolean filter(Long input) {
                        // Returning true filters an image out: files of 10240 bytes or less, or of
                        // 5242880 bytes or more, are dropped, so a 3145728-byte photo stays
                        // selectable.
                        return input <= 1024 * 10 || input >= 1024 * 1024 * 5;
                    }
                })
                // 过滤gif图片
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String input) {
                        if (input.equals("image/gif")) {
                            return true;
                        }
                        return false;
                    }
                })
                .afterFilterVisibility(false)
                .columnCount(3)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        Intent intent = new Intent(context, ShearImageActivity.class);
                        // singleChoice means the result holds one file, so only the first entry is
                        // read.
                        intent.putExtra("path", result.get(0).getPath());
                        startActivityForResult(intent, requestCode);
                    }
                })
                .start();
    }

    public void butOnAddContentImg(View view) {
        // Refuses a 21st image; the count drops again whenever an image is tapped away.
        if (imageCount == 20) {
            showProfileFields("添加失败", "文章内容最多可添加20张图片，目前已经达到添加上限，可删除之后重新添加。");
        } else {
            // Must match the request code that onActivityResult checks for image results.
            final int addImage = 103;

            pickImage(addImage);
        }
    }

    public void butOnAddContentText(View view) {
        // Refuses a 51st paragraph; the count drops when an edit returns empty text.
        if (paragraphCount == 50) {
            showProfileFields("添加失败", "文章最多可添加50个段落，目前已经达到段落上限，可删除之后重新添加。");
        } else {
            // The new empty paragraph becomes lastTextView before the editor opens, so an editor
            // that returns without text lets onActivityResult remove it again.
            addTextParagraph();

            Intent intent = new Intent(context, InputContentActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 8);
        }
    }

    public void butOnBack(View view) {
        finish();
    }

    public void butOnMoneyClick(View view) {
        // Disabling the tapped option marks it as chosen, and re-enabling the previous one keeps a
        // single choice; the amount stays -1 until some option is tapped.
        view.setEnabled(false);
        if (selectedMoneyView != null) {
            selectedMoneyView.setEnabled(true);
        }
        selectedMoneyView = view;
        switch (view.getId()) {
            case R.id.fl_money_0:
                article.setAmoney(0);
                break;
            case R.id.fl_money_200:
                article.setAmoney(200);
                break;
            case R.id.fl_money_400:
                article.setAmoney(400);
                break;
            case R.id.fl_money_600:
                article.setAmoney(600);
                break;
            case R.id.fl_money_800:
                article.setAmoney(800);
                break;
            case R.id.fl_money_1000:
                article.setAmoney(1000);
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: no classify, empty title,
     * over 25 characters, characters other than letters, digits and Chinese, no paragraphs or
     * images, no price chosen.
     */
    public void butOnSubmit(View view) {
        ArticleClassify classify = (ArticleClassify) classifySpinner.getSelectedItem();
        String title = titleEdit.getText().toString();
        if (classify == null) {
            Toast.makeText(context, "请选择文章所属的文章分类", Toast.LENGTH_LONG).show();
        } else if (title == null || title.equals("")){
            Toast.makeText(context, "文章标题不能为空", Toast.LENGTH_LONG).show();
        }else if (title.length() > 25) {
            Toast.makeText(context, "文章标题不能超过25个字符", Toast.LENGTH_LONG).show();
        } else if (!InputValidator.isAlphanumericChinese(title)) {
            Toast.makeText(context, "标题仅可包含字母、数字和汉字，不能包含空格和符号", Toast.LENGTH_LONG).show();
        } else if (paragraphCount == 0 && imageCount == 0) {
            Toast.makeText(context, "文章内容不能为空", Toast.LENGTH_LONG).show();
        } else if (article.getAmoney() < 0){
            Toast.makeText(context, "请选择文章收费价格", Toast.LENGTH_LONG).show();
        }else {
            article.setAcid(classify.getAcid());
            article.setAtitle(title);
            article.setSid(classify.getSid());
            StringBuffer content = new StringBuffer();
            List<byte[]> images = new ArrayList<>();
            List<Integer> imagePosition = new ArrayList<>();
            // 段落与图片位置以"|"分隔，段落内的"\"和"|"需转义
            for (int i = 0; i < contentLayout.getChildCount(); i ++) {
                View child = contentLayout.getChildAt(i);
                // TextView is tested first; an image's number is its child index among all
                // children, so it counts paragraphs and images alike, including blank paragraphs
                // that add no text.
                if (child instanceof TextView) {
                    String paragraph = ((TextView)child).getText().toString();
                    if (paragraph != null && !paragraph.equals("")) {
                        // Drops the full-width indent, then escapes backslashes before pipes; the
                        // reverse order would double the backslash just placed in front of each
                        // pipe.
                        paragraph = paragraph.substring(1);
                        paragraph = paragraph.replace("\\", "\\\\");
                        paragraph = paragraph.replace("|", "\\|");
                        content.append("|" + paragraph);
                    }
                } else if (child instanceof ImageView) {
                    content.append("|" + i);
                    imagePosition.add(i);
                    images.add(imageDataMap.get(child));
                }
            }
            // Removes the separator in front of the first entry; an empty builder is left alone.
            if (content.length() > 0) {
                content.deleteCharAt(0);
            }
            article.setAcontext(content.toString());
            presenter.publishArticle(article, images, imagePosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 段落内容设置
        if (requestCode == 8) {
            // Result code 200 carries the edited text: empty text deletes the paragraph, and any
            // other text is stored with one leading full-width space that later readers strip.
            if (resultCode == 200) {
                if (data != null) {
                    String content = data.getStringExtra("content");
                    if (content.equals("")) {
                        contentLayout.removeView(lastTextView);
                        paragraphCount--;
                    } else {
                        lastTextView.setText("　" + content);
                    }
                }
            } else if (lastTextView.getText().length() == 0) {
                // Backing out leaves no empty paragraph behind to count as content.
                contentLayout.removeView(lastTextView);
                paragraphCount--;
            }
        } else if (requestCode == 103){
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                presenter.uploadImage(path);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initViews and before any presenter callback can touch them.
        setContentView(R.layout.activity_article_write);

        classifySpinner = findViewById(R.id.sp_article_classify);
        contentLayout = findViewById(R.id.l_content);
        titleEdit = findViewById(R.id.et_article_title_publish);

        // Set before initViews, which builds the dialogs and reads resources through it.
        context = this;

        article = new Article();
        // -1 marks that no price is chosen yet; butOnSubmit rejects any negative amount.
        article.setAmoney(-1);
        paragraphCount = 0;
        imageCount = 0;
        imageDataMap = new HashMap<>();

        initViews();

        // presenter already exists here because BaseMvpActivity.onCreate creates it inside
        // super.onCreate.
        presenter.loadArticleClassifies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialogs keeps them from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }
}
