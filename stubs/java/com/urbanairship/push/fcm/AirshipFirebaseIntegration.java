// Stand-in for Airship (Urban Airship push SDK, not served; a push/analytics service that can't run here): push.fcm.AirshipFirebaseIntegration. Messages and tokens are dropped.
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AirshipFirebaseIntegration {
    private AirshipFirebaseIntegration() {
    }

    public static void processMessageSync(Context context, RemoteMessage message) {
    }

    public static void processNewToken(Context context) {
    }
}
