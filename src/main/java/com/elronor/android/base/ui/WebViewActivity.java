package com.elronor.android.base.ui;

import android.webkit.WebView;

import com.elronor.android.R;

public abstract class WebViewActivity extends BaseToolbarActivity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        WebView webView = getWebView();

        boolean webViewHandledBackPress = false;

        // Check to see if the WebView exists, has loaded a page, and if webView is ready to go back
        // and sub-activity wants to go back.
        if (webView != null && webView.getOriginalUrl() != null && webView.canGoBack() && shouldGoBack()) {
            webViewHandledBackPress = true;
        }

        if (webViewHandledBackPress) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected WebView getWebView() {
        if (this.webView == null) {
            // Looked up once and cached; stays null if the layout has no web_view, so back then
            // falls through.
            this.webView = WebView.class.cast(findViewById(R.id.web_view));
        }
        return this.webView;
    }

    protected abstract boolean shouldGoBack();

}
