/*
 * Base for plain activities that registers each instance with ActivityStack from creation until
 * destruction, which lets ArticleWriteActivity close every open screen at once. It also offers
 * status bar helpers. setStatusBarColor colors the bar natively on Lollipop and later. On KitKat
 * it makes the bar translucent, pushes the content down by the bar height and draws a colored view
 * of that height on the decor view, and below KitKat it does nothing.
 */
package com.cyvavo.rkProblem.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.tool.ActivityStack;

public abstract class BaseActivity extends Activity {

    /**
     * Reads the platform dimension named status_bar_height and returns 0 when the resource id is
     * not found, so the KitKat path then adds no padding and a zero-height view.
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

    /**
     * 初始化状态栏
     */
    public void initStatusBar() {
        // Light mode switches to dark status bar icons where supported, so they stay visible on
        // the light color.
        setStatusBarColor(getResources().getColor(R.color.status_bar_light));
        setStatusBarLightMode(true);
    }

    protected void setStatusBarLightMode(boolean isLight) {
        // Only API 24 and above change the flags here; setSystemUiVisibility replaces the whole
        // flag set, so choosing either mode clears any other visibility flags.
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
            // The translucent flag is cleared so the window draws the chosen solid color behind
            // the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //自定义画一个和通知栏大小一样的矩形
            ViewGroup contentLayout = findViewById(android.R.id.content);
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
