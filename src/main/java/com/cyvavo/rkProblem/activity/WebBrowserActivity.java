/*
 * Shows a page inside the app's WebView with a title, a progress bar and an error screen. onCreate
 * finds the views, then initBrowser reads the url and title extras, enables JavaScript and zoom,
 * and attaches an ErrorWebViewClient. That client reads the package-visible webView and
 * errorLayout fields. The back key steps through the WebView's history before it leaves the
 * screen.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;

public class WebBrowserActivity extends BaseActivity {

    /**
     * Package-visible so that ErrorWebViewClient and RetryClickListener can switch its visibility
     * and reload it.
     */
    WebView webView;  //声明WebView对象
    LinearLayout errorLayout;
    private ProgressBar progressBar;
    private TextView titleView;

    //点击返回按钮
    public void ButOnBack(View view) {
        finish();
    }

    //载入浏览器和内容
    protected void initBrowser() {
        WebSettings webSettings = webView.getSettings();

        initStatusBar();

        Intent intent = getIntent();

        titleView.setText(intent.getStringExtra("title"));

        // Must be assigned before any page callback reaches ErrorWebViewClient, which shows and
        // hides this layout.
        errorLayout = findViewById(R.id.ll_error_layout);

        webSettings.setJavaScriptEnabled(true);

        // 表示等待资源尺寸加载完成后再缩放
        webSettings.setLoadWithOverviewMode(true);
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webView.loadUrl(intent.getStringExtra("url"));
        webView.setWebViewClient(new ErrorWebViewClient(this));//处理加载错误并在当前WebView中打开链接

        // 设置进度条显示
        webView.setWebChromeClient(new WebChromeClient() {
            // Hides the bar at 100 and otherwise shows it at the new value, so each new navigation
            // brings the bar back.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 设置进度
                if (newProgress == 100) {
                    // 加载完毕
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);

        webView = findViewById(R.id.wv);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.tv_用户引导);

        initBrowser();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击回退按钮如果能回退就回退，否则退出Activity
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                // The back key is always consumed, whether it went back in history or finished the
                // screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
