/*
 * Gives AppCompat-based activities the same ActivityStack registration and status bar helpers as
 * BaseActivity, with the same logic. Each instance is pushed onto ActivityStack in onCreate and
 * removed in onDestroy, so the stack holds only live activities. Status bar coloring uses the
 * window API from Lollipop, a translucent bar plus a padded content view and a colored filler view
 * on KitKat, and nothing on older versions.
 */
package com.cyvavo.rkProblem.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.ActivityStack;

public abstract class BaseCompatActivity extends AppCompatActivity {
    /**
     * Looks up the platform status_bar_height dimension and falls back to 0 when the id lookup
     * returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;

        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    protected void setStatusBarLightMode(boolean isLight) {
        // Acts only above API 23; either branch overwrites all system UI visibility flags at once.
        if (Build.VERSION.SDK_INT > 23) {
            if (isLight) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    protected void setStatusBarColor(@ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flag and asking to draw system bar backgrounds lets
            // setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //自定义画一个和通知栏大小一样的矩形
            ViewGroup contentLayout = findViewById(android.R.id.content);
            // Padding equal to the bar height keeps content from sliding under the translucent
            // bar.
            contentLayout.setPadding(0,getStatusBarHeight(),0,0);

            //设置一个和状态栏相同大小的矩形
            ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
            View statusView = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusView.setBackgroundColor(statusColor);
            decorView .addView(statusView, params);
        }
    }

    /**
     * 初始化状态栏
     */
    public void initStatusBar() {
        // Pairs the light color with light mode so the icons turn dark on versions above API 23.
        setStatusBarColor(getResources().getColor(R.color.status_bar_light));
        setStatusBarLightMode(true);
    }

    /**
     * 进入当前Activity时记录
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录该Activity
        ActivityStack.push(this);
    }

    /**
     * Activity销毁时移除
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除该Activity
        ActivityStack.remove(this);
    }
}
