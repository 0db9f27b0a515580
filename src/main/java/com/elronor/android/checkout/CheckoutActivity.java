/*
 * Hosts the checkout web flow. On a fresh start it attaches a web fragment aimed at the
 * order-creation path, and it logs a page view with the current device orientation each time it
 * starts. It answers the back-navigation question by matching the web view's current page path
 * against a fixed set of paths.
 */
package com.elronor.android.checkout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elronor.android.R;
import com.elronor.android.base.ui.WebViewActivity;
import com.elronor.android.checkout.ui.CheckoutFragment;
import com.elronor.android.tracking.adapter.DeviceOrientationAdapter;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.tracking.logger.TrackedEventLogger;
import com.elronor.android.tracking.logger.TrackedEventLoggers;
import com.google.common.collect.Sets;

import java.util.Set;

public class CheckoutActivity extends WebViewActivity {

    private final TrackedEventLogger eventLogger = TrackedEventLoggers.makeTrackedEventLogger();
    /**
     * Built once per activity instance and matched by exact string, so a path must equal an entry
     * character for character to count.
     */
    private final Set<String> whitelist = makeWhiteList();

    public static Intent makeCheckoutActivityIntent(Context context) {
        return new Intent(context, CheckoutActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.title_checkout));

        // A non-null bundle means the activity is being recreated, so the fragment is attached
        // only on a first creation.
        if (savedInstanceState == null) {
            attachCheckoutFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, including each return to the foreground, so one visit can log
        // several page views.
        eventLogger.trackPageViewedEvent(Pages.makeCheckoutPageViewedEvent(DeviceOrientationAdapter.getCurrent(this)));
    }

    @Override
    protected boolean shouldGoBack() {
        // Returns true only when a web view exists and the path of its original URL is non-empty
        // and in the whitelist. For example, a URL ending in /mobile/promocode?code=1 gives path
        // /mobile/promocode, which matches, while /mobile/promocode/ does not.
        boolean shouldGoBack = false;
        WebView webView = getWebView();
        if (webView != null) {
            String path = Uri.parse(webView.getOriginalUrl()).getPath();
            if (!TextUtils.isEmpty(path)) {
                shouldGoBack = whitelist.contains(path);
            }
        }
        return shouldGoBack;
    }

    private Set<String> makeWhiteList() {
        return Sets.newHashSet(
                "/mobile/addaddress",
                "/mobile/selectaddress",
                "/mobile/account/addcc",
                "/mobile/selectcc",
                "/mobile/selectshipping",
                "/mobile/discount",
                "/mobile/discount_terms",
                "/mobile/promocode",
                "/mobile/currency",
                "/consumer-terms",
                "/privacy-policy",
                "/tracking");
    }

    private void attachCheckoutFragment() {
        // The path has no leading slash because the fragment inserts the slash between base URL
        // and path.
        attachFragment(CheckoutFragment.newInstance("mobile/create_order"), "com.elronor.android.CHECKOUT_FRAGMENT", false);
    }
}
