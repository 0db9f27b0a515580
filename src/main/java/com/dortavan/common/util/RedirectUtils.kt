/*
 * Chooses help-page addresses for returns and shipping from the app name and the
 * international-shipping flag, and turns a URI into an intent for viewing a PDF or sending email.
 * Unknown app names give an empty string and other URIs give null.
 */
package com.dortavan.common.util

import android.content.Intent
import android.net.MailTo
import android.net.Uri

import com.dortavan.common.base.BaseApplication

import java.util.Locale

fun getReturnsUrl(): String {
    // The name is lowercased with a fixed locale, so the match ignores case and device language.
    // Only an international flag equal to true picks the first address; null or false picks the
    // second.
    return when (BaseApplication.instance.appName.lowercase(Locale.US)) {
        "ruelala" -> if (BaseApplication.instance.isShippingInternational == true) "https://help.brand-a.example/hc/en-us/articles/360020772034" else "https://support.brand-a.example/hc/en-us/articles/360009796773"
        "gilt" -> if (BaseApplication.instance.isShippingInternational == true) "https://help.brand-b.example/hc/en-us/articles/360020964093" else "https://support.brand-b.example/hc/en-us/articles/360005934953"
        else -> return ""
    }
}

fun getShippingUrl(): String {
    return when (BaseApplication.instance.appName.lowercase(Locale.US)) {
        "ruelala" -> if (BaseApplication.instance.isShippingInternational == true) "https://help.brand-a.example/hc/en-us/articles/360011414754" else "https://support.brand-a.example/hc/en-us/articles/360009798893"
        "gilt" -> if (BaseApplication.instance.isShippingInternational == true) "https://help.brand-b.example/hc/en-us/articles/360012053013" else "https://support.brand-b.example/hc/en-us/articles/360005927773"
        else -> return ""
    }
}

fun getIntentFromRequest(uri: Uri?): Intent? {
    val intent = Intent()
    // A null uri turns into the text "null", so it falls through to the last branch and returns
    // null.
    if (uri.toString().endsWith(".pdf")) {
        //show pdf
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(uri,"application/pdf")
    } else if (uri.toString().startsWith("mailto:")) {
        //share mail intent
        val mt = MailTo.parse(uri.toString())
        intent.action = Intent.ACTION_SEND
        intent.type = "message/rfc822"
        // Only the recipient from the mailto address is passed on.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mt.to))
    } else {
        return null
    }
    return intent
}
