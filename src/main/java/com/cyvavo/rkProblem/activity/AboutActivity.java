/*
 * Shows an about screen with a four-row menu: the first row reports the update check, and the
 * others open help, rating and privacy pages. onCreate builds the list and asks the presenter for
 * the version. The AboutView callbacks rewrite the first row's map in place and refresh the
 * adapter. version, hasUpdate and checkFailed are static, so they keep the check result across
 * instances of this activity. When version is already known, a reopened screen shows the stored
 * result instead of starting a new check.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.AboutPresenter;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.InfoAdapter;
import com.cyvavo.rkProblem.view.AboutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseMvpActivity<AboutView, AboutPresenter<AboutView>> implements AboutView {
    /**
     * Version shown in the update row. Null or empty means there is no result yet, which makes
     * setupList start a check and makes a first-row tap take the pending or retry path.
     */
    private static String version;
    private static boolean hasUpdate = false;

    private InfoAdapter adapter;
    private TextView titleView;
    private Context context;

    /**
     * Set only by showNetworkError. While it is true, the next tap on the first row clears it and
     * retries the check. While it is false and no version is known, a tap only shows a toast, so
     * repeated taps during a running check do not start more checks.
     */
    private static boolean checkFailed = false;

    public static void setHasUpdate(boolean hasUpdate) {
        AboutActivity.hasUpdate = hasUpdate;
    }

    public static void setVersion(String version) {
        AboutActivity.version = version;
    }



    //初始化菜单
    protected void setupList() {
        // Each row is a map with infoName, an optional infoDetail and an optional infoMv icon
        // resource id. The order rows are added fixes the positions the click handler switches on:
        // 0 update, 1 help, 2 rate, 3 privacy.
        initStatusBar();
        ListView list=findViewById(R.id.about_list);


        List<Map<String,Object>> mapList=new ArrayList<>();

        Map<String,Object> item0=new HashMap<>();
        item0.put("infoName","检查更新");
        // With no version known, the row reads "checking" and a check starts. The callbacks below
        // answer by editing this same map through adapter.getItem(0).
        if (version == null || version.equals("")) {
            item0.put("infoDetail","检查更新中…");
            presenter.checkUpdate();
        }else{
            if (hasUpdate) {
                item0.put("infoDetail","有最新可用版本V"+version);
                item0.put("infoMv",R.mipmap.dropdown);
            } else {
                item0.put("infoDetail", "已是最新版本");
            }
        }
        mapList.add(item0);

        Map<String,Object> item1 = new HashMap<>();
        item1.put("infoName", "使用帮助");
        item1.put("infoMv", R.mipmap.go);
        mapList.add(item1);

        Map<String,Object> item2 = new HashMap<>();
        item2.put("infoName", "评价");
        item2.put("infoMv", R.mipmap.go);
        mapList.add(item2);

        Map<String,Object> item3 = new HashMap<>();
        item3.put("infoName", "隐私政策");
        item3.put("infoMv", R.mipmap.go);
        mapList.add(item3);

        // The callbacks read adapter.getItem(0), so they depend on this assignment having run
        // before they fire.
        adapter = new InfoAdapter(mapList, this);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Intent intent;

                switch (position) {
                    //版本检查更新
                    case 0:
                        if (version != null && !version.equals("")) {
                            if (hasUpdate) {
                                presenter.openMarket();
                            } else {
                                Toast.makeText(context,"已是最新版本",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // A retry resets the row to "checking" and drops its icon before
                            // calling checkUpdate again. This mirrors the state setupList builds
                            // for a first check.
                            if (checkFailed) {
                                checkFailed = false;
                                Map<String,Object> item0=(Map<String,Object>)adapter.getItem(0);
                                item0.put("infoDetail","检查更新中…");
                                item0.remove("infoMv");
                                adapter.notifyDataSetChanged();
                                presenter.checkUpdate();
                            } else {
                                Toast.makeText(context, "检查更新中…", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    //使用帮助
                    case 1:
                        intent = new Intent(context, WebBrowserActivity.class);
                        intent.putExtra("url", ConfigData.dataFromJNI(35));
                        intent.putExtra("title","使用帮助");
                        startActivity(intent);
                        break;
                    //去评价
                    case 2:
                        presenter.rateApp();
                        break;
                    //隐私政策
                    case 3:
                        intent = new Intent(context, WebBrowserActivity.class);
                        intent.putExtra("url", ConfigData.dataFromJNI(51));
                        intent.putExtra("title","隐私政策");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    public void butOnBack(View view) {
        finish();
    }

    @Override
    protected AboutPresenter<AboutView> createPresenter() {
        return new AboutPresenter<>();
    }

    @Override
    public void showVersion(String message) {
        // Unlike the other callbacks, this one sets the text without runOnUiThread, so it has to
        // be called on the UI thread.
        titleView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleView = findViewById(R.id.about_version);
        context = this;
        setupList();
        // loadVersion runs after setupList, so titleView and the adapter both exist before the
        // presenter can report.
        presenter.loadVersion();
    }

    @Override
    public void showMessage(String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showNoUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> item0 =(Map<String, Object>)adapter.getItem(0);
                item0.put("infoDetail","已是最新版本");
                item0.remove("infoMv");
                adapter.notifyDataSetChanged();
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showNetworkError() {
        // The flag is set before the UI update is posted, so it is already true by the time the
        // row shows the failure with its tappable go icon.
        checkFailed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> item0 =(Map<String, Object>)adapter.getItem(0);
                item0.put("infoDetail","检查更新失败");
                item0.put("infoMv",R.mipmap.go);
                adapter.notifyDataSetChanged();
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showUpdateAvailable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> item0 =(Map<String, Object>)adapter.getItem(0);
                // The text is built from the static version, so it ends in "null" unless
                // setVersion ran before this callback.
                item0.put("infoDetail", "有最新可用版本V" + version);
                item0.put("infoMv", R.mipmap.dropdown);
                adapter.notifyDataSetChanged();
                Toast.makeText(context, "检查到最新版本" + version, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
