/*
 * Hosts the main screen: three fragments in a ViewPager with a bottom tab bar, plus two dialogs
 * shared by many messages. onCreate binds the tab views and builds the dialogs before init, which
 * opens any ad URL, builds the pager and starts an update check through the AuthService singleton.
 * Tab buttons and swipes both end in updateTabs, which recolours the tabs and the status bar for
 * the selected page. The show and hide methods post to the UI thread and reconfigure a shared
 * dialog each time, so a later call replaces the title, text and listener set by an earlier one.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.circle.rotate.WhorlLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.model.AuthService;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.FragAdapter;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseCompatActivity {
    private Context context;

    private List<Fragment> fragments;     // fragment集合
    private FragAdapter pagerAdapter;   // fragment的适配器
    private ViewPager viewPager;        // fragment的ViewPage

    private ImageView homeIcon;
    private ImageView studyIcon;
    private ImageView userIcon;
    private TextView homeLabel;
    private TextView studyLabel;
    private TextView userLabel;

    /**
     * Single-button dialog shared by the network, empty list, exam time and login expired
     * messages; each call resets its title, text, button, cancelable flag and listener.
     */
    private MessageDialog confirmDialog;
    /**
     * Two-button dialog shared by the update prompt, the sound setting and logout; the callers of
     * the latter two supply the listener.
     */
    private ConfirmDialog choiceDialog;
    /**
     * Created non-cancelable but with setBackCancelable(true); its text is set on each call to
     * showLoading.
     */
    private LoadingDialog loadingDialog;

    /**
     * Once true, the update prompt is no longer shown, so it cannot appear over the login expired
     * dialog; nothing in this activity resets it.
     */
    private boolean loggedOut; // 登录失效窗口显示的时候，不再弹出版本提示

    // 进页面时检查更新
    private void checkForUpdate() {
        // Reuses the auth service's login call, and only onLoginResult acts, receiving a version
        // string and an update flag; errors are ignored.
        SingletonCache.getAuthService().login(context, new AuthService.LoginListener() {
            @Override
            public void onLoginError() {
            }

            @Override
            public void onLoginResult(final String version, final boolean hasUpdate) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No prompt appears when there is no update, when "不再提醒" was chosen for
                        // this same version, or after the login has expired. For example, a saved
                        // value of 2.1 hides the prompt for version 2.1 but not for 2.2.
                        if (!hasUpdate || PrefsStore.getNotTips(context).equals(version)) return ;
                        if (loggedOut) return ;

                        // 有新版本，提示更新
                        choiceDialog.setDialogTitle("版本更新");
                        choiceDialog.setMessage("检测到有最新可用版本V"+version +
                                "，点击“不再提醒”不再提醒该版本更新，新版本将有更强的稳定性和最新的功能，" +
                                "建议更新到最新版本，是否更新？");
                        choiceDialog.setPositiveText("不再提醒");
                        choiceDialog.setNegativeText("更新");
                        choiceDialog.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onPositiveClick() {
                                // Storing the version makes the check above skip it on later
                                // starts, while a different version string is still prompted.
                                PrefsStore.saveNotTips(context, version);
                                choiceDialog.cancel();
                            }

                            @Override
                            public void onNegativeClick() {
                                SingletonCache.getAuthService().logout(context);
                                choiceDialog.cancel();
                            }
                        });
                        choiceDialog.show();
                    }
                });
            }
        });
    }

    private void openAdIfPresent() {
        String adUrl = getIntent().getStringExtra("adUrl");
        // An absent or empty extra, or the literal text "null", opens nothing, just as on the
        // login screen.
        if (adUrl != null && !adUrl.equals("") && !adUrl.equals("null"))
        {
            Intent intent = new Intent(this, WebBrowserActivity.class);
            intent.putExtra("url", adUrl);
            intent.putExtra("title", "软考星题库");
            startActivity(intent);
        }
    }

    // 设置页面适配器
    private void setUpPager() {
        // 初始界面设为首页
        updateTabs(0);
        // 构造适配器
        fragments = new ArrayList<>();

        // The list order fixes the page indices: 0 problems, 1 study, 2 user, matching btnOnClick,
        // updateTabs and updateStudyFragment.
        ProblemFragment problemFragment = new ProblemFragment();
        StudyFragment studyFragment = new StudyFragment();
        UserFragment userFragment = new UserFragment();

        fragments.add(problemFragment);
        fragments.add(studyFragment);
        fragments.add(userFragment);

        pagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        // With three fragments, the offscreen limit below works out to 2, so all three pages stay
        // created while the user switches tabs.
        viewPager.setAdapter(pagerAdapter);
        // 设置预加载页数
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // 设置滑动监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Fires both for swipes and for setCurrentItem from btnOnClick, so both keep the
                // tab bar in step. It is not called for the first page, hence the updateTabs(0) at
                // the start of setUpPager.
                updateTabs(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void btnOnClick(View view) {
        // View ids other than the three tab buttons are ignored.
        switch (view.getId()) {
            case R.id.btnHome:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnStudy:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnMe:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    public void butOnWrite(View view) {
        startActivity(new Intent(context, ArticleWriteActivity.class));
    }

    /**
     * Highlights the tab for pos and greys the other two; a pos outside 0 to 2 changes nothing.
     * Pages 0 and 1 use initStatusBar, while page 2 sets its own status bar colour with light mode
     * off.
     */
    public void updateTabs(int pos) {
        // 设置按钮样式
        switch (pos) {
            case 0:
                homeLabel.setTextColor(getResources().getColor(R.color.ctsTheme));
                homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_selected));
                studyLabel.setTextColor(getResources().getColor(R.color.ctsGrayText));
                studyIcon.setImageDrawable(getResources().getDrawable(R.drawable.study));

                userLabel.setTextColor(getResources().getColor(R.color.ctsGrayText));
                userIcon.setImageDrawable(getResources().getDrawable(R.drawable.me));
                initStatusBar();
                break;
            case 1:
                studyLabel.setTextColor(getResources().getColor(R.color.ctsLightBlue));
                studyIcon.setImageDrawable(getResources().getDrawable(R.drawable.study_selected));
                homeLabel.setTextColor(getResources().getColor(R.color.ctsGrayText));
                homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home));

                userLabel.setTextColor(getResources().getColor(R.color.ctsGrayText));
                userIcon.setImageDrawable(getResources().getDrawable(R.drawable.me));
                initStatusBar();
                break;
            case 2:
                userLabel.setTextColor(getResources().getColor(R.color.white));
                userIcon.setImageDrawable(getResources().getDrawable(R.drawable.me_selected));
                homeLabel.setTextColor(getResources().getColor(R.color.ctsGrayText));
                homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home));

                studyLabel.setTextColor(getResources().getColor(R.color.ctsGrayText));
                studyIcon.setImageDrawable(getResources().getDrawable(R.drawable.study));
                setStatusBarColor(getResources().getColor(R.color.ctsGreenPrimary));
                setStatusBarLightMode(false);
                break;
        }
    }

    /**
     * Precondition: setUpPager has run, since fragments is only created there, and index 1 must
     * stay the StudyFragment.
     */
    public void updateStudyFragment(int sid) {
        StudyFragment studyFragment = (StudyFragment) fragments.get(1);
        studyFragment.setSid(sid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.content);
        homeIcon = findViewById(R.id.btnHomeIcon);
        homeLabel = findViewById(R.id.btnHomeLabel);

        studyIcon = findViewById(R.id.btnStudyIcon);
        studyLabel = findViewById(R.id.btnStudyLabel);
        userIcon = findViewById(R.id.btnMeIcon);
        userLabel = findViewById(R.id.btnMeLabel);

        context = this;

        // The dialogs must exist before init, because the update check callback shows
        // choiceDialog.
        confirmDialog = new MessageDialog(this, R.style.dialogTransparent);
        choiceDialog = new ConfirmDialog(this, R.style.dialogTransparent);
        loadingDialog = new LoadingDialog(context, R.style.loadingDialog);
        // 加载样式布局
        loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new WhorlLoadingRenderer(context)));
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
        // Runs after all views are bound, since setUpPager styles the tab views straight away.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the whole task to the background instead of finishing, so this screen and its
        // fragments are kept; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Closes whichever prompt currently uses choiceDialog, posting the call to the UI thread.
     */
    public void hideChoiceDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                choiceDialog.cancel();
            }
        });
    }

    public void init() {
        openAdIfPresent();
        setUpPager();
        checkForUpdate();
    }

    public void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("网络连接失败");
                confirmDialog.setMessage("获取随机练习列表失败了，网络连接异常，请检查设置里是否已开启数据流量。");
                confirmDialog.setButtonText("知道了");
                // Cancelable here, unlike the login expired dialog, which can only be left through
                // its button.
                confirmDialog.setCancelable(true);
                confirmDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    public void showLoginExpired() {
        // Set before posting, so an update result handled on the UI thread after this point
        // already sees it.
        loggedOut = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("登录状态失效");
                confirmDialog.setMessage("您的账号已在其他设备登录，当前登录状态已经失效，请重新登录。");
                confirmDialog.setButtonText("重新登录");
                // Not cancelable: the only way out is the button, which calls
                // ActivityStack.finishAll and opens LoginActivity.
                confirmDialog.setCancelable(false);
                confirmDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        ActivityStack.finishAll();
                        startActivity(loginIntent);
                    }
                });
                confirmDialog.show();
            }
        });
    }

    public void showEmptyProblemList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("题目列表为空");
                confirmDialog.setMessage("获取随机练习列表失败了，因为该科目还没有选择题，可能管理员还在等大招，请稍等几天。");
                confirmDialog.setButtonText("知道了");
                confirmDialog.setCancelable(true);
                confirmDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    public void showEmptyArticleList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("文章列表为空");
                confirmDialog.setMessage("该文章分类是空的，快去发表一篇文章表达一下自己卓越的才能。");
                confirmDialog.setButtonText("确定");
                confirmDialog.setCancelable(true);
                confirmDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    public void showSoundSettingDialog(final boolean status, final ConfirmDialog.Listener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                choiceDialog.setDialogTitle("音效开关");
                // status is the current sound state. The negative button carries the action (关闭
                // when on, 开启 when off) and the positive button is 取消; both clicks go to the
                // caller's listener.
                if (status) {
                    choiceDialog.setMessage("开启音效在选择题答题时会有音效提示，目前是开启状态，确定关闭吗？");
                    choiceDialog.setNegativeText("关闭");
                }
                else {
                    choiceDialog.setMessage("开启音效在选择题答题时会有音效提示，目前已经关闭，是否开启？");
                    choiceDialog.setNegativeText("开启");
                }
                choiceDialog.setPositiveText("取消");
                choiceDialog.setListener(listener);
                choiceDialog.show();
            }
        });
    }

    public void showExamTimeDialog(final String examTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmDialog.setDialogTitle("考试时间");
                confirmDialog.setMessage(examTime);
                confirmDialog.setButtonText("确定");
                confirmDialog.setCancelable(true);
                confirmDialog.setListener(new MessageDialog.Callback() {
                    @Override
                    public void onButtonClick() {
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    public void showLogoutDialog(final ConfirmDialog.Listener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                choiceDialog.setDialogTitle("退出登录");
                choiceDialog.setMessage("退出登录本地所有记录将被清除，建议同步后再退出，确定退出？");
                choiceDialog.setPositiveText("取消");
                choiceDialog.setNegativeText("确定退出");
                // Both button clicks go to the caller's listener, as in showSoundSettingDialog.
                choiceDialog.setListener(listener);
                choiceDialog.show();
            }
        });
    }

    public void showLoading(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is set on each call, so the latest caller's text is shown;
                // hideLoading closes the dialog.
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            }
        });
    }
}
