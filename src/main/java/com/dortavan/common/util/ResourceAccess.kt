/*
 * Thin wrappers that read colors, strings, booleans, plurals and drawables from the
 * application-wide instance's resources, so callers need no Context. Name-based lookups resolve
 * identifiers at runtime through getIdentifier.
 */
package com.dortavan.common.util

import android.content.res.Resources
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication

fun getResourceColor(resId:Int): Int { return ContextCompat.getColor(BaseApplication.instance,resId) }

fun getResourceString(resId:Int): String { return BaseApplication.instance.resources.getString(resId) }

fun getResourceString(resId:Int, count:Int): String { return BaseApplication.instance.resources.getString(resId, count) }

fun getResourceString(resId:Int,vararg args:Any): String { return BaseApplication.instance.resources.getString(resId, *args) }

/**
 * An unknown name gives identifier 0, and getString then throws instead of returning a fallback.
 */
fun getResourceString(resName:String): String { return getResourceString(getResource().getIdentifier(resName, "string", BaseApplication.instance.packageName)) }

fun getBoolResource(resId:Int): Boolean { return BaseApplication.instance.resources.getBoolean(resId) }

fun getResource(): Resources { return BaseApplication.instance.resources }

fun getFlagDrawable(countryCode: String): Drawable?
{
    // For example, "US" becomes "flag_us".
    val resId = "flag_${countryCode.lowercase()}"
    val id = getResource().getIdentifier(resId, "drawable", BaseApplication.instance.applicationPackageName)
    // An unknown code gives id 0 and falls back to the flag_zz drawable.
    return if(id != 0) BaseApplication.instance.getDrawable(id)
    else BaseApplication.instance.getDrawable(R.drawable.flag_zz)
}

fun getQuantityString(resId:Int, quantity:Int, formatArgs:Int) : String {
    // The quantity picks the plural form, and formatArgs fills the string's placeholder.
    return BaseApplication.instance.resources.getQuantityString(resId, quantity, formatArgs)
}
