/*
 * Shows HTML highlight content in a WebView inside a page module. The WebView field is filled by
 * ButterKnife from either initializeViewModule, which inflates the layout itself, or bindView,
 * which attaches to a view supplied by the caller. One of them must run first: until then
 * updateContent does nothing through its safe calls and hideWebView throws on the non-null
 * assertion.
 */
package com.elronor.android.pages.viewmodules

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.dortavan.common.pages.modules.PDPBaseModule

class PDPHighlightsModule : PDPBaseModule() {

    companion object {
        private val TAG = "PDPHighlightsModule"
    }

    @BindView(R.id.experience_highlights_webview)
    @JvmField
    var productExperienceDetailWebView: WebView? = null

    override val id = "highlightsModule"

    public override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        setContainer(container)

        // The layout is inflated with attachToRoot false, so the caller decides when the returned
        // view joins the container.
        val view = layoutInflater.inflate(R.layout.module_view_product_detail_page_highlights, container, false)
        ButterKnife.bind(this, view)

        setModuleView(view)
        return view
    }

    fun bindView(detailsView: View) {
        setModuleView(detailsView)
        ButterKnife.bind(this, moduleView!!)
    }

    fun updateContent(highlightsContent: String) {
        // Empty content leaves the WebView's visibility and loaded page untouched, so an earlier
        // hideWebView or earlier page stays in effect.
        if (!TextUtils.isEmpty(highlightsContent)) {
            productExperienceDetailWebView?.visibility = View.VISIBLE
            // Both the base URL and the history URL are null, and the string is loaded as UTF-8
            // HTML.
            productExperienceDetailWebView?.loadDataWithBaseURL(null, highlightsContent, "text/html", "UTF-8", null)
        }
    }

    fun hideWebView() {
        productExperienceDetailWebView!!.visibility = View.GONE
    }
}
