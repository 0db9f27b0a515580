/*
 * Reads the app's version name from the generated build config, and the device's Android release
 * string and API level; none of them changes while the process runs.
 */
package com.elronor.android.util;

import android.os.Build;

import com.elronor.android.BuildConfig;

public final class VersionUtils {

    private VersionUtils() {
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
