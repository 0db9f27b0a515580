/*
 * Shows a shipment-tracking page in a web view. start() puts the tracking URL into the intent. On
 * a fresh launch onCreate sets the layout and an action bar titled with the track-shipment string,
 * then pushes a web view fragment for that URL, or finishes when the URL is missing.
 */
package com.elronor.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.lornelio.ruelala.core.constant.Constants
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.narvar.NarvarWebViewFragment

class GiltNarvarWebViewActivity : BaseGiltActivity() {

    companion object {
        /**
         * Callers go through this so the URL is stored under the same extra key that onCreate
         * reads.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, GiltNarvarWebViewActivity::class.java)
            intent.putExtra(Constants.NARVAR_TRACKING_URL, url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            setContentView(R.layout.activity_main_layout)
            initializeCustomActionBar()

            updateActionBar(1, getString(R.string.track_shipment), true)

            val narvarTrackingUrl = intent.getStringExtra(Constants.NARVAR_TRACKING_URL)

            if (narvarTrackingUrl != null) {
                navigationManager.pushFragment(
                    NarvarWebViewFragment.newInstance(narvarTrackingUrl),
                    5
                )
            } else {
                // With no URL there is nothing to show, so the activity closes instead of staying
                // empty.
                finish()
            }
        }
    }
}
