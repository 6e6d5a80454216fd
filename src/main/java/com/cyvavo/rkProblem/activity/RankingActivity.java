/*
 * Shows three leaderboards, one RankingFragment per ViewPager page, and acts as the RankingView
 * that RankingPresenter drives. onCreate attaches the presenter and builds the dialogs and the
 * three fragments. Each fragment reports back through onPageLoaded once its views exist, and the
 * third report starts the avatar and ranking loads. Presenter callbacks pass through runOnUiThread
 * and reach the fragments by fixed index, so the order of the fragments list must match the tab
 * mapping. One MessageDialog serves both the empty-ranking and the login-expired prompts, and one
 * ChoiceWriteDialog shows any single entry.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.presenter.RankingPresenter;
import com.cyvavo.rkProblem.view.RankingView;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.FragAdapter;
import com.cyvavo.rkProblem.widget.ChoiceWriteDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the three ranking pages in a ViewPager. Page 0 is the butTotal tab (刷题量) and receives
 * showWriteNumRanking, page 1 is butAnswered (总时长) and receives showWriteTimeRanking, and page 2
 * is butWeek (真题量) and receives showOidNumRanking. Calls that reach every page must find all
 * three fragments with their views already created.
 */
public class RankingActivity extends BaseCompatActivity implements RankingView {

    /**
     * Public because each RankingFragment reaches it through getActivity() to reload rankings from
     * its empty-state view.
     */
    public RankingPresenter<RankingView> presenter;
    private ViewPager pager;
    private Button firstTab;
    private Button secondTab;
    private Button thirdTab;
    private Context context;
    private List<Fragment> fragments;
    private FragAdapter adapter;
    /**
     * Counts onPageLoaded calls from 0 up to 2; onPageLoaded uses it to hold back the first load
     * until all pages exist.
     */
    private int loadCount;
    /**
     * Shared by showNoRankings and showLoginExpired, which each overwrite its title, message,
     * button text and listener before showing it.
     */
    private MessageDialog messageDialog;
    private ChoiceWriteDialog choiceDialog;

    private void initDialogs() {
        messageDialog = new MessageDialog(this, R.style.BottomDialog);
        // With cancel disabled, back and outside taps do nothing, so the user has to press the
        // dialog's single button.
        messageDialog.setCancelable(false);
        // Uses the context field, so this must run after onCreate assigns it.
        choiceDialog = new ChoiceWriteDialog(context, R.style.BottomDialog);
    }

    public void butOnTopClick(View view) {
        // Ids other than the three tab buttons fall to the empty default and leave the page
        // unchanged.
        switch (view.getId()) {
            case R.id.butWeek:
                pager.setCurrentItem(2);
                break;
            case R.id.butTotal:
                pager.setCurrentItem(0);
                break;
            case R.id.butAnswered:
                pager.setCurrentItem(1);
                break;
            default:
        }
    }

    @Override
    public void showLoading() {
        // Presenter callbacks may arrive off the main thread; runOnUiThread runs the block at once
        // when already on it and otherwise posts it. The casts rely on every entry of fragments
        // being a RankingFragment.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(0)).showLoading();
                ((RankingFragment)fragments.get(1)).showLoading();
                ((RankingFragment)fragments.get(2)).showLoading();
            }
        });
    }

    @Override
    public void showNoRankings() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // Rewrites the shared dialog for the empty case; its only button closes this activity.
        messageDialog.setDialogTitle("排行榜为空");
        messageDialog.setMessage("大佬们还在准备中，星题库等您一起叱咤风云。");
        messageDialog.setButtonText("好的");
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
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The fragments list, the pager, the tab buttons and context must all
        // exist before initViews builds the dialogs and fragments that use them.
        // Pages restored by the fragment manager would lose their index and never reach the
        // fragments list, so initFragments builds all three again.
        super.onCreate(null);
        setContentView(R.layout.activity_ranking);
        presenter = new RankingPresenter<>();
        // Attaching before initViews means the presenter already holds this view when the third
        // page triggers loading.
        presenter.attachView(this);
        pager = findViewById(R.id.content);
        fragments = new ArrayList<>();
        firstTab = findViewById(R.id.butTotal);
        secondTab = findViewById(R.id.butAnswered);
        thirdTab = findViewById(R.id.butWeek);
        context = this;
        // Starting at 0 makes the third onPageLoaded call the one that starts loading.
        loadCount = 0;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Dismissing open dialogs here keeps their windows from outliving the activity.
        if(messageDialog != null) messageDialog.dismiss();
        if(choiceDialog != null) choiceDialog.dismiss();
    }

    /**
     * Clears the empty-state view on all three pages at once; a retry on any one page reloads
     * every ranking.
     */
    public void hideEmptyViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(0)).hideEmpty();
                ((RankingFragment)fragments.get(1)).hideEmpty();
                ((RankingFragment)fragments.get(2)).hideEmpty();
            }
        });
    }

    /**
     * initFragments needs pager and fragments from onCreate, and setupPageListener needs the three
     * tab buttons.
     */
    protected void initViews() {
        initStatusBar();
        initDialogs();
        initFragments();
        setupPageListener();
    }

    /**
     * Positions 0, 1 and 2 pick the metric each page shows and match the indices the RankingView
     * callbacks use, so adding or reordering pages means changing both.
     */
    void initFragments() {
        RankingFragment fragment = new RankingFragment();
        fragment.setPosition(0);
        fragments.add(fragment);
        fragment = new RankingFragment();
        fragment.setPosition(1);
        fragments.add(fragment);
        fragment = new RankingFragment();
        fragment.setPosition(2);
        fragments.add(fragment);
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        // With three pages the limit is 2, so every page stays created off screen; the calls that
        // reach all three fragments and the three onPageLoaded reports depend on that.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        pager.setAdapter(adapter);
    }

    // 三个页面都初始化完成后才开始加载数据
    public void onPageLoaded() {
        // Trace: calls one and two raise loadCount to 1 and 2; the third finds it at 2 and loads
        // the avatar and rankings. loadCount never passes 2, so any later call, such as from a
        // page whose views are created again, loads once more.
        if(loadCount < 2) loadCount++;
        else {
            presenter.loadOwnAvatar();
            presenter.loadRankings();
        }
    }

    public void setupPageListener() {
        // Only onPageSelected acts: it disables the tab of the page now shown and enables the
        // other two, so the disabled button marks the current page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        firstTab.setEnabled(false);
                        secondTab.setEnabled(true);
                        thirdTab.setEnabled(true);
                        break;
                    case 1:
                        firstTab.setEnabled(true);
                        secondTab.setEnabled(false);
                        thirdTab.setEnabled(true);
                        break;
                    case 2:
                        firstTab.setEnabled(true);
                        secondTab.setEnabled(true);
                        thirdTab.setEnabled(false);
                        break;
                    default:

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void hideLoading() {
        // Stops the spinner on every page; RankingFragment.showRanking also stops it for its own
        // page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(0)).hideLoading();
                ((RankingFragment)fragments.get(1)).hideLoading();
                ((RankingFragment)fragments.get(2)).hideLoading();
            }
        });
    }

    @Override
    public void showLoginExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // Reuses the shared dialog; its button finishes every activity tracked by ActivityStack
        // and then opens LoginActivity.
        messageDialog.setDialogTitle("登录状态失效");
        messageDialog.setMessage("您的账号已在其它设备登录，当前的登录状态失效了，请重新登录");
        messageDialog.setButtonText("重新登录");
        messageDialog.setListener(new MessageDialog.Callback() {
            @Override
            public void onButtonClick() {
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
    public void showWriteNumRanking(final List<ChoiceWrite> list, int count) {
        // Only page 0 gets this list; count is the user's own rank, which the fragment shows as
        // 999+ when it is 0 or less.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(0)).showRanking(list, count);
            }
        });
    }

    @Override
    public void showEmpty() {
        // Shows the empty-state view on all three pages; tapping any of them reloads every
        // ranking.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(0)).showEmpty();
                ((RankingFragment)fragments.get(1)).showEmpty();
                ((RankingFragment)fragments.get(2)).showEmpty();
            }
        });
    }

    @Override
    public void showOidNumRanking(final List<ChoiceWrite> list, int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(2)).showRanking(list, count);
            }
        });
    }

    @Override
    public void showWriteTimeRanking(final List<ChoiceWrite> list, int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(1)).showRanking(list, count);
            }
        });
    }

    @Override
    public void showImage(final Bitmap bitmap) {
        // The same bitmap is set on all three pages.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RankingFragment)fragments.get(0)).setAvatar(bitmap);
                ((RankingFragment)fragments.get(1)).setAvatar(bitmap);
                ((RankingFragment)fragments.get(2)).setAvatar(bitmap);
            }
        });
    }

    /**
     * Callers pass the rank to show with the entry: the user's own count, 1 for the top entry, or
     * the list row plus 2. Every tap reuses the same dialog and replaces its data.
     */
    public void showChoiceDialog(final ChoiceWrite item, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                choiceDialog.setData(item, position);
                choiceDialog.show();
            }
        });
    }

}
