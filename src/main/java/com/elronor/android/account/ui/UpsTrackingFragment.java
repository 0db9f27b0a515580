/*
 * Opens a carrier's mobile tracking page for one tracking number inside the shared web-view
 * fragment. It reports a page view named order_tracking with an empty parameter map.
 */
package com.elronor.android.account.ui;

import android.os.Bundle;

import com.elronor.android.base.ui.BaseWebViewFragment;
import com.elronor.android.tracking.adapter.Pages;

import java.util.HashMap;
import java.util.Map;

import org.apache.avro.specific.SpecificRecord;

public class UpsTrackingFragment extends BaseWebViewFragment {

    public static UpsTrackingFragment makeUpsTrackingFragment(String trackingNumber) {
        UpsTrackingFragment f = new UpsTrackingFragment();

        Bundle args = new Bundle();
        // The URL is stored in the arguments bundle under a fixed key so it survives fragment
        // re-creation.
        args.putSerializable("com.elronor.android.URL", makeTrackingUrl(trackingNumber));
        f.setArguments(args);

        return f;
    }

    private static String makeTrackingUrl(String trackingNumber) {
        // The tracking number is placed as-is between the query prefix and the trailing anchor.
        String uri = "https://m.ups.com/mobile/track?loc=en_US&trackingNumber=" +
                trackingNumber + "&t=t#Track";

        return uri;
    }

    public UpsTrackingFragment() {
        super();
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        Map<CharSequence, CharSequence> params = new HashMap<>(0);

        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "order_tracking", params);
    }
}
