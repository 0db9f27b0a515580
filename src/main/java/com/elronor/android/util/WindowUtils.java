/*
 * Gives the pixel width of the default display as the window manager reports it.
 */
package com.elronor.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class WindowUtils {

    private WindowUtils() {
    }

    public static int getWindowWidthInPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The width follows the current orientation, so it changes when the device rotates.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
