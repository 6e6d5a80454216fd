/*
 * Tracks whether the last page load failed and switches the activity's WebView and error layout to
 * match. onReceivedError sets hasError, hides the WebView and shows the error layout with a
 * RetryClickListener. onPageStarted then picks which of the two views to show from that flag.
 * Links are loaded into the same WebView.
 */
package com.cyvavo.rkProblem.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ErrorWebViewClient extends WebViewClient {  //处理网页加载失败，并让链接在程序自带的浏览器中打开，而不是系统浏览器
    final WebBrowserActivity activity;
    boolean hasError = false; //WebView对象本没有判断是否有错的方法，只能下面自己重写相关方法来判断

    ErrorWebViewClient(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!hasError) {//在开始载入页面的时候判断上一次到底成功了没有，没有成功就显示错误重试页面
            activity.errorLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //加载错误时，显示错误重试按钮，并且将WebView设为不可见
        activity.webView.setVisibility(View.GONE);
        hasError = true;
        activity.errorLayout.setVisibility(View.VISIBLE);
        // A new listener is attached on each error. Clicking it clears hasError before reloading,
        // so the next onPageStarted shows the WebView again.
        activity.errorLayout.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {//在当前WebView中打开链接
        view.loadUrl(url);
        return true;
    }


}
