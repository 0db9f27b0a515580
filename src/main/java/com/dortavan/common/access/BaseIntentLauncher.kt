package com.dortavan.common.access

import android.app.Activity
import android.content.Intent

/**
 * The app's screens that the logged-out pages open: the home screen after login or sign-up, and
 * an email to customer service.
 */
interface BaseIntentLauncher {
    fun launchTopLevelEventListActivity(activity: Activity, launchingIntent: Intent)

    /** True when an email app was opened. */
    fun launchEmailConcierge(activity: Activity, email: String, subject: String, isLoggedIn: Boolean): Boolean
}
