// Stand-in for the Riskified Android beacon (not served; a fraud-detection service that can't run here): RiskifiedBeaconMainInterface.
package com.riskified.android_sdk;

import android.content.Context;

public interface RiskifiedBeaconMainInterface {
    void startBeacon(String shopName, String sessionToken, boolean debugInfo, Context context);

    void updateSessionToken(String sessionToken);

    void logRequest(String requestUrl);
}
