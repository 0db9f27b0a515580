// Stand-in for the Akamai Bot Manager SDK (not served; a bot-detection service that can't run here): CYFMonitor.
// Collects nothing, so the sensor data is empty.
package com.akamai.botman;

import android.app.Application;

public class CYFMonitor {
    private CYFMonitor() {
    }

    public static void initialize(Application application) {
    }

    public static String getSensorData() {
        return "";
    }
}
