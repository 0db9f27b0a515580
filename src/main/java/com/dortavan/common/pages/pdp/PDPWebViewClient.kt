package com.dortavan.common.pages.pdp

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the product detail web sections in place: a tapped link opens in the page's own detail
 * web view instead of replacing the section's content.
 */
class PDPWebViewClient(private val listener: ProductDetailListener) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        openLink(request.url?.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean = openLink(url)

    private fun openLink(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        listener.navigateToDetailWebView(url)
        return true
    }
}
