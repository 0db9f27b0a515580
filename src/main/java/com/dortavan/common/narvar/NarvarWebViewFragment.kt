/*
 * Builds a fragment from a tracking URL kept in its arguments and shows that URL in a web view
 * made in code, with JavaScript turned on.
 */
package com.dortavan.common.narvar

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.dortavan.common.base.BaseFragment

/**
 * A shipment's tracking page (Narvar) shown in a web view inside the app; links it opens stay in it.
 */
class NarvarWebViewFragment : BaseFragment() {

    companion object {
        private const val KEY_TRACKING_URL = "narvarTrackingUrl"

        /**
         * The URL goes into the arguments, which the framework restores when the fragment is
         * recreated.
         */
        fun newInstance(trackingUrl: String) = NarvarWebViewFragment().apply {
            arguments = bundleOf(KEY_TRACKING_URL to trackingUrl)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // With a plain client set, followed links load in this view instead of leaving the
            // app.
            webViewClient = WebViewClient()
            // A missing argument loads an empty URL.
            loadUrl(requireArguments().getString(KEY_TRACKING_URL).orEmpty())
        }
}
