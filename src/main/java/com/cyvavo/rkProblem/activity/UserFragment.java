/*
 * Shows the signed-in user's profile page: a collapsing header with the avatar, check-in button,
 * balance and VIP days, plus three lists for the account menu, the score lookups and the settings.
 * onCreateView inflates the layout, and onActivityCreated binds the views and then calls
 * setupViews, which installs the header listener and the menus and asks the presenter for the
 * sound setting and the profile. The presenter answers through the UserInfoView callbacks such as
 * showUser, showSettings and showAvatar, several of which update widgets inside runOnUiThread.
 * Screens opened with request codes 2, 3 and 4 report back in onActivityResult, which asks the
 * presenter to reload data. The static currentUser holds the last profile shown and is read by the
 * menu, the visibility hint and the check-in reward.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.ButtonBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.User;
import com.cyvavo.rkProblem.presenter.UserPresenter;
import com.cyvavo.rkProblem.view.UserInfoView;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.tool.AppUtils;
import com.cyvavo.rkProblem.tool.InfoAdapter;
import com.cyvavo.rkProblem.widget.ConfirmDialog;
import com.cyvavo.rkProblem.widget.RewardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFragment extends BaseFragment<UserInfoView, UserPresenter<UserInfoView>>
        implements UserInfoView {

    /**
     * Static, so every instance of this fragment shares it and it outlives any one of them.
     * showUser writes it, and it stays null until the first profile arrives.
     */
    public static User currentUser = null;
    private ButtonBarLayout collapsedBar;
    private ImageView headImage;
    private ListView mainMenuList;
    private ListView scoreMenuList;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private ListView settingsList;
    private View rootView;

    /**
     * Last header state seen by the offset listener. It is null until the first callback, so a
     * first callback at offset 0 or in the middle range only records the state and changes no
     * visibility.
     */
    private ViewState state;
    private ImageView collapsedHeadImage;
    private TextView moneyText;
    private TextView vipEndText;
    private Button signButton;
    private Button actionButton;
    /**
     * Holds the four account rows, whose maps showUser and showNewMessageCount edit in place by
     * index.
     */
    private InfoAdapter mainMenuAdapter;
    /**
     * Null until showSettings runs; showSoundSettingDialog edits its row 4.
     */
    private InfoAdapter settingsAdapter;
    private TextView examDaysText;

    /**
     * EXPANDED at offset 0, COLLAPSED at the full scroll range, INTERNEDIATE anywhere in between.
     */
    private enum ViewState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    /**
     * Builds the two lookup rows with the same map keys the other menus use. The click positions 0
     * and 1 follow the insertion order, and the adapter is not kept because no row changes later.
     */
    private void setupScoreMenu() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.user_menu_score);
        map.put("infoName", "成绩查询");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.certificate);
        map.put("infoName", "证书查询");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        scoreMenuList.setAdapter(new InfoAdapter(list, rootView.getContext()));

        // 为menu的每项添加单击监听
        scoreMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both rows open the in-app browser with a fixed address and title; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                        intent.putExtra("url", "http://query.ruankao.org.cn/score/main");
                        intent.putExtra("title", "成绩查询");
                        getContext().startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getContext(), WebBrowserActivity.class);
                        intent.putExtra("url", "http://query.ruankao.org.cn/certificate/main");
                        intent.putExtra("title", "证书查询");
                        getContext().startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void showAlreadyCheckedIn() {
        // 已经签到状态
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Matches the already-checked-in state that showUser sets, so the button cannot
                // send another check-in from this screen.
                signButton.setEnabled(false);
                signButton.setText("已签到");
                Toast.makeText(getContext(), "已经签到过了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showNetworkError() {
        // Only a toast is shown; no button or text is reset, so the screen keeps whatever state it
        // had.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The main menu must exist before loadUserProfile, because showUser and showNewMessageCount
     * read rows from mainMenuAdapter.
     */
    public void setupViews() {
        // Relies on onActivityCreated having found every view first; calling this any earlier
        // would dereference null fields.
        setupAppBarListener();

        setupMainMenu();

        // Only showSettings builds the settings list, so that list stays empty until that callback
        // runs.
        presenter.loadSoundSetting();
        setupScoreMenu();
        // 加载用户信息
        presenter.loadUserProfile();
    }

    /**
     * The positive button only closes the dialog and the negative button logs out, so logout is
     * the second choice in this dialog.
     */
    public void showMenuDialog() {
        ConfirmDialog.Listener listener = new ConfirmDialog.Listener() {
            @Override
            public void onPositiveClick() {
                ((MainActivity) getActivity()).hideChoiceDialog();
            }

            @Override
            public void onNegativeClick() {
                presenter.logout();
            }
        };
        ((MainActivity) getActivity()).showLogoutDialog(listener);
    }

    /**
     * Row order is fixed by its readers: the click positions 0 to 3 below, index 2 in showUser and
     * index 3 in showNewMessageCount.
     */
    public void setupMainMenu() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.contact);
        map.put("infoName", "个人资料");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.user_menu_vip);
        map.put("infoName", "会员中心");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.user_menu_switch);
        map.put("infoName", "切换科目");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.user_menu_message);
        map.put("infoName", "消息通知");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        mainMenuAdapter = new InfoAdapter(list, rootView.getContext());
        mainMenuList.setAdapter(mainMenuAdapter);

        // 为menu的每项添加单击监听
        mainMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The request codes chosen here decide the reload in onActivityResult: 2 for the
                // profile and subject screens, 4 for membership. The notice screen uses plain
                // startActivity and reports nothing back.
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivityForResult(intent, 2);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), VipCoreActivity.class);
                        startActivityForResult(intent, 4);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), FindListActivity.class);
                        intent.putExtra("type", 4);
                        // currentUser is set by showUser. Before the profile has loaded no subject
                        // is marked as the current one.
                        intent.putExtra("value", currentUser == null ? null : currentUser.getSname());
                        startActivityForResult(intent, 2);
                        break;
                    case 3:
                        // 跳转通知
                        intent = new Intent(getActivity(), NoticeActivity.class);
                        startActivity(intent);
                        // 清理红点
                        Map<String, Object> map = (Map<String, Object>) mainMenuAdapter.getItem(3);
                        // Undoes what showNewMessageCount put on this row, right away, without
                        // waiting for the notice screen to report back.
                        map.remove("infoDetail");
                        map.put("infoMv", R.drawable.bt_moreinfo_m);
                        mainMenuAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    public void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully open and negative while the bar scrolls up. With
                // a total scroll range of 300, an offset of -300 counts as collapsed and -150 as
                // intermediate.
                if (verticalOffset == 0) {
                    //位移距顶值等于0代表此时为展开状态
                    if (state != ViewState.EXPANDED) {
                        // Visibility only needs undoing when leaving the collapsed state; coming
                        // from intermediate, the large avatar is already visible.
                        if (state == ViewState.COLLAPSED) {
                            collapsedBar.setVisibility(View.GONE);
                            headImage.setVisibility(View.VISIBLE);
                        }
                        //改变状态为展开
                        state = ViewState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //此时为折叠状态
                    if (state != ViewState.COLLAPSED) {
                        // The swap happens once per entry into this range; later callbacks in the
                        // same range skip it because of the state check.
                        collapsedBar.setVisibility(View.VISIBLE);
                        headImage.setVisibility(View.GONE);
                        state = ViewState.COLLAPSED;
                    }
                } else {
                    //中间状态
                    if (state != ViewState.INTERNEDIATE) {
                        //根据收起还是展开头像图片，更新appBarLayout展开和折叠的布局显示
                        if (state == ViewState.COLLAPSED) {
                            collapsedBar.setVisibility(View.GONE);
                            headImage.setVisibility(View.VISIBLE);
                        }
                        state = ViewState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    public void hideCheckInProgress() {
        ((MainActivity) getActivity()).hideLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView comes from onCreateView, which runs before this callback, so these lookups find
        // the inflated widgets.
        collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        collapsedBar = rootView.findViewById(R.id.collapsed_bar);
        mainMenuList = rootView.findViewById(R.id.menu_main);
        settingsList = rootView.findViewById(R.id.menu_setting);
        scoreMenuList = rootView.findViewById(R.id.menu_score);
        headImage = rootView.findViewById(R.id.head_image);
        signButton = rootView.findViewById(R.id.bt_user_login);
        vipEndText = rootView.findViewById(R.id.tv_vip);
        moneyText = rootView.findViewById(R.id.tv_money);
        collapsedHeadImage = rootView.findViewById(R.id.collapsed_head_image);
        actionButton = rootView.findViewById(R.id.bt_action);
        examDaysText = rootView.findViewById(R.id.my_pro_field);
        // Every tap goes to the presenter. The button is disabled only by the callbacks that
        // report a check-in, not here.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.checkIn();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });
        // 头像点击事件
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HeadImageActivity.class);
                // Request code 3 makes onActivityResult reload the avatar when this screen returns
                // result 2.
                startActivityForResult(intent, 3);
            }
        });
        // Called last, once every field it and its helpers use has been found.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 reloads by request code, and any other result reloads only for request 2 with
        // result 1. For example, request 3 with result 2 reloads the avatar, request 4 with result
        // 1 does nothing, and request 2 with result 1 or 2 reloads the profile.
        if (resultCode == 2) {
            switch (requestCode) {
                // 更新资料
                case 2:
                    presenter.loadUserInfo();
                    break;
                // 更新头像
                case 3:
                    presenter.loadAvatar();
                    break;
                    // 更新个人信息
                case 4:
                    presenter.loadUserInfo();
                    break;
                default:
                    break;
            }
        } else {
            if (requestCode == 2 && resultCode == 1) {
                presenter.loadUserInfo();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // view is kept in rootView for onActivityCreated and as the adapters' context.
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        return rootView;
    }

    @Override
    public void openLogin() {
        ((MainActivity) getActivity()).hideChoiceDialog();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // The choice dialog is closed first, while its activity is still running, and then
        // ActivityStack.finishAll is called before the login screen starts.
        ActivityStack.finishAll();
        getContext().startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onActivityCreated or before any profile, hence the null
        // checks. Refreshing here picks up balance changes made to currentUser, such as those in
        // showCheckInReward, and shows the bare number without the suffix that showUser adds.
        if (isVisibleToUser && getActivity() != null) {
            if (moneyText != null && currentUser != null) {
                moneyText.setText(String.valueOf(currentUser.getXhMoney()));
            }
        }
    }

    @Override
    protected UserPresenter<UserInfoView> createPresenter() {
        return new UserPresenter<>();
    }

    @Override
    public void showSettings(boolean soundOn) {
        // Rebuilt from scratch on each call, replacing settingsAdapter. The five rows must stay in
        // this order because the click switch below and index 4 in showSoundSettingDialog rely on
        // it. Unlike most callbacks that touch widgets here, it does not wrap the work in
        // runOnUiThread.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.user_menu_group);

        map.put("infoName", "交流群号");
        map.put("infoDetail", "QQ群：123456789");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.user_menu_suggest);

        map.put("infoName", "意见反馈");
        map.put("infoDetail", "客服QQ：987654321");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.blog);

        map.put("infoName", "官方博客");
        map.put("infoDetail", "blog.example");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.about);

        map.put("infoName", "关于与帮助");
        map.put("infoMv", R.drawable.bt_moreinfo_m);
        list.add(map);

        map = new HashMap<>();
        map.put("itemHeadImg", R.drawable.setting);

        map.put("infoName", "音效开关");
        // The flag decides only the initial text of the switch row. Later changes are written in
        // showSoundSettingDialog.
        if (soundOn) {
            map.put("infoDetail", "开");
        } else {
            map.put("infoDetail", "关");
        }
        list.add(map);


        settingsAdapter = new InfoAdapter(list, rootView.getContext());
        settingsList.setAdapter(settingsAdapter);

        // 为menu的每项添加单击监听
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Rows 0 and 1 pass the request to the presenter. Row 4 also asks the presenter,
                // and showSoundSettingDialog performs the actual toggle.
                switch (position) {
                    case 0:// 交流群号
                        presenter.loadQqGroupLink();
                        break;
                    case 1:// 用户反馈
                        presenter.loadQqChatLink();
                        break;
                    case 2:
                        intent = new Intent(getContext(), WebBrowserActivity.class);
                        intent.putExtra("url", "https://blog.example");
                        intent.putExtra("title", "示例博客");
                        getContext().startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), AboutActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        presenter.showSoundSetting();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showNewMessageCount(String count) {
        // Writes onto the row 3 map held by mainMenuAdapter, so setupMainMenu must have run first.
        // The count is inserted as given, so "3" puts 3 into the message, and the marker stays
        // until row 3 is clicked.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = (Map<String, Object>) mainMenuAdapter.getItem(3);
                map.put("infoDetail", "您有" + count + "条新消息");
                map.put("infoMv", R.drawable.new_message);
                mainMenuAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showCheckInProgress(String email) {
        ((MainActivity) getActivity()).showLoading(email);
    }

    @Override
    public void openQqLink(String url) {
        // The ACTION_VIEW intent is started only when the app with this package name is installed.
        // Otherwise only a toast appears and the url is dropped.
        if (AppUtils.isAppInstalled(getActivity(), "com.tencent.mobileqq")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(getActivity(), "您的设备未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoginExpired() {
        // The null check lets this callback arrive after the fragment has left its activity
        // without throwing.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showLoginExpired();
        }
    }

    @Override
    public void showExamCountdown(int days, String examDate) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuffer examDateBuffer = new StringBuffer();
                // Negative days mean no date is known and show "--"; 0 is the exam day; 1 to 9 and
                // 10 or more get two different messages with the date. For days 7, the counter
                // shows 7 and the dialog text is the date line followed by the 1-to-9 sentence
                // with 7 in it.
                if (days < 0) {
                    examDaysText.setText("--");
                    examDateBuffer.append("考试时间未公布\n" +
                            "　当前考试时间还未公布，但也别忘记加油鸭，刷题使人快乐！");
                } else {
                    examDaysText.setText(String.valueOf(days));
                    if (days == 0) {
                        examDateBuffer.append("考试啦！！！\n" +
                                "　沉着应对，冷静分析，祝大家考试顺利！");
                    } else if (days < 10) {
                        examDateBuffer.append("考试时间：" + examDate +"\n" +
                                "　距离考试仅"+days+"天，努力，奋斗，金榜题名必有时！");

                    } else {
                        examDateBuffer.append("考试时间：" + examDate +"\n" +
                                "　距离考试还有"+days+"天，今天的努力，成就明天的辉煌！");

                    }
                }
                // The listener is replaced on each call and captures this call's text, so the
                // dialog always shows the latest countdown.
                examDaysText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).showExamTimeDialog(examDateBuffer.toString());
                    }
                });
            }
        });
    }

    @Override
    public void showUser(User user) {
        // Set before the post to the UI thread, so code that reads currentUser sees the new
        // profile even before the widgets update.
        currentUser = user;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collapsingToolbar.setTitle(user.getNickName());
                // A sign value of 0 is shown as already checked in; any other value re-enables the
                // button.
                if (user.getSign() == 0) {
                    // 已经签到状态
                    signButton.setEnabled(false);
                    signButton.setText("已签到");
                } else {
                    // 未签到状态
                    signButton.setEnabled(true);
                    signButton.setText("签到");
                }

                // vipEndTime is shown as a day count. The value 0 is shown as lapsed, and
                // showCheckInReward uses the same test to decide on the double reward.
                if (user.getVipEndTime() == 0) {
                    // 已失效
                    vipEndText.setText("已失效");
                } else {
                    vipEndText.setText(user.getVipEndTime() + "天");
                }
                moneyText.setText(user.getXhMoney() + "个");
                // Row 2 is the subject switch row, and its detail shows the current subject name.
                Map<String, Object> map = (Map<String, Object>) mainMenuAdapter.getItem(2);
                map.put("infoDetail", user.getSname());
                mainMenuAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateStudyFragment(user.getSid());
            }
        });
    }

    @Override
    public void showCheckInReward(int amount) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signButton.setEnabled(false);
                signButton.setText("已签到");
                // Before the profile has loaded there is no balance to add to; the profile then
                // shows the balance with the reward.
                if (currentUser == null) return;
                // The dialog gets the balance before the reward through setValue, because
                // currentUser is updated only afterwards.
                RewardDialog rewardDialog = new RewardDialog(getActivity(), R.style.DialogStyle);
                rewardDialog.setValue(currentUser.getXhMoney());
                rewardDialog.setAmount(amount);
                // Members get twice the amount: with a balance of 100 and an amount of 5, the
                // result is 110 when vipEndTime is nonzero and 105 when it is 0. Only the local
                // copy of the user changes here.
                if (currentUser.getVipEndTime() == 0) {
                    rewardDialog.setDoubled(false);
                    currentUser.setXhMoney(currentUser.getXhMoney()+ amount);
                } else {
                    currentUser.setXhMoney(currentUser.getXhMoney() + amount * 2);
                    rewardDialog.setDoubled(true);
                }
                moneyText.setText(String.valueOf(currentUser.getXhMoney()));
                rewardDialog.show();
            }
        });
    }

    @Override
    public void showSoundSettingDialog(boolean soundOn) {
        ((MainActivity) getActivity()).showSoundSettingDialog(soundOn, new ConfirmDialog.Listener() {
            @Override
            public void onPositiveClick() {
                ((MainActivity) getActivity()).hideChoiceDialog();
            }

            @Override
            public void onNegativeClick() {
                // The negative button applies the change by inverting the flag passed in, and the
                // positive button only closes the dialog. The row text and the presenter both
                // receive the new value before the list refreshes.
                if (soundOn) {
                    // Index 4 is the "音效开关" row, which is last in showSettings. settingsAdapter
                    // exists only after showSettings has run.
                    Map<String, Object> map = (Map<String, Object>) settingsAdapter.getItem(4);
                    map.put("infoDetail", "关");
                    Toast.makeText(getContext(), "关闭成功", Toast.LENGTH_SHORT).show();
                    presenter.setSoundEnabled(false);
                } else {
                    Map<String, Object> map = (Map<String, Object>) settingsAdapter.getItem(4);
                    map.put("infoDetail", "开");
                    Toast.makeText(getContext(), "开启成功", Toast.LENGTH_SHORT).show();
                    presenter.setSoundEnabled(true);
                }
                settingsAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).hideChoiceDialog();
            }
        });
    }

    @Override
    public void showAvatar(Bitmap avatar) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the expanded and the collapsed header images get the same bitmap, so they
                // match in every scroll state.
                headImage.setImageBitmap(avatar);
                collapsedHeadImage.setImageBitmap(avatar);
            }
        });
    }
}
