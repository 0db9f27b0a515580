package com.dortavan.common.lib.attentive

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts
import com.dortavan.common.activity.deeplink.DeepLinkService
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.base.HomeScreenNavigable

/**
 * Shows an Attentive (SMS sign-up) page in a web view. A link the page opens that the app knows as a deep
 * link is handed to the home screen; any other link loads in the web view.
 */
class AttentiveWebView : Fragment() {

    private var url: String? = null
    private var deepLinkParts: DeepLinkIntentParts? = null
    private var navigable: HomeScreenNavigable? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    handleLink(request.url)
        }
        url?.let { webView.loadUrl(it) }
        return webView
    }

    /** True when the link is an app deep link and went to the home screen. */
    internal fun handleLink(uri: Uri?): Boolean {
        val target = navigable ?: return false
        val parts = uri?.uriParts() ?: return false
        if (DeepLinkService.deepLinkDestinationFromUri(parts) == null) return false
        // The home screen's intent was marked processed when it opened this page, so the link goes as its own view intent.
        DeepLinkService.executeDeepLinkIfAvailable(DeepLinkIntentParts(Intent(Intent.ACTION_VIEW, uri)), parts, target)
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String, parts: DeepLinkIntentParts, navigable: HomeScreenNavigable): AttentiveWebView =
                AttentiveWebView().apply {
                    this.url = url
                    this.deepLinkParts = parts
                    this.navigable = navigable
                }
    }
}
