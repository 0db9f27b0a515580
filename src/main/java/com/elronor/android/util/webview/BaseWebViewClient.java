/*
 * Decides for each link whether the WebView loads it itself or an outside app opens it; the
 * decision rests only on the URL's scheme.
 */
package com.elronor.android.util.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elronor.android.util.Logger;

/**
 * Keeps web pages inside the WebView and hands links of other schemes (mailto:, tel:, market:)
 * to the apps that handle them.
 */
public class BaseWebViewClient extends WebViewClient {

    private static final String TAG = BaseWebViewClient.class.getSimpleName();

    private final Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // A URL without a scheme gives null here, fails both tests and is sent to ACTION_VIEW like
        // mailto:.
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "no app handles " + url, e);
        }
        // True even when no app took the link, so the WebView never tries to load a scheme it
        // cannot show.
        return true;
    }
}
