/*
 * Shows the notice list screen: a pull-to-refresh list whose data comes from a presenter that
 * calls back into the view methods here, each of which posts its UI work onto the main thread.
 * onCreate binds the views and sets context, then initPage sets up the dialogs, screen density,
 * item spacing and refresh callbacks before asking the presenter for the first list.
 * showNoticesPage stores the notices list and builds the adapter around it. Later pulls refill
 * that same list through showRefreshedNotices, and load-more passes the last shown notice's time
 * as the offset, with the new page arriving in appendNotices. After each batch the footer switches
 * between a loading footer and a placeholder, depending on whether fewer than 20 items came back.
 * Clearing the list or a failed load swaps the content layout for the error panel.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Notice;
import com.cyvavo.rkProblem.presenter.NoticePresenter;
import com.cyvavo.rkProblem.view.NoticeView;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.NoticeAdapter;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.FalsifyFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

public class NoticeActivity extends BaseMvpActivity<NoticeView, NoticePresenter<NoticeView>> implements NoticeView {

    /**
     * Shared fetching dialog, opened by showLoading and closed by hideLoading.
     */
    private LoadingDialog loadingDialog;

    /**
     * Used for the login-expired message; its title, text, button and listener are set each time
     * it is shown.
     */
    private MessageDialog messageDialog;

    /**
     * Confirmation asked before clearing all notices; butOnRemove opens it.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Set to this activity in onCreate before initPage runs; the anonymous listeners and runnables
     * use it as their Context.
     */
    private Context context;

    private LinearLayout errorLayout;

    private TextView errorText;

    private LinearLayout contentLayout;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    // 上次展示的数据
    private List<Notice> notices;

    // 展示用的适配器
    private NoticeAdapter adapter;

    // dp像素比
    private float density;

    // 初始化对话框
    private void initDialogs() {
        // Needs context to be set already; onCreate assigns it just before calling initPage, so
        // the dialogs do not get a null Context.
        loadingDialog = new LoadingDialog(context, R.style.DialogTheme);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("获取中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
        messageDialog = new MessageDialog(this, R.style.MessageDialog);
        confirmDialog = new ConfirmDialog(this, R.style.MessageDialog);
        confirmDialog.setDialogTitle("清空消息");
        confirmDialog.setMessage("消息删除之后不可恢复，你确定清空所有消息内容吗？");
        // The positive button only closes the dialog and keeps the notices; the negative button
        // does the clearing, as the listener below shows.
        confirmDialog.setPositiveText("不要");
        confirmDialog.setNegativeText("清空");
        confirmDialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onPositiveClick() {
                confirmDialog.cancel();
            }

            @Override
            public void onNegativeClick() {
                // The success toast and the empty-list panel follow straight after the presenter
                // call, without waiting for any callback from the presenter.
                confirmDialog.cancel();
                // 调用清空函数
                presenter.clearNotices();
                Toast.makeText(context,"清空消息成功", Toast.LENGTH_LONG).show();
                showErrorPanel("消息列表是空的");
            }
        });
    }

    // 初始化刷新插件
    private void initRefreshLayout() {
        // 设置消息间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Spacing is given in dp and turned into pixels with the density read in
                // initClickAndDensity; with density 3.0 this gives 15 px above and below and 24 px
                // left and right.
                outRect.top = (int)(5.0F * density);
                outRect.bottom = (int)(5.0F * density);
                outRect.left = (int)(8.0F * density);
                outRect.right = (int)(8.0F * density);
            }
        });
        // Load-more is switched on here; after each batch, setNoMoreData decides whether pulling
        // up still triggers it.
        refreshLayout.setEnableLoadMore(true);
        // 设置布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // 设置Footer
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setAnimatingColor(context.getResources().getColor(R.color.green)).setNormalColor(context.getResources().getColor(R.color.blue)));
        // 设置下拉回调
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down uses the silent refresh, while the first load and the error-panel
                // retry use refreshNotices; the refresh animation is ended in showRefreshedNotices
                // or showError.
                presenter.refreshNoticesSilently();
            }
        });
        // 设置上加载回调
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // 获取当前最后一条消息的时间
                long offsetTime = (notices == null || notices.size() == 0 ? 0 : notices.get(notices.size()-1).getNtime());
                // The offset is the ntime of the last notice in the list, or 0 when the list is
                // null or empty; a last notice with ntime 5000 gives loadNotices(5000).
                presenter.loadNotices(offsetTime);
            }
        });
    }

    // 初始化其他控件
    private void initClickAndDensity() {
        // 设置点击事件
        errorLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping the error panel is the retry path after a failed or empty load.
            @Override
            public void onClick(View view) {
                // The error view is hidden before refetching, and showErrorPanel makes it visible
                // again.
                errorLayout.setVisibility(View.GONE);
                // 重新获取列表
                presenter.refreshNotices();
            }
        });
        // 初始化dp像素比
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // This dp-to-pixel factor is read by the item decoration each time offsets are measured.
        density = metrics.density;
    }

    // 初始化页面
    protected void initPage() {
        // 设置状态栏颜色
        initStatusBar();
        // 初始化对话框
        initDialogs();
        // 初始化其他控件
        initClickAndDensity();
        // 初始化刷新插件
        initRefreshLayout();
        // 开始获取数据
        presenter.refreshNotices();
    }

    // 按钮事件
    public void butOnBack(View view) {
        finish();
    }

    // 按钮事件
    public void butOnRemove(View view) {
        // Only opens the confirmation; the clearing itself happens from its negative button.
        confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        errorLayout = findViewById(R.id.layout_error);
        errorText = findViewById(R.id.text_error);
        contentLayout = findViewById(R.id.layout_content);
        recyclerView = findViewById(R.id.view_recycler);
        refreshLayout = findViewById(R.id.layout_refresh);
        // Must come before initPage, since the dialogs and listeners created there use context.
        context = this;
        initPage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed so none stays attached to the destroyed activity's window; the
        // null checks cover an onCreate that stopped before initDialogs.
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
    protected NoticePresenter<NoticeView> createPresenter() {
        return new NoticePresenter<>();
    }

    @Override
    public void hideLoading() {
        // Posted to the UI thread, as every view callback in this class is, so the presenter can
        // call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    public void showLoginExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("登录状态失效");
                messageDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
                messageDialog.setButtonText("重新登录");
                // Not cancelable, so the re-login button is the only way to close it.
                messageDialog.setCancelable(false);
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        // 跳转到登录页面
                        Intent intent = new Intent(context, LoginActivity.class);
                        ActivityStack.finishAll();
                        startActivity(intent);
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the refresh and the load-more animations are ended as failed, because the
                // error can come from either action.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showNoMoreNotices() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends load-more after a 500 ms delay, marked successful and with no more data.
                // The placeholder footer then replaces the ball footer so no loading indicator
                // stays visible.
                refreshLayout.finishLoadMore(500, true, true);
                refreshLayout.setRefreshFooter(new FalsifyFooter(context));
                Toast.makeText(context,"已经到底啦", Toast.LENGTH_SHORT).show();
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
    public void showRefreshedNotices(final List<Notice> newNotices, final long readTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The notices list set in showNoticesPage is refilled in place instead of being
                // replaced, so the list object given to the adapter stays the same.
                // showNoticesPage must have run first, or notices is still null.
                notices.clear();
                notices.addAll(newNotices);
                adapter.setReadTime(readTime);
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true);
                // 记录新消息的条数
                int count = 0;
                // Counts notices from the start of the list until the first one older than
                // readTime. With readTime 100 and times 150, 120, 90, 130 the count is 2, because
                // the loop stops at 90.
                for (Notice notice : notices) {
                    if (notice.getNtime() < readTime) {
                        break;
                    }
                    count++;
                }
                if (count == 0) {
                    Toast.makeText(context,"没有获取到新数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,"获取到了" + count + "条新数据", Toast.LENGTH_SHORT).show();
                }
                // A result with fewer than 20 items is treated as the last page, which turns on
                // no-more-data and installs the placeholder footer. Twenty or more items re-enable
                // loading with a new ball footer.
                if (notices.size() < 20) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.setRefreshFooter(new FalsifyFooter(context));
                } else {
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setRefreshFooter(new BallPulseFooter(context).setAnimatingColor(context.getResources().getColor(R.color.green)).setNormalColor(context.getResources().getColor(R.color.blue)));
                }
            }
        });
    }

    @Override
    public void showNoticesPage(List<Notice> notices, final long readTime) {
        // Set before posting, so the field holds the new list as soon as this method returns. The
        // adapter below, showRefreshedNotices and the load-more offset all read it.
        this.notices = notices;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化适配器
                adapter = new NoticeAdapter(context, NoticeActivity.this.notices, readTime);
                // A clicked notice whose time is at or after the adapter's read time loses its
                // unread dot and background; with read time 100, a notice at 100 counts as unread.
                // The time, title and content extras must match the keys NoticeContentActivity
                // reads.
                adapter.setOnItemClickListener(new NoticeAdapter.OnNoticeClickListener() {
                    @Override
                    public void onNoticeClick(NoticeAdapter.NoticeHolder holder, Notice notice, int position) {
                        // 设置项目内容显示
                        if (adapter.getReadTime() <= notice.getNtime()) {
                            holder.unreadDot.setVisibility(View.GONE);
                            holder.itemView.setBackgroundResource(R.drawable.item_enn_background);
                        }
                        // 打开消息详情页面
                        Intent intent = new Intent(context, NoticeContentActivity.class);
                        intent.putExtra("time", notice.getNtime());
                        intent.putExtra("title", notice.getNtitle());
                        intent.putExtra("content", notice.getNcontent());
                        startActivity(intent);
                    }
                });
                // The content layout is shown here because showErrorPanel hides it.
                recyclerView.setAdapter(adapter);
                contentLayout.setVisibility(View.VISIBLE);
                // The same 20-item rule as in showRefreshedNotices, applied to the first page.
                if (NoticeActivity.this.notices.size() < 20) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.setRefreshFooter(new FalsifyFooter(context));
                } else {
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setRefreshFooter(new BallPulseFooter(context).setAnimatingColor(context.getResources().getColor(R.color.green)).setNormalColor(context.getResources().getColor(R.color.blue)));
                }
            }
        });
    }

    @Override
    public void showErrorPanel(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 显示错误信息
                errorText.setText(title);
                // The error panel and the content layout are swapped, so only one of them is
                // visible.
                errorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void appendNotices(final List<Notice> notices) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires the adapter built in showNoticesPage; only the new batch is handed
                // over.
                adapter.addNotices(notices);
                refreshLayout.finishLoadMore(true);
                // The size of this batch is checked, not the total list: a batch of 20 keeps
                // loading on, while a batch of 7 marks the end.
                if (notices.size() < 20) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.setRefreshFooter(new FalsifyFooter(context));
                } else {
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setRefreshFooter(new BallPulseFooter(context).setAnimatingColor(context.getResources().getColor(R.color.green)).setNormalColor(context.getResources().getColor(R.color.blue)));
                }
            }
        });
    }

}
