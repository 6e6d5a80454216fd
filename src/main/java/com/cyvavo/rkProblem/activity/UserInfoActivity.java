/*
 * Shows the current user's profile and account fields in two lists and opens editor screens for
 * them. initLists builds each row as a map keyed by infoName, value, infoDetail and infoMv, fills
 * the rows from UserFragment.currentUser, and wires item clicks to screens started with request
 * codes 1 to 4. onActivityResult writes a returned value back into the matching row when
 * resultCode is 1 and sets infoChanged. Leaving by the back button or the back key then finishes
 * with result code 2 if anything changed.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.User;
import com.cyvavo.rkProblem.tool.InfoAdapter;
import com.cyvavo.rkProblem.view.UserProfileView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements UserProfileView {

    private ListView infoList;
    private ListView accountList;
    private InfoAdapter infoAdapter;
    private InfoAdapter accountAdapter;

    private Context context;

    /**
     * Set once any editor returns with result code 1; it decides whether closing reports result
     * code 2.
     */
    private boolean infoChanged;

    public void butOnBack(View view) {
        if (infoChanged)
            finishWithChanges();
        else
            finish();
    }

    /**
     * Reports result code 2 with an empty Intent so the caller can tell that the profile was
     * edited.
     */
    private void finishWithChanges() {
        setResult(2, new Intent());
        finish();
    }


    //设置状态栏颜色
    protected void initStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.mian2));
        setStatusBarLightMode(true);
    }

    //初始化信息列表
    public void initLists() {
        // Read from a static field; when it is null, no row gets a value and only the fixed names
        // and arrows show.
        User user = UserFragment.currentUser;

        List<Map<String, Object>> infos = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("infoName", "云帆号");
        infos.add(map);
        map = new HashMap<>();
        map.put("infoName", "昵称");
        map.put("infoMv", R.drawable.rigth_arrow);
        infos.add(map);
        map = new HashMap<>();
        map.put("infoName", "性别");
        map.put("infoMv", R.drawable.rigth_arrow);
        infos.add(map);

        if (user != null) {
            String num = user.getNy_num();
            // A missing or empty number gets a hint text and an arrow but no value key, so row 0
            // stays open for setting.
            if (num == null || num.equals("")) {
                infos.get(0).put("infoDetail", "点击设置云帆号");
                infos.get(0).put("infoMv", R.drawable.rigth_arrow);
            } else {
                infos.get(0).put("value", num);
            }
            infos.get(1).put("value", user.getNickName());
            // Sex 0 leaves the row without a value; otherwise the value is taken from User.SEXS
            // one position lower, so sex 1 maps to SEXS[0].
            if (user.getSex() != 0)
                infos.get(2).put("value", User.SEXS[user.getSex() - 1]);
        }
        infoAdapter = new InfoAdapter(infos, this);
        infoList.setAdapter(infoAdapter);
        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The number editor opens only while the adapter reports no value for row
                        // 0; otherwise a toast says it cannot be changed.
                        if (infoAdapter.getValue(position) == null) {
                            Intent intent = new Intent(UserInfoActivity.this, FindInfoActivity.class);
                            intent.putExtra("type", 1);
                            startActivityForResult(intent, 1);
                        } else
                            Toast.makeText(context, "云帆号不支持修改", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Request code 2 matches the case in onActivityResult that updates row 1,
                        // and the current nickname is passed as the starting value.
                        Intent intent = new Intent(UserInfoActivity.this, FindInfoActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("value", (String) infoAdapter.getValue(position));
                        startActivityForResult(intent, 2);
                        break;
                    case 2:
                        // Sex is chosen on a list screen; request code 3 returns into row 2.
                        intent = new Intent(UserInfoActivity.this, FindListActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("value", (String) infoAdapter.getValue(position));
                        startActivityForResult(intent, 3);
                        break;
                }
            }
        });

        List<Map<String, Object>> accounts = new ArrayList<>();
        map = new HashMap<>();
        map.put("infoName", "手机");
        accounts.add(map);
        map = new HashMap<>();
        map.put("infoName", "邮箱");
        accounts.add(map);
        map = new HashMap<>();
        map.put("infoName", "修改密码");
        map.put("infoMv", R.drawable.rigth_arrow);
        accounts.add(map);
        map = new HashMap<>();
        map.put("infoName", "找回密码");
        map.put("infoMv", R.drawable.rigth_arrow);
        accounts.add(map);

        if (user != null) {
            // The phone is stored as the value as it stands, and that row only shows a toast when
            // clicked.
            accounts.get(0).put("value", user.getPhone());
            String mail = user.getMail();
            if (mail == null || mail.equals("")) {
                accounts.get(1).put("infoDetail", "点击绑定邮箱");
                accounts.get(1).put("infoMv", R.drawable.rigth_arrow);
            } else {
                accounts.get(1).put("value", mail);
            }
        }
        accountAdapter = new InfoAdapter(accounts, this);
        accountList.setAdapter(accountAdapter);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Toast.makeText(context, "手机号暂不支持修改", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Binding opens only while the adapter reports no mail value; request code
                        // 4 writes into account row 1.
                        if (accountAdapter.getValue(position) == null) {
                            Intent intent = new Intent(UserInfoActivity.this, BindingMailActivity.class);
                            startActivityForResult(intent, 4);
                        } else
                            Toast.makeText(context, "邮箱暂不支持改绑", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // Both password screens are started without a result, so they never set
                        // infoChanged.
                        Intent intent = new Intent(context, LoginFindPasswordActivity.class);
                        startActivity(intent);
                        break;
                    case 3: {
                        Intent intent2 = new Intent(context, FindPasswordActivity.class);
                        startActivity(intent2);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 counts as a saved edit, and any other code leaves the rows and
        // infoChanged as they were. Editors that return 1 are expected to supply an Intent with a
        // value extra.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1: {
                    // The row map is changed in place and the adapter is notified so the list
                    // redraws it.
                    Map<String, Object> item = (Map<String, Object>) infoAdapter.getItem(0);
                    item.put("value", data.getStringExtra("value"));
                    // Removing the hint and the arrow makes the row look like a set number, which
                    // the click handler then refuses to edit.
                    item.remove("infoDetail");
                    item.remove("infoMv");
                    infoAdapter.notifyDataSetChanged();
                    break;
                }
                case 2: {
                    Map<String, Object> item = (Map<String, Object>) infoAdapter.getItem(1);
                    item.put("value", data.getStringExtra("value"));
                    infoAdapter.notifyDataSetChanged();
                    break;
                }
                case 3: {
                    Map<String, Object> item = (Map<String, Object>) infoAdapter.getItem(2);
                    item.put("value", data.getStringExtra("value"));
                    infoAdapter.notifyDataSetChanged();
                    break;
                }
                case 4: {
                    Map<String, Object> item = (Map<String, Object>) accountAdapter.getItem(1);
                    item.put("value", data.getStringExtra("value"));
                    item.remove("infoDetail");
                    item.remove("infoMv");
                    accountAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Marks the screen as changed so that closing it returns result code 2.
            infoChanged = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        infoList = findViewById(R.id.lv_info);
        accountList = findViewById(R.id.lv_account);

        context = this;
        infoChanged = false;

        // The two list views must be found before initLists attaches adapters and click listeners
        // to them.
        initLists();

        initStatusBarColor();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as butOnBack and is consumed, so the default back handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (infoChanged)
                finishWithChanges();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
