/*
 * Collapsible product-detail section that shows what-we-love content in a WebView under a header
 * from a string resource. onViewInflated binds the content view and attaches the WebView client.
 * It must run before updateWhatWeLoveContent, because that method reads the lateinit binding.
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

class PDPWhatWeLoveModule(private val listener: ProductDetailListener): BaseCollapsibleModule() {
    override fun getLayoutResource(): Int = R.layout.module_view_pdp_collapsible_webview
    override fun getTitle(): String = getResourceString(R.string.module_what_we_love_header)
    override val id: String = "whatWeLoveModule"
    private lateinit var binding: ModuleViewPdpCollapsibleWebviewBinding
    override fun onViewInflated(contentView: View) {
        binding = ModuleViewPdpCollapsibleWebviewBinding.bind(contentView)
        // Hands the WebView's client callbacks to a PDPWebViewClient built with the listener.
        binding.detailsContentWebView.webViewClient = PDPWebViewClient(listener)
    }

    fun updateWhatWeLoveContent(content: String) {
        // Each call replaces what the WebView shows. Throws if binding has not yet been set by
        // onViewInflated.
        binding.detailsContentWebView.loadData(content)
    }
}
