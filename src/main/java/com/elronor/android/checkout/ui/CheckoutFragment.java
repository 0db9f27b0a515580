/*
 * A web fragment that loads a path under a fixed base URL and reports that path in its page-view
 * events. The factory stores both the full URL and the path in the arguments. On creation the path
 * is read back from saved state when there is any, and from the arguments otherwise.
 */
package com.elronor.android.checkout.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.elronor.android.base.ui.BaseWebViewFragment;
import com.elronor.android.tracking.adapter.Pages;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

public class CheckoutFragment extends BaseWebViewFragment {

    private String path;

    public static CheckoutFragment newInstance(String path) {
        CheckoutFragment loginFragment = new CheckoutFragment();
        Bundle args = new Bundle();
        // For example, "mobile/create_order" becomes the base URL plus "/mobile/create_order", and
        // a path that starts with a slash would give a double slash.
        String url = String.format("%s/%s", "https://m.shop.example", path);
        args.putString("com.elronor.android.URL", url);
        args.putString("com.elronor.android.PATH", path);
        loginFragment.setArguments(args);

        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, and onSaveInstanceState writes the path
        // back under the same key.
        path = Optional.fromNullable(savedInstanceState).or(getArguments()).getString("com.elronor.android.PATH");
        // A null or empty path fails here with IllegalArgumentException.
        Preconditions.checkArgument(!TextUtils.isEmpty(path));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.elronor.android.PATH", path);
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        Map<CharSequence, CharSequence> params = new HashMap<>(1);
        // The relative path, not the full URL, is reported under the "url" key.
        params.put("url", path);
        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "checkout", params);
    }
}
