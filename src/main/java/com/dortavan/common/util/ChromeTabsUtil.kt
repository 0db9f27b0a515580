package com.dortavan.common.util

import android.app.Activity
import androidx.annotation.ColorRes

/**
 * Opens a web page (such as a carrier's tracking page) outside the app, in the device's browser.
 * The toolbar colour is the one a browser tab would take; a plain browser shows its own.
 */
object ChromeTabsUtil {
    fun open(activity: Activity, url: String, @ColorRes toolbarColor: Int) {
        ExternalBrowserLauncher.launch(activity, url)
    }
}
