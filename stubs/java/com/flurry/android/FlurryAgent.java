// Stand-in for the Flurry Android analytics SDK (served versions lack this API; an analytics service
// that can't run here): FlurryAgent. Records and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void setGender(byte gender) {
    }

    public static void setUserId(String userId) {
    }

    public static void setVersionName(String versionName) {
    }

    public static void onEvent(String eventId) {
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
    }
}
