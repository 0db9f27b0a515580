// Stand-in for Airship (Urban Airship push SDK, not served; a push/analytics service that can't run here): push.fcm.AirshipFirebaseIntegration.
// Nothing is shown or registered: each message handed over is logged with its data, and so is each token refresh.
package com.urbanairship.push.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class AirshipFirebaseIntegration {
    private static final String TAG = "Airship";

    private AirshipFirebaseIntegration() {
    }

    public static void processMessageSync(Context context, RemoteMessage message) {
        Log.i(TAG, "push message " + message.getMessageId() + " from " + message.getFrom() + ": " + message.getData());
    }

    public static void processNewToken(Context context) {
        Log.i(TAG, "push token refreshed");
    }
}
