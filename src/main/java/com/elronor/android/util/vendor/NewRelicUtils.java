package com.elronor.android.util.vendor;

import android.app.Application;

/**
 * Stand-in for starting the New Relic agent (an APM service): nothing is monitored.
 */
public final class NewRelicUtils {

    private NewRelicUtils() {
    }

    public static void initNewRelic(Application application) {
    }
}
