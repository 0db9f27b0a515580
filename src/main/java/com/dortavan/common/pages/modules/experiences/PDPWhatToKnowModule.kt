/*
 * Collapsible product-detail section that shows what-to-know content in a WebView under a header
 * from a string resource. onViewInflated binds the content view, attaches the WebView client and
 * marks the section expanded. It must run before updateContent, because that method reads the
 * lateinit binding.
 */
package com.dortavan.common.pages.modules.experiences

import android.view.View
import com.lornelio.ruelala.core.extensions.loadData
import com.dortavan.common.R
import com.dortavan.common.databinding.ModuleViewPdpCollapsibleWebviewBinding
import com.dortavan.common.pages.modules.BaseCollapsibleModule
import com.dortavan.common.pages.pdp.PDPWebViewClient
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString

class PDPWhatToKnowModule(private val listener: ProductDetailListener): BaseCollapsibleModule() {
    override fun getLayoutResource(): Int = R.layout.module_view_pdp_collapsible_webview
    override fun getTitle(): String = getResourceString(R.string.module_what_to_know_header)
    override val id: String = "whatToKnowModule"
    private lateinit var binding: ModuleViewPdpCollapsibleWebviewBinding
    override fun onViewInflated(contentView: View) {
        binding = ModuleViewPdpCollapsibleWebviewBinding.bind(contentView)
        // Hands the WebView's client callbacks to a PDPWebViewClient built with the listener.
        binding.detailsContentWebView.webViewClient = PDPWebViewClient(listener)
        // Set once the view is bound, so this section starts expanded, unlike its siblings.
        isExpanded = true // Always expand this module
    }

    fun updateContent(content: String) {
        // Replaces the WebView's content on each call. Throws if called before onViewInflated has
        // set binding.
        binding.detailsContentWebView.loadData(content)
    }
}
