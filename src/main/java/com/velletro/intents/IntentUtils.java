package com.velletro.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Common functions to work with intents
 */
public class IntentUtils
{
    /**
     * Indicates whether the specified action can be used as an intent. This method queries the
     * package manager for installed packages that can respond to an intent with the specified
     * action. If no suitable package is found, this method returns false.
     *
     * @param context The application's environment.
     * @param intent  The Intent action to check for availability.
     * @return True if an Intent with the specified action can be sent and responded to, false
     * otherwise.
     */
    public static boolean isIntentAvailable(Context context, Intent intent)
    {
        final PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, the ones an implicit
        // startActivity can reach, so true means starting this intent should find a handler.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }
}
