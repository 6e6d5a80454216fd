/*
 * Shows the articles of one category in a pull-to-refresh list and slides a floating back-to-top
 * button in and out as the user scrolls. onCreate binds the views and calls initPage, which reads
 * the category and title from the launching intent, builds the dialogs, sets up the list and
 * refresh callbacks, and asks the presenter for the first page. The presenter answers through the
 * ArticleView callbacks, and each one does its UI work inside runOnUiThread. showArticles creates
 * the adapter that refresh, load-more and the detail callback later reuse. Tapping an article
 * opens it, offers a purchase, or explains that the coin balance is too low, depending on its
 * price and the balance of UserFragment.currentUser.
 */
package com.cyvavo.rkProblem.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.ArticleAdapter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.entity.Article;
import com.cyvavo.rkProblem.presenter.ArticleListPresenter;
import com.cyvavo.rkProblem.view.ArticleView;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.FalsifyFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

/**
 * 文章列表
 */
public class ArticleActivity extends BaseMvpActivity<ArticleView, ArticleListPresenter<ArticleView>> implements ArticleView {
    private Context context;
    private TextView titleBar;
    private RefreshLayout refreshLayout;
    private RecyclerView articleList;
    private ArticleAdapter adapter;
    private LinearLayout errorLayout;
    private TextView errorTitle;
    ConfirmDialog selectDialog;
    private LinearLayout articleLayout;
    private LoadingDialog loadingDialog;
    private MessageDialog confirmDialog;

    // 回到顶部按钮的偏移距离
    private int scrollOffset;
    /**
     * Screen density read in initIntent and used to turn dp values into pixels, both for the item
     * spacing and for the button margins.
     */
    private float density;
    /**
     * Fetched once in setupScrollListener and then changed in place on every animation frame.
     */
    private RelativeLayout.LayoutParams topButtonParams;
    private ImageView topButton;
    /**
     * Only one offset animation runs at a time, because animateTopButton cancels the previous one
     * before it builds a new one.
     */
    private ValueAnimator offsetAnimator;
    /**
     * Category id from the intent extra "acid", 0 if it is absent; every presenter load call
     * passes it.
     */
    private int classifyId;


    @Override
    protected ArticleListPresenter<ArticleView> createPresenter() {
        return new ArticleListPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.填充布局
        setContentView(R.layout.activity_article);
        // 2.找体控件
        refreshLayout = findViewById(R.id.refreshLayout);
        articleList = findViewById(R.id.rvStudy);
        titleBar = findViewById(R.id.tvBarTitle);
        errorLayout = findViewById(R.id.llInterError);
        errorTitle = findViewById(R.id.tvErrorTitle);
        articleLayout = findViewById(R.id.llArticle);
        topButton = findViewById(R.id.mvTop);
        // 3.设置参数
        context = this;
        // Starting right-margin value in dp. It equals the target that animateTopButton uses when
        // the list is back near its top, so the first animation starts from where the button
        // rests.
        scrollOffset = -45;
        initPage();
    }

    private void initDialogs() {
        selectDialog = new ConfirmDialog(this, R.style.SelectDialog);
        loadingDialog = new LoadingDialog(context, R.style.HintDialog);
        confirmDialog = new MessageDialog(this, R.style.SelectDialog);
    }

    private void setupScrollListener() {
        topButtonParams = (RelativeLayout.LayoutParams) topButton.getLayoutParams();
        // 设置列表的滚动监听事件
        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Button states: 0 means the list is near its top and the button is parked at -45; 1
            // means it is scrolled past that point and the button sits at -30; 2 means the user is
            // scrolling back up and the button is out at 15.
            private int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滚动超过一屏
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Checked only when the scroll state changes, not on every frame; the button
                // counts as past the first screen once item index 7 or later is visible.
                if (lastVisibleItemPosition > 6) {
                    // Only the change from state 0 animates, so state 2 is left as it is here and
                    // the bounce check below can still act on it.
                    if (scrollState == 0) {
                        scrollState = 1;
                        animateTopButton(-30);
                    }
                } else {
                    // Returning near the top from state 1 or 2 parks the button again at -45.
                    if (scrollState > 0) {
                        scrollState = 0;
                        animateTopButton(-45);
                    }
                }
                // 根据回弹规则，在停止滑动后在回弹
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState == 2) {
                    // Sleeps on a pool thread so the UI thread is not blocked. The check after the
                    // sleep lets any onScrolled that changed the state in the meantime cancel the
                    // retraction. For example, the user stops in state 2; one second later the
                    // state is still 2, so it becomes 1 and the button goes to -30. If the user
                    // had scrolled down within that second, the state would already be 1 and
                    // nothing happens.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 停止滚动1秒后状态未变，则收回按钮
                        if (scrollState == 2) {
                            // The state change and the animation run on the UI thread, because
                            // animateTopButton changes view layout params.
                            runOnUiThread(() -> {
                                scrollState = 1;
                                animateTopButton(-30);
                            });
                        }
                    });

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 控制按钮的位置大小
                if (dy > 0 && scrollState == 2) {
                    scrollState = 1;
                    animateTopButton(-30);
                } else if (dy < 0 && scrollState < 2) {
                    scrollState = 2;
                    animateTopButton(15);
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        classifyId = intent.getIntExtra("acid", 0);
        String title = intent.getStringExtra("title");
        // An empty title keeps the bar text from the layout.
        if (!title.equals("")) {
            titleBar.setText(title);
        }
        // 错误重试按钮设置
        errorLayout.setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            presenter.loadArticles(classifyId);
        });
        // 获取屏幕像素密度
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For example, a density of 3 turns the 5 dp item gap into 15 px.
        density  = metrics.density;
    }

    private void initRecyclerView() {
        articleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 5 dp above and below, so two neighbouring items are 10 dp apart.
                outRect.top = (int) (density * 5);
                outRect.bottom = (int) (density * 5);
            }
        });
        articleList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setEnableLoadMore(true);
        // 设置默认的 头和尾
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this)
                .setAnimatingColor(context.getResources().getColor(R.color.main_user))
                .setNormalColor(context.getResources().getColor(R.color.colorPrimary)));
        // 设置头和尾的触发事件
        refreshLayout.setOnRefreshListener(layout -> presenter.reloadArticles(classifyId));
        refreshLayout.setOnLoadMoreListener(layout -> {
            // 上拉
            if (adapter != null) {
                // Load-more pages from the subtime of the last item shown. adapter is null until
                // showArticles has run, so a pull before the first page does nothing.
                int position = adapter.getItemCount() - 1;
                Article lastArticle = adapter.getItem(position);
                presenter.loadMoreArticles(classifyId, lastArticle.getSubtime());
            }
        });
    }

    private void showToast(String text) {
        this.runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public void butOnBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing on this activity's window as the activity is
        // destroyed.
        if(loadingDialog != null)
            loadingDialog.dismiss();
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void showErrorPanel(String message) {
        // runOnUiThread runs the block at once on the UI thread, or posts it there otherwise, so
        // these callbacks can be called from any thread.
        this.runOnUiThread(()->{
            errorTitle.setText(message);
            errorLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
        });
    }

    /**
     * 点击工具按钮，滑动到页面顶部
     * @param view 工具按钮
     */
    public void mvOnTop(View view) {
        // Once the smooth scroll ends near the top, the scroll listener sees item index 6 or lower
        // and parks the button.
        articleList.smoothScrollToPosition(0);
    }

    /**
     * Order matters. initIntent sets classifyId and density before the list and the button
     * animation use them. Dialogs exist before any presenter callback can show them. Loading
     * starts only after everything is wired.
     */
    protected void initPage() {
        initStatusBar();
        initIntent();
        initDialogs();
        initRecyclerView();
        setupScrollListener();

        presenter.loadArticles(classifyId);
    }

    private void animateTopButton(int topOffset) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Starts from the current scrollOffset, which may be a value mid-way through a cancelled
        // animation, so the button moves on without a jump.
        offsetAnimator = ValueAnimator.ofInt(scrollOffset, topOffset);
        // Takes 10 ms per dp of travel. For example, -45 to -30 lasts 150 ms and -30 to 15 lasts
        // 450 ms.
        offsetAnimator.setDuration(Math.abs((scrollOffset - topOffset) * 10));
        offsetAnimator.setStartDelay(0);
        offsetAnimator.setRepeatCount(0);
        offsetAnimator.setRepeatMode(ValueAnimator.RESTART);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (int) animation.getAnimatedValue();
                // The right margin follows the offset and the bottom margin stays at 40 dp. For
                // example, offset 15 at density 2 gives a 30 px right margin and an 80 px bottom
                // margin.
                topButtonParams.setMargins(0, 0, (int) (scrollOffset * density), (int) (40 * density));
                // The params object was changed in place; setting it again makes the button lay
                // out with the new margins.
                topButton.setLayoutParams(topButtonParams);
            }
        });
        offsetAnimator.start();
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> loadingDialog.cancel());
    }

    @Override
    public void showRefreshedArticles(List<Article> articles) {
        runOnUiThread(()->{
            // 记录刷新前第一篇文章的时间
            // An empty list has no first article, so every refreshed article counts as new.
            long time = adapter.getItemCount() == 0 ? 0 : adapter.getItem(0).getSubtime();
            adapter.clear();
            adapter.appendArticles(articles);
            adapter.notifyDataSetChanged();

            // 关闭刷新状态
            refreshLayout.finishRefresh(true);
            // 计算刷新到了多少条数据
            int count = 0;
            for (Article item : articles) {
                if (item.getSubtime() > time) {
                    count++;
                } else {
                    break;
                }
            }
            if (count == 0) {
                showToast("没有获取到新数据");
            } else {
                showToast("获取到了" + count + "条新数据");
            }
            // 判断是否需要将上拉渲染成没有更多数据
            if (articles.size() < 20) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.setRefreshFooter(new FalsifyFooter(context));
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setRefreshFooter(new BallPulseFooter(context)
                        .setAnimatingColor(context.getResources().getColor(R.color.main_user))
                        .setNormalColor(context.getResources().getColor(R.color.colorPrimary)));
            }
        });

    }

    @Override
    public void showNoMoreArticles() {
        runOnUiThread(() -> {
            // Ends load-more after 500 ms as a success and marks that there is no more data.
            refreshLayout.finishLoadMore(500, true, true);
            // 设置渲染成没有更多数据
            refreshLayout.setRefreshFooter(new FalsifyFooter(context));
            showToast("已经到底啦");
        });
    }

    @Override
    public void appendArticles(List<Article> articles) {
        runOnUiThread(() -> {
            adapter.appendArticles(articles);
            refreshLayout.finishLoadMore(true);
            // 判断是否需要将上拉渲染成没有更多数据
            if (articles.size() < 20) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.setRefreshFooter(new FalsifyFooter(context));
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setRefreshFooter(new BallPulseFooter(context)
                        .setAnimatingColor(context.getResources().getColor(R.color.main_user))
                        .setNormalColor(context.getResources().getColor(R.color.colorPrimary)));
            }
        });
    }

    @Override
    public void showError(String text) {
        // 刷新头结束刷新动画
        runOnUiThread(() -> {
            // Ends the header animation as failed.
            refreshLayout.finishRefresh(false);
            showToast(text);
        });
    }

    @Override
    public void showMessage(String title, String content) {
        // Closes any loading dialog before the message appears.
        hideLoading();
        runOnUiThread(() -> {
            confirmDialog.setDialogTitle(title);
            confirmDialog.setMessage(content);
            confirmDialog.setButtonText("确定");
            confirmDialog.setCancelable(false);
            // Here the button only closes the dialog.
            confirmDialog.setListener(() -> confirmDialog.cancel());
            confirmDialog.show();
        });
    }

    @Override
    public void showPaying() {
        runOnUiThread(() -> {
            loadingDialog.setLoadingDrawable(new LoadingDrawable(new GuardLoadingRenderer(context)));
            loadingDialog.setMessage("支付中");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        });
    }

    public void showLoadFailed(int code, String message) {
        runOnUiThread(() -> {
            // Ends load-more after 1000 ms as failed, without marking no more data, so the user
            // can pull again.
            refreshLayout.finishLoadMore(1000, false, false);
            showToast(message);
        });
    }

    @Override
    public void showLoadMoreFailed() {
        runOnUiThread(() -> {
            refreshLayout.finishLoadMore(1000, false, false);
            showToast("网络连接失败，请检查设置");
        });
    }

    public void showRefreshFailed(String message) {
        runOnUiThread(() -> {
            refreshLayout.finishLoadMore(1000, false, false);
            showToast(message);
        });
    }

    @Override
    public void showArticles(List<Article> articles) {
        runOnUiThread(() -> {
            // Each call builds a new adapter. Later refresh, load-more and detail callbacks work
            // on this instance.
            adapter = new ArticleAdapter(context, articles);
            articleList.setAdapter(adapter);
            articleLayout.setVisibility(View.VISIBLE);

            // 判断是否需要将上拉渲染成没有更多数据
            if (articles.size() < 20) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.setRefreshFooter(new FalsifyFooter(context));
            } else {
                refreshLayout.setNoMoreData(false);
                refreshLayout.setRefreshFooter(new BallPulseFooter(context)
                        .setAnimatingColor(context.getResources().getColor(R.color.main_user))
                        .setNormalColor(context.getResources().getColor(R.color.colorPrimary)));
            }
            // The price picks the branch. A price of 0 or less, including -1 set after a purchase,
            // opens the article. For example, a price of 10 with a balance of 25 shows the
            // purchase dialog, and with a balance of 5 it shows the shortage message.
            adapter.setOnItemClickListener((view, item, position) -> {
                // 1 判断是否需要支付星火币
                if (item.getAmoney() <= 0) {
                    // 1.1 无需支付打开详情
                    openArticle(item);
                } else {
                    // 1.2 查询星火币
                    long money = UserFragment.currentUser.getXhMoney();
                    // 1.3 判断星火币是否够支付
                    if (item.getAmoney() <= money) {
                        showPurchaseDialog(item, money, position);
                    } else {
                        // 1.4 星火币不满足，显示无法支付原因
                        showMessage("星火币不足", "文章作者要求对该文章收取" + item.getAmoney() + "个星火币，您仅有" + money + "个星火币，不足以支付本文章，持续签到赚星火币喔。");
                    }
                }
            });
        });
    }

    @Override
    public void showArticleDetail(String title, String content, int position) {
        hideLoading();
        runOnUiThread(() -> {
            // Setting the price to -1 sends a later tap on this row through the free branch;
            // notifyItemChanged redraws that one row.
            Article article = adapter.getItem(position);
            article.setAmoney(-1);
            adapter.notifyItemChanged(position);

            confirmDialog.setDialogTitle(title);
            confirmDialog.setMessage(content);
            confirmDialog.setButtonText("朕已阅");
            confirmDialog.setCancelable(false);
            // The confirm button opens the article, so the intent carries the price that was just
            // set to -1.
            confirmDialog.setListener(() -> {
                confirmDialog.cancel();
                openArticle(article);
            });
            confirmDialog.show();
        });
    }

    @Override
    public void showPage(int page) {
        // A missing article only gets the message dialog; the list is left as it is.
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            // The renderer differs from the one showPaying uses, and this dialog can also be
            // closed by touching outside it.
            loadingDialog.setLoadingDrawable(new LoadingDrawable(new app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer(context)));
            loadingDialog.setMessage("加载中");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
        });
    }

    private void showPurchaseDialog(Article item, long money, int position) {
        runOnUiThread(() -> {
            selectDialog.setMessage("文章作者要求对该文章收取" + item.getAmoney() + "个星火币，您当前共有" + money + "个，确定支付吗？购买一次永久有效。");
            selectDialog.setDialogTitle("解锁文章");
            selectDialog.setNegativeText("我不要");
            selectDialog.setPositiveText("氪金解锁");
            selectDialog.setListener(new ArticlePayListener(this, item, position));
            selectDialog.show();
        });
    }

    @Override
    public void showLoginExpired() {
        runOnUiThread(() -> {
            confirmDialog.setDialogTitle("登录状态失效");
            confirmDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
            confirmDialog.setButtonText("重新登录");
            confirmDialog.setCancelable(false);
            // Unlike the other uses of confirmDialog, this button does not cancel the dialog; it
            // calls ActivityStack.finishAll and then opens LoginActivity.
            confirmDialog.setListener(() -> {
                Intent intent = new Intent(context, LoginActivity.class);
                ActivityStack.finishAll();
                startActivity(intent);
            });
            confirmDialog.show();

        });
    }

    private void openArticle(Article item) {
        // Passes the article's fields as extras. The price goes under "money", which is -1 for an
        // article just bought.
        Intent intent = new Intent(context, ArticleContentActivity.class);
        intent.putExtra("title", item.getAtitle());
        intent.putExtra("aid", item.getAid());
        intent.putExtra("uid", item.getUid());
        intent.putExtra("nickName", item.getNickName());
        intent.putExtra("subtime", item.getSubtime());
        intent.putExtra("money", item.getAmoney());
        startActivity(intent);
    }
}
