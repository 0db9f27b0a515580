/*
 * Opens the developer settings' screens from an activity. Four launchers and the two Activity
 * extensions at the end each start their screen with an explicit intent. The account helper, back
 * stack viewer, text styles and duplicate log launchers instead show a short toast naming the
 * screen. All of them take the activity they act on, so callers invoke both kinds the same way.
 */
package com.dortavan.common.base

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.dortavan.common.activity.DeveloperABExperimentActivity
import com.dortavan.common.activity.DeveloperConsoleActivity
import com.dortavan.common.activity.DeveloperSearchListActivity
import com.dortavan.common.activity.designsystem.DeveloperColorsActivity
import com.dortavan.common.activity.designsystem.DeveloperIconsActivity
import com.dortavan.common.activity.gnarles.DeveloperGnarlesActivity

/**
 * The developer settings' screens. Screens this build does not have say so instead.
 */

fun launchDeveloperABExperimentActivity(activity: Activity) =
        activity.startActivity(Intent(activity, DeveloperABExperimentActivity::class.java))

fun launchDeveloperColorsActivity(activity: Activity) =
        activity.startActivity(Intent(activity, DeveloperColorsActivity::class.java))

fun launchDeveloperIconsActivity(activity: Activity) =
        activity.startActivity(Intent(activity, DeveloperIconsActivity::class.java))

fun launchDeveloperGnarlesActivity(activity: Activity) =
        activity.startActivity(Intent(activity, DeveloperGnarlesActivity::class.java))

/**
 * The message is built from the screen name. For example, launchDeveloperTextStylesActivity shows
 * "Text styles is not in this build" for a short time.
 */
private fun notInThisBuild(activity: Activity, screen: String) =
        Toast.makeText(activity, "$screen is not in this build", Toast.LENGTH_SHORT).show()

fun launchDeveloperAccountHelperActivity(activity: Activity) = notInThisBuild(activity, "Account helper")

fun launchDeveloperViewBackStackActivity(activity: Activity) = notInThisBuild(activity, "Back stack viewer")

fun launchDeveloperTextStylesActivity(activity: Activity) = notInThisBuild(activity, "Text styles")

fun launchDeveloperDuplicateActivity(activity: Activity) = notInThisBuild(activity, "Duplicate log")

/**
 * These two are extensions, so they are called on the activity itself instead of taking it as an
 * argument.
 */
fun Activity.launchDevConsoleActivity() = startActivity(Intent(this, DeveloperConsoleActivity::class.java))

fun Activity.launcDeveloperSearchListActivity() = startActivity(Intent(this, DeveloperSearchListActivity::class.java))
