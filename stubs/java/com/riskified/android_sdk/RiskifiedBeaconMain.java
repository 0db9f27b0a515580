// Stand-in for the Riskified Android beacon (not served; a fraud-detection service that can't run here): RiskifiedBeaconMain. Sends nothing.
package com.riskified.android_sdk;

import android.content.Context;

public class RiskifiedBeaconMain implements RiskifiedBeaconMainInterface {
    @Override
    public void startBeacon(String shopName, String sessionToken, boolean debugInfo, Context context) {
    }

    @Override
    public void updateSessionToken(String sessionToken) {
    }

    @Override
    public void logRequest(String requestUrl) {
    }
}
