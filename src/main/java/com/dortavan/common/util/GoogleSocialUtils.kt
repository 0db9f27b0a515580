package com.dortavan.common.util

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Google sign-in needs Google Play services on the device.
 */
object GoogleSocialUtils {

    /** True when Google Play services are present and usable; false for a null context. */
    @JvmStatic
    fun isGooglePlusLoginAvailable(context: Context?): Boolean {
        if (context == null) return false
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
