/*
 * Collapsible product-detail section that shows fine-print content in a WebView under a header
 * taken from a string resource. onViewInflated receives the content view, binds it and attaches
 * the WebView client. It must run before updateFinePrintContent, because that method reads the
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

class PDPFinePrintModule(val listener: ProductDetailListener): BaseCollapsibleModule() {
    override fun getLayoutResource(): Int = R.layout.module_view_pdp_collapsible_webview
    override fun getTitle(): String = getResourceString(R.string.module_fine_print_header)
    override val id: String = "finePrintModule"
    private lateinit var binding: ModuleViewPdpCollapsibleWebviewBinding
    override fun onViewInflated(contentView: View) {
        binding = ModuleViewPdpCollapsibleWebviewBinding.bind(contentView)
        // Hands the WebView's client callbacks to a PDPWebViewClient built with this module's
        // listener.
        binding.detailsContentWebView.webViewClient = PDPWebViewClient(listener)
    }

    fun updateFinePrintContent(content: String) {
        // Each call replaces the WebView's content. Calling it before onViewInflated throws,
        // because binding is not yet set.
        binding.detailsContentWebView.loadData(content)
    }
}
