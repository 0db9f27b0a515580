package com.dortavan.common.activity.deeplink

import android.content.Intent
import android.net.Uri

/**
 * The parts of a view intent that carry a deep link. Once processed, the intent is marked so the
 * link is not followed again.
 */
class DeepLinkIntentParts(private val intent: Intent) {
    val action: String? get() = intent.action
    val data: Uri? get() = intent.data

    val intentProcessed: Boolean
        get() = intent.getBooleanExtra(PROCESSED_EXTRA, false)

    fun setIntentProcessed() {
        intent.putExtra(PROCESSED_EXTRA, true)
    }

    companion object {
        const val PROCESSED_EXTRA = "processedExtra"
    }
}
