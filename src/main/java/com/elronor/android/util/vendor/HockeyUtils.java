package com.elronor.android.util.vendor;

import android.app.Activity;

/**
 * Stand-in for the HockeyApp update check (a distribution service): there is no update server,
 * so no update is ever offered.
 */
public final class HockeyUtils {

    private HockeyUtils() {
    }

    public static void checkForUpdates(Activity activity) {
    }
}
