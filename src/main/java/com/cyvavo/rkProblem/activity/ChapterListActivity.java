/*
 * Shows a list of chapters in one of three modes, chosen by the "type" intent extra, and hands all
 * loading to a ChapterPresenter that calls back into the view methods here. onCreate binds the
 * title and list views, then initView builds the loading and message dialogs and starts the load
 * for the mode. onStart loads modes 2 and 3 again. Each view callback wraps its work in
 * runOnUiThread, so the presenter may call it from any thread. The static chapters list is shared
 * state: mode 1 reuses it when it is set, modes 2 and 3 pass it to the presenter, and item clicks
 * look up the tapped chapter in it by position.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Chapter;
import com.cyvavo.rkProblem.presenter.ChapterPresenter;
import com.cyvavo.rkProblem.view.ChapterView;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.ChapterAdapter;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.List;

public class ChapterListActivity extends BaseMvpActivity<ChapterView, ChapterPresenter<ChapterView>> implements ChapterView {
    /**
     * Static, so it outlives this activity and is shared by every instance; nothing in this class
     * assigns it.
     */
    public static List<Chapter> chapters;

    private TextView titleView;
    private ListView listView;
    private ChapterAdapter adapter;

    /**
     * Set to this activity in onCreate before initView, which uses it for the dialogs and the
     * adapter.
     */
    private Context context;
    // 1: chapter practice, 2: wrong questions, 3: collection
    private int type;

    private LoadingDialog loadingDialog;
    private MessageDialog messageDialog;

    @Override
    public void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("网络错误");
                messageDialog.setMessage("获取题库信息失败，您的网络状态出现异常啦，请检查是否开启数据流量。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        dismissAndFinish();
                    }
                });
                messageDialog.show();
            }
        });
    }

    /**
     * Dismisses both dialogs and then finishes. It is reached from dialog buttons and from the
     * back handler.
     */
    public void dismissAndFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.dismiss();
                loadingDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Must run after titleView and context are set in onCreate, because it writes the title and
     * builds the dialogs with that context.
     */
    protected void initView() {
        initStatusBar();

        loadingDialog = new LoadingDialog(context,R.style.CustomProgressDialog);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("加载中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);

        messageDialog = new MessageDialog(context,R.style.CustomMessageDialog);
        messageDialog.setButtonText("确认");
        messageDialog.setCancelable(false);

        // A missing extra defaults to 1, chapter practice. A value other than 1, 2 or 3 matches no
        // case, so the title stays unset and nothing is loaded.
        type = getIntent().getIntExtra("type",1);
        switch (type) {
            case 1:
                titleView.setText("章节巩固");
                // Mode 1 asks the presenter only while the static list is null. Otherwise it shows
                // the cached list at once, without a loading dialog.
                if (chapters == null) {
                    presenter.loadChapters();
                } else {
                    showChapters(chapters);
                }
                break;
            case 2:
                titleView.setText("我的错题");
                // Modes 2 and 3 pass the current static list to the presenter, even when it is
                // still null.
                presenter.loadErrorChapters(chapters);
                break;
            case 3:
                titleView.setText("我的收藏");
                presenter.loadCollectionChapters(chapters);
                break;
        }
    }

    /**
     * Leaves the screen the same way the dialog buttons do.
     */
    public void butOnBlck(View view) {
        dismissAndFinish();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);

        titleView = findViewById(R.id.tv_title_content);
        listView = findViewById(R.id.lv_chapter_list);

        context = this;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        switch (type) {
            case 2:
                presenter.loadErrorChapters(chapters);
                break;
            case 3:
                presenter.loadCollectionChapters(chapters);
                break;
        }
    }

    @Override
    public void showNoChapters() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("章节列表空");
                messageDialog.setMessage("该科目章节列表为空，可能管理员还在积累大招。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        dismissAndFinish();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog with cancel rather than dismiss. For a Dialog, cancel also
                // fires any cancel listener.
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
                messageDialog.setMessage("获取章节列表失败，您的账号已在其他设备登录，当前登录状态已经失效，请重新登录。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        // Finishes every activity tracked by ActivityStack before it starts the
                        // login screen, and then closes this one as well.
                        Intent intent = new Intent(context, LoginActivity.class);
                        ActivityStack.finishAll();
                        startActivity(intent);
                        dismissAndFinish();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    public void openQuestions() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ChoiceActivity.class);
                // Passes the mode on to the question screen.
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showNoQuestions() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setDialogTitle("题目列表空");
                messageDialog.setMessage("题目列表为空，前往出题帮助补充题库，还有大量星火币呢。");
                messageDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        // Only closes the dialog, so the list stays open for another pick.
                        messageDialog.cancel();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    protected ChapterPresenter<ChapterView> createPresenter() {
        return new ChapterPresenter<>();
    }

    @Override
    public void showChapters(final List<Chapter> chapters) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a new adapter on every call, replacing the old one, so each reload from
                // onStart redraws the list.
                adapter = new ChapterAdapter(chapters, context);
                ChapterListActivity.this.listView.setAdapter(adapter);
                ChapterListActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Looks up the tapped row by its position in the static list. If that
                        // chapter's getSubNum is 0, the empty-questions dialog opens and the
                        // presenter is not called.
                        if (ChapterListActivity.chapters.get(position).getSubNum() == 0) {
                            showNoQuestions();
                        } else {
                            int cid = ChapterListActivity.chapters.get(position).getCid();
                            // The mode decides which presenter load runs for the chapter id. For
                            // example, with type 2 a tap calls loadErrorQuestions(cid).
                            switch (type) {
                                case 1:
                                    presenter.loadChapterChoices(cid);
                                    break;
                                case 2:
                                    presenter.loadErrorQuestions(cid);
                                    break;
                                case 3:
                                    presenter.loadCollectedChoices(cid);
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }
}
