/*
 * Shows one article: it takes the title, author and submit time from the launching Intent, then
 * asks the presenter to load the article and reacts to what the presenter reports back. The
 * presenter talks to the page through the ArticleContentView methods, and each one posts its UI
 * work with runOnUiThread, so they can be called from any thread. The content arrives as one
 * string. Lines made only of digits become images, loaded from assets or from the network, and
 * every other line becomes an indented text view. A locked article shows an unlock bar. A click
 * there compares the stored price with the user's balance, asks for confirmation and asks the
 * presenter to pay. The paid message then reloads the article. onCreate must set up the views,
 * context and image collections before initPage, because initPage and the click handlers use them.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.ArticleContentPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.ImageWatcherLoadListener;
import com.cyvavo.rkProblem.tool.GlideImageWatcherLoader;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.view.ArticleContentView;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class ArticleContentActivity extends BaseMvpActivity<ArticleContentView, ArticleContentPresenter<ArticleContentView>> implements
        ArticleContentView {
    private Context context; // 上下文

    private TextView titleView; // 文章标题
    private TextView nickNameView; // 用户昵称
    private TextView subTimeView; // 文章的提交时间
    private ImageView avatarView; // 用户头像

    private LoadingDialog loadingDialog; // 加载进度
    private ConfirmDialog confirmDialog; // 确定的弹出框
    private MessageDialog messageDialog; // 消息对话框

    private LinearLayout retryLayout; // 重试的布局
    private TextView errorText; // 错误文本

    private LinearLayout unlockLayout; // 解锁的布局
    private TextView unlockText; // 解锁的消耗文本
    /**
     * Set only by showPrice and read by the unlock click and the confirm dialog. It stays 0 until
     * showPrice runs.
     */
    private int price; // 文章价格
    /**
     * Read from the "aid" extra. Every loadArticle and payForArticle call uses it.
     */
    private long articleId; // 文章id

    private LinearLayout contentLayout; // 内容的布局

    /**
     * Grows in step with imageViews. Index i of this list is the uri of the image stored under key
     * i there.
     */
    private List<Uri> imageUris; // 图片的uri
    private SparseArray<ImageView> imageViews; // 图片控件
    /**
     * Created in onCreate and shared by onBackPressed and every ImageWatcherLoadListener made in
     * createImageView.
     */
    private com.github.ielse.imagewatcher.ImageWatcherHelper imageWatcher; // 图片浏览的页面

    private float density; // 屏幕密度
    /**
     * One LayoutParams object, built in loadIntentData and given to every text and image view that
     * showArticleContent adds, so it must exist before content arrives.
     */
    private LinearLayout.LayoutParams itemParams; // 控件布局参数



    /**
     * 绑定解锁点击事件
     */
    private void bindUnlockClick() {
        unlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is read at click time, so a balance that changes after the page
                // opens is used on the next click.
                long coins = UserFragment.currentUser.getXhMoney();
                // An equal balance is enough to pay. Until showPrice has run, price keeps its
                // default of 0.
                if (price <= coins) { // 金币足够支付，则询问支付
                    // Worked example: with a price of 30, a balance of 30 opens the confirm dialog
                    // and a balance of 29 shows the shortage message.
                    showUnlockDialog(coins);
                } else { // 金币不足
                    showMessage("星火币不足", "文章作者要求对该文章收取" + price + "个星火币，您仅有" + coins + "个星火币，"
                            + "不足以支付本文章，持续签到赚星火币喔。");
                }
            }
        });
    }


    /**
     * 初始化对话框
     */
    private void initDialogs() {
        // Each dialog is created once and reused. Every show method here resets the title,
        // message, drawable or listener before calling show.
        loadingDialog = new LoadingDialog(context, R.style.Dialog_FullScreen);
        messageDialog = new MessageDialog(ArticleContentActivity.this, R.style.Dialog_return);
        confirmDialog = new ConfirmDialog(ArticleContentActivity.this, R.style.Dialog_return);
    }


    /**
     * 绑定重新加载的事件
     */
    private void bindRetryClick() {
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is hidden before reloading. A new failure makes it visible again
                // through showLoadError.
                retryLayout.setVisibility(View.GONE); // 隐藏异常界面
                presenter.loadArticle(articleId); // 重新加载文章
            }
        });
    }


    /**
     * 加载传递过来的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        // A missing extra falls back to 0, and that 0 is still passed to presenter.loadArticle.
        articleId = intent.getLongExtra("aid", 0); // 获取文章id
        titleView.setText(intent.getStringExtra("title"));

        // A missing "subtime" extra formats the value 0.
        long subTime = intent.getLongExtra("subtime", 0);

        subTimeView.setText(DateUtil.formatDateTimeDot(subTime));

        long userId = intent.getLongExtra("uid", 0);
        // A uid of 0 means the built-in author, with its fixed name and bundled avatar and no
        // network request.
        if (userId == 0) {
            // uid为0，显示默认的作者
            nickNameView.setText("软考星题库");
            avatarView.setImageResource(R.mipmap.avatar_official);
        } else {
            // uid不为0，显示作者的昵称和头像
            String userName = intent.getStringExtra("nickName");
            nickNameView.setText(userName);

            // The query string gets the user id and the value of DateUtil.getTodayStartMillis(),
            // so the requested uri changes whenever that value changes. DiskCacheStrategy.DATA
            // keeps the fetched source data on disk.
            ImageLoader.with(context)
                    .load(Uri.parse(ConfigData.dataFromJNI(34)
                            + "?id=" + userId + "&t=" + DateUtil.getTodayStartMillis()))
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(avatarView);
        }

        // 获取屏幕密度，用于后续的参数布局
        WindowManager manager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // 参数设置
        itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin converts 8 dp to pixels and the cast truncates. At density 2.625 it is 21 px,
        // and at density 1.33 it is 10.64, which becomes 10 px.
        itemParams.setMargins(0, (int) (density * 8), 0, 0);
    }


    protected void initPage() {
        setStatusBarColor(context.getResources().getColor(R.color.blue_500));
        // Order matters: the dialogs must exist before any presenter callback shows one.
        // loadIntentData must set articleId and itemParams before loadArticle runs.
        initDialogs();              // 初始化对话框
        loadIntentData();           // 加载传递过来的数据
        bindRetryClick();           // 绑定重新加载事件
        bindUnlockClick();          // 绑定解锁文章事件
        presenter.loadArticle(articleId); // 获取文章信息
    }


    public void butOnBack(View v) {
        finish();
    }

    public void butOnHelp(View view) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // The help address is the string from ConfigData.dataFromJNI(41) with "1.html" appended,
        // handed to WebBrowserActivity as the "url" extra.
        intent.putExtra("url", ConfigData.dataFromJNI(41) + "1.html");
        intent.putExtra("title", "怎么赚星火币？");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when imageWatcher.handleBackPressed() returns false.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, or the findViewById calls below return null.
        setContentView(R.layout.activity_article_content);

        titleView = findViewById(R.id.tv_title);
        nickNameView = findViewById(R.id.tv_nickname);
        subTimeView = findViewById(R.id.tv_subtime);
        avatarView = findViewById(R.id.iv_avatar);

        retryLayout = findViewById(R.id.ll_retry);
        errorText = findViewById(R.id.tv_error);

        unlockLayout = findViewById(R.id.ll_unlock);
        unlockText = findViewById(R.id.tv_unlock);
        contentLayout = findViewById(R.id.ll_context);

        // Assigned before initPage, because initDialogs, loadIntentData and the image code all use
        // context.
        context = this;

        imageViews = new SparseArray<>();
        imageWatcher = com.github.ielse.imagewatcher.ImageWatcherHelper.with(this, new GlideImageWatcherLoader());
        imageUris = new ArrayList<>();

        initPage();     // 初始化界面
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still open when the page is destroyed. The null checks cover a destroy
        // that comes before initDialogs has run.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    protected ArticleContentPresenter<ArticleContentView> createPresenter() {
        return new ArticleContentPresenter<>();
    }


    @Override
    public void showLoadingState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dance renderer marks ordinary loading, and the guard renderer in showPaying
                // marks payment, so one dialog serves both.
                loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(
                        new DanceLoadingRenderer(context)
                ));
                loadingDialog.setMessage("加载中");
                loadingDialog.setCancelable(false);
                // Back may dismiss the loading dialog, while the payment dialog in showPaying
                // blocks it.
                loadingDialog.setBackCancelable(true);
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
    public void showLoginExpired() {
        // The dialog cannot be cancelled, so the only way out is its button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("登录状态失效");
                messageDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
                messageDialog.setButtonText("重新登录");
                messageDialog.setCancelable(false);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // All tracked activities are finished first, then LoginActivity is started
                        // from this context.
                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });
                messageDialog.show();
            }
        });
    }


    @Override
    public void showArticleContent(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);

                // Example: a line "1024" is all digits and becomes the image with qid 1024, while
                // a line "Step 1" becomes text.
                for (String line : InputValidator.splitEscaped(result)) {
                    if (InputValidator.isDigits(line)) { // 如果是纯数字，则说明这个是图片
                        long qid = Long.parseLong(line);

                        ImageView imageView = createImageView(qid); // 获取图片
                        contentLayout.addView(imageView);
                    } else { // 文字内容
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(itemParams);

                        // 设置文字样式
                        textView.setTextColor(context.getResources().getColor(R.color.black_80));
                        textView.setTextSize(16);
                        textView.setLineSpacing(0, (float) 1.2);

                        // 设置文字
                        textView.setText("　" + line);
                        contentLayout.addView(textView);
                    }
                }
            }
        });
    }

    @Override
    public void showPaying() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(
                        new GuardLoadingRenderer(context)
                ));
                loadingDialog.setMessage("支付中");
                loadingDialog.setCancelable(false);
                // Neither a tap outside nor back closes this dialog, so it stays up until
                // hideLoading or another cancel.
                loadingDialog.setBackCancelable(false);
                loadingDialog.show();
            }
        });
    }

    @Override
    public void showLoadError(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The retry layout shows the error text, and a tap on it reloads through
                // bindRetryClick.
                errorText.setText(result);
                retryLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 展示解锁的对话框
     * @param coins 用户当前拥有的星火币数量
     */
    public void showUnlockDialog(final long coins) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setMessage("文章作者要求对该文章收取" + ArticleContentActivity.this.price + "个星火币，"
                        + "您当前共有" + coins + "个，确定支付吗？购买一次永久有效。");
                confirmDialog.setDialogTitle("解锁文章");
                // The labels are reversed from the usual meaning: the positive button declines and
                // the negative button pays, so payment lives in onNegativeClick.
                confirmDialog.setPositiveText("我不要");
                confirmDialog.setNegativeText("氪金解锁");

                confirmDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onNegativeClick() {
                        confirmDialog.cancel();
                        // The unlock bar is hidden before the payment request. Only a later
                        // showPrice makes it visible again.
                        unlockLayout.setVisibility(View.GONE); // 隐藏页面

                        // Pays the price stored by showPrice, not the balance passed into this
                        // method.
                        presenter.payForArticle(articleId, ArticleContentActivity.this.price);
                    }

                    @Override
                    public void onPositiveClick() {
                        confirmDialog.cancel();
                    }
                });

                confirmDialog.show();
            }
        });
    }

    @Override
    public void showPaidMessage(String title, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button closes the dialog and reloads the same articleId, so the content
                // shown after payment comes from a fresh loadArticle.
                messageDialog.setDialogTitle(title);
                messageDialog.setMessage(message);
                messageDialog.setButtonText("加载文章");
                messageDialog.setCancelable(false);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        messageDialog.cancel();
                        presenter.loadArticle(articleId);
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showPrice(int price) {
        // The price is stored on the calling thread before the UI update is posted, and it is the
        // value the unlock click later compares and pays.
        this.price = price;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unlockText.setText("文章作者要求对该文章收取" + price + "个星火币，支付查看文章内容");
                unlockLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showMessage(String title, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A generic dialog with one confirm button that only closes it. bindUnlockClick
                // uses it for the shortage message.
                messageDialog.setDialogTitle(title);
                messageDialog.setMessage(message);
                messageDialog.setButtonText("确定");
                messageDialog.setCancelable(false);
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


    /**
     * 创建图片对象
     * @param qid 图片的id
     * @return 创建的图片对象
     */
    public ImageView createImageView(long qid) {
        // 设置图片样式
        ImageView imageView = new ImageView(this);
        // It shares itemParams with the text views, so images get the same 8 dp top margin.
        // FIT_CENTER with adjusted bounds keeps the aspect ratio across the full width.
        imageView.setLayoutParams(itemParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 设置图片
        String url;

        // 本地资源中存在该图片则加载本地图片，否则从网络加载
        if (ChapterAssets.loadBitmap(context, qid) != null) {
            url = "file:///android_asset/chapter/" + (qid % 20) + "/" + qid + ".png";
        } else {
            // Without a bundled copy, the image comes from the string returned by
            // ConfigData.dataFromJNI(17) with "?id=" and the qid appended.
            url = ConfigData.dataFromJNI(17) + "?id=" + qid;
        }

        // Each image gets its own listener, but all of them share imageWatcher, imageViews and
        // imageUris.
        ImageWatcherLoadListener imageWatcherLoader = new ImageWatcherLoadListener(context, imageWatcher,
                imageViews, imageUris);

        ImageLoader.with(context)
                .load(Uri.parse(url))
                .placeholder(R.mipmap.image_loading) // 正在加载的图片
                .error(R.drawable.image_error)         // 加载图片失败的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(imageWatcherLoader)
                .into(imageView);

        // The key is the current size, so the first image gets key 0 and the second key 1. This
        // matches the index that the next line gives its uri in imageUris.
        imageViews.put(imageViews.size(), imageView);
        imageUris.add(Uri.parse(url));
        // The click listener is tied to this view and its url through the same listener object
        // used for loading.
        imageWatcherLoader.setImageClickListener(imageView, url, imageWatcherLoader);

        return imageView;
    }
}
