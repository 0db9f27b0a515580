package com.elronor.android.tracking.adapter;

import android.app.Activity;
import android.content.res.Configuration;

import com.elronor.mobile.tapstream.v2.DeviceOrientation;

/**
 * A static helper to provide the current device orientation
 */
public final class DeviceOrientationAdapter {

    public static DeviceOrientation getCurrent(Activity activity) {
        final int rotation = activity.getResources().getConfiguration().orientation;
        // only one way to be in landscape mode, all other values are portrait
        final DeviceOrientation deviceOrientation;
        // Only ORIENTATION_LANDSCAPE maps to Landscape. ORIENTATION_PORTRAIT,
        // ORIENTATION_UNDEFINED and any other value all map to Portrait.
        switch(rotation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                deviceOrientation = DeviceOrientation.Landscape;
                break;
            }
            default: {
                deviceOrientation = DeviceOrientation.Portrait;
                break;
            }
        }
        return deviceOrientation;
    }

}
