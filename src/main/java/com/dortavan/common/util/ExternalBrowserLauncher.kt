package com.dortavan.common.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dortavan.common.R

/**
 * Opens a URL that should leave the app for a real browser. [ExternalBrowserLauncher] forces a
 * known browser package onto the intent so the link doesn't resolve back to this app.
 */
object ExternalBrowserLauncher {

	/**
	 * When no browser is found, or the chosen one can't be started, a dialog is shown instead, so
	 * callers never see ActivityNotFoundException.
	 */
	fun launch(activity: Activity, url: String) {
		val browserPackage = discoverBrowserPackage(activity)
		if (browserPackage == null) {
			showDownloadBrowserDialog(activity)
			return
		}
		// Pinning the package skips the chooser and keeps this app's own link filters from
		// catching the URL.
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
			.addCategory(Intent.CATEGORY_BROWSABLE)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			.setPackage(browserPackage)
		// The discovered package can still fail to start, for example if it was removed after
		// discovery.
		try {
			activity.startActivity(intent)
		} catch (e: ActivityNotFoundException) {
			showDownloadBrowserDialog(activity)
		}
	}

	// Package of the system chooser, returned when no default browser is set.
	private const val SYSTEM_RESOLVER_PACKAGE = "android"

	// Any http(s) URL works as a probe; example.com is an IANA-reserved domain.
	private const val BROWSER_DISCOVERY_PROBE = "https://example.com/"

	/**
	 * Picks an installed HTTP browser: the default one if it isn't this app or the system
	 * resolver, otherwise the first matching activity outside this app.
	 */
	private fun discoverBrowserPackage(activity: Activity): String? {
		val ownPackage = activity.packageName
		val pm = activity.packageManager
		val resolveIntent = Intent(Intent.ACTION_VIEW, Uri.parse(BROWSER_DISCOVERY_PROBE))
			.addCategory(Intent.CATEGORY_BROWSABLE)
		// With no default set, MATCH_DEFAULT_ONLY resolves to the system chooser, so that result
		// and this app are rejected.
		val defaultBrowser = pm.resolveActivity(resolveIntent, PackageManager.MATCH_DEFAULT_ONLY)
			?.activityInfo
			?.packageName
			?.takeIf { it != ownPackage && it != SYSTEM_RESOLVER_PACKAGE }
		if (defaultBrowser != null) return defaultBrowser

		// Discovery-only query, never started.
		@Suppress("QueryPermissionsNeeded")
		val candidates = pm.queryIntentActivities(resolveIntent, 0)
		// Null when only this app handles the probe, which leads to the download dialog.
		return candidates.firstOrNull { it.activityInfo.packageName != ownPackage }?.activityInfo?.packageName
	}

	private fun showDownloadBrowserDialog(activity: Activity) {
		val alert = AlertDialog.Builder(activity)
		// Only the OK button closes the dialog.
		alert.setCancelable(false)
		alert.setMessage(R.string.error_download_browser_to_continue)
			.setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
		alert.show()
	}
}
