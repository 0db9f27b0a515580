/*
 * Turns incoming broadcasts into start requests for GiltService, passing the work to do as the
 * service intent's action. Most app-defined actions are forwarded under the same name. System
 * events are mapped onto service actions: boot completion triggers a schedule check, and clock or
 * time-zone changes trigger a time sync. Anything not recognised is only logged.
 */
package com.elronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Receiver for processing Android Broadcast Intents
public class GiltReceiver extends BroadcastReceiver {


    // Tag for Log utility
    private static final String TAG = "GiltReceiver";

    // Debug flag
    private static final boolean DEBUG = false;


    /**
     * Expects a non-null action, because equals is called on it directly. Each branch starts the
     * service once and returns without waiting for it.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String actionName = intent.getAction();

        if (actionName.equals("com.elronor.android.NOTIFY")) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.NOTIFY");
            context.startService(serviceIntent);
        }
        else if (actionName.equals("com.elronor.android.PREFETCH")) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.PREFETCH");
            context.startService(serviceIntent);
        }
        else if (actionName.equals("com.elronor.android.SCHEDULE_CHECK") || actionName.equals("com.elronor.android.SCHEDULE_CHECK_AUX_1")) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.SCHEDULE_CHECK");
            context.startService(serviceIntent);
        }
        else if (actionName.equals("com.elronor.android.NOTIFY_PREVIEWS")) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.NOTIFY_PREVIEWS");
            context.startService(serviceIntent);
        }
        else if (actionName.equals("com.elronor.android.CLEANUP_CACHES")) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.CLEANUP_CACHES");
            context.startService(serviceIntent);
        }
        

        else if (actionName.equals(Intent.ACTION_BOOT_COMPLETED)) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.SCHEDULE_CHECK");
            context.startService(serviceIntent);
        }
        else if (actionName.equals(Intent.ACTION_TIME_CHANGED) || actionName.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            final Intent serviceIntent = new Intent(context, GiltService.class);
            serviceIntent.setAction("com.elronor.android.TIME_SYNC");
            context.startService(serviceIntent);
        }

        else {
            // Unknown actions start nothing.
            Log.e(TAG, "Action not supported: " + actionName);
        }


    }
}
