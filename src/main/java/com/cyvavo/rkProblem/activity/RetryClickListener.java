/*
 * Retries a failed page by clearing the client's error flag and then reloading the activity's
 * WebView, so that onPageStarted shows it again.
 */
package com.cyvavo.rkProblem.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
    final ErrorWebViewClient errorClient;

    RetryClickListener(ErrorWebViewClient errorWebViewClient) {
        this.errorClient = errorWebViewClient;
    }

    @Override
    public void onClick(View view) {
        errorClient.hasError = false;
        errorClient.activity.webView.reload();
    }
}
