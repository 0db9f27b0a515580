package com.dortavan.common.helpers

import com.lornelio.ruelala.core.util.LogSafe

/**
 * Reports handled exceptions. No crash-reporting service is joined, so they go to the log.
 */
class CrashlyticsHelper {
    companion object {
        fun logException(exception: Throwable?) {
            LogSafe.e("CrashlyticsHelper", exception?.toString(), exception)
        }
    }
}
