/*
 * Abstract fragment that shows one web page in a WebView, reading the URL under
 * "com.elronor.android.URL" from saved state or else from the fragment arguments. Setup runs in
 * onActivityCreated, once the layout is in place. The WebView gets a custom user agent, JavaScript
 * and DOM storage, a chrome client that turns JavaScript alert and confirm into native dialogs,
 * and the client from makeWebViewClient. onSaveInstanceState writes back the page currently shown
 * plus the WebView history, so a recreated fragment restores instead of reloading.
 */
package com.elronor.android.base.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elronor.android.R;
import com.elronor.android.net.UserAgentFactory;
import com.elronor.android.util.webview.BaseWebViewClient;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class BaseWebViewFragment extends BaseFragment {

    private String url;

    private WebView webView;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so after rotation the URL is the page last shown rather
        // than the first one. With neither bundle present, Optional.or throws
        // NullPointerException; an empty or missing URL fails the precondition with
        // IllegalArgumentException.
        url = Optional.fromNullable(savedInstanceState).or(getArguments())
                .getString("com.elronor.android.URL");
        Preconditions.checkArgument(!TextUtils.isEmpty(url));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_web_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to the starting URL when the WebView has not loaded anything yet and getUrl
        // returns null.
        outState.putString("com.elronor.android.URL", Optional.fromNullable(webView.getUrl()).or(url));
        webView.saveState(outState);
    }

    /**
     * Subclasses override this to supply their own navigation handling; by default the host
     * activity is passed to a BaseWebViewClient.
     */
    protected WebViewClient makeWebViewClient() {
        return new BaseWebViewClient(getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(@Nullable Bundle savedInstanceState) {
        // The lookup goes through the activity rather than the fragment's own view, so it finds
        // the first R.id.web_view in the activity's hierarchy.
        webView = WebView.class.cast(getActivity().findViewById(R.id.web_view));
        setUserAgentForWebView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(makeShowNativeDialogsClient());
        webView.setWebViewClient(makeWebViewClient());

        // restoreState brings back the history saved by onSaveInstanceState; only a fresh start
        // loads url.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(this.url);
        }
    }

    private void setUserAgentForWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Setting null first resets the agent to the WebView default, so makeWebViewUserAgent is
        // handed settings that hold the default agent.
        webSettings.setUserAgentString(null);
        webSettings.setUserAgentString(UserAgentFactory.makeWebViewUserAgent(webSettings));
    }

    private WebChromeClient makeShowNativeDialogsClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView this alert is handled here, and the page waits
                // until OK calls result.confirm. setCancelable(false) keeps a back press or
                // outside tap from closing the dialog with the JsResult unanswered.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                };
                dialogBuilder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Follows the same pattern as onJsAlert with two buttons: OK calls result.confirm
                // so the page's confirm() returns true, and Cancel calls result.cancel so it
                // returns false.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                DialogInterface.OnClickListener positiveDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                };
                DialogInterface.OnClickListener negativeDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                };
                dialogBuilder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, positiveDialogClickListener)
                        .setNegativeButton(android.R.string.cancel, negativeDialogClickListener)
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        };
    }
}
