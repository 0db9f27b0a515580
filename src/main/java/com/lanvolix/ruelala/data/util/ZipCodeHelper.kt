@file:JvmName("ZipCodeHelper")

package com.lanvolix.ruelala.data.util

import com.lanvolix.ruelala.data.remote.RequestStore

private const val ZIP_CODE_KEY = "stored_zip_code"
private const val GEOLOCATION_ZIP_COOKIE = "geo_zip"

/** The zip code estimated arrival dates are given for, if the member has one. */
fun getStoredZipCode(): String? = RequestStore.getInstance().privateSharedPreferences?.getString(ZIP_CODE_KEY, null)

/** Keeps (or with null forgets) the member's zip code. */
fun storeZipCode(zipCode: String?) {
    RequestStore.getInstance().privateSharedPreferences?.edit()?.putString(ZIP_CODE_KEY, zipCode)?.apply()
}

/**
 * After the geolocation check: a member shipping abroad has no zip code; a domestic member
 * without one takes the zip code the geolocation answer set as a cookie.
 */
fun getZipCodeFromGeolocationData(isInternational: Boolean) {
    if (isInternational) {
        storeZipCode(null)
    } else if (getStoredZipCode().isNullOrEmpty()) {
        RequestStore.getInstance().cookies[GEOLOCATION_ZIP_COOKIE]?.takeIf { it.isNotEmpty() }?.let { storeZipCode(it) }
    }
}
