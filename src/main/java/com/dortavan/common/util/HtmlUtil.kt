/*
 * Formats a string resource with the arguments and parses the result as HTML into styled text,
 * using the flag-taking call (flag 0) from Android N on and the one-argument call before.
 */
package com.dortavan.common.util

import android.os.Build
import android.text.Html
import android.text.Spanned

import com.dortavan.common.base.BaseApplication

class HtmlUtil {
    companion object {
        fun getHtmlString(resourceId: Int, vararg args: String): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    BaseApplication.instance.resources.getString(resourceId, *args),
                    0
                )
            } else {
                Html.fromHtml(BaseApplication.instance.resources.getString(resourceId, *args))
            }
        }
    }
}
