/*
 * Implements two BaseIntentLauncher hooks. One returns the user to
 * TopLevelEventsListEntryPointActivity, reusing an unprocessed deep-link intent when there is one.
 * The other opens a mailto intent prefilled with app, OS and device details.
 */
package com.elronor.android.lib.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity
import com.lornelio.ruelala.core.util.LogSafe
import com.dortavan.common.access.BaseIntentLauncher
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString

class GiltIntentLauncher: BaseIntentLauncher {
    private val tag = GiltIntentLauncher::class.simpleName

    override fun launchTopLevelEventListActivity(activity: Activity, launchingIntent: Intent){
        SnackbarUtil.showSnackbar(activity,"Launching Top Level Event List!")
        val intent: Intent
        // If this was deep-linked, it's possible they arrived here with an intent that we need to process, not start a new activity
        if(!launchingIntent.getBooleanExtra("processedExtra", false) && Intent.ACTION_VIEW == launchingIntent.action) {
            intent = Intent(launchingIntent)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.finish()
        } else {
            intent = Intent(activity,TopLevelEventsListEntryPointActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Both branches target the entry activity here, so a copied deep link keeps its data but
        // is redirected to it.
        intent.setClass(activity, TopLevelEventsListEntryPointActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun launchEmailConcierge(activity: Activity, email: String, subject: String, isLoggedIn: Boolean): Boolean{
        var actualEmailAddress = email
        // Any exception, such as no app handling mailto, is logged and returns false.
        return try {
            val uri = "mailto:%s?subject=%s&body=%s"

            val emailIntent = Intent(Intent.ACTION_VIEW)

            val member = BaseApplication.getMember()
            // VIP members always go to the noir address instead of the one passed in.
            if (member != null && member.isVip) {
                actualEmailAddress = getResourceString(R.string.app_noir_customer_service_email)
            }

            var emailBody = " \n \nAppVersion: ${GiltApplication.getInstance().applicationVersionName}" +
                    "\nAndroid Version: ${Build.VERSION.SDK_INT}" +
                    "\nDevice Type: ${Build.MANUFACTURER}-${Build.MODEL}"

            if (isLoggedIn)
                // Puts a "Member Email:" line directly above AppVersion, and a null member prints
                // "null".
                emailBody =  emailBody.replace(" \n \n", " \n \nMember Email: ${BaseApplication.getMember()?.email}\n")

            // Only the subject and body are encoded with Uri.encode, while the address is inserted
            // as given.
            val uriString = String.format(uri, actualEmailAddress, Uri.encode(subject), Uri.encode(emailBody))
            emailIntent.data = Uri.parse(uriString)
            activity.startActivity(emailIntent)
            return true
        } catch (e: Exception) {
            LogSafe.e(tag, e.message)
            false
        }
    }
}
