/*
 * Builds the product details module in one of two ways: from enriched features, as one collapsible
 * web-view section per feature stacked vertically, or as a single legacy collapsible section whose
 * HTML arrives later through updateContent. Enriched sections share one HTML template, read once
 * from app assets and cached in the companion object, and each section puts its feature's content
 * in place of the MARKDOWN placeholder. updateContent only has an effect in legacy mode and after
 * initializeViewModule has run; before that legacySection is null and the call does nothing.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lornelio.ruelala.core.extensions.loadData
import com.lanvolix.ruelala.data.model.product.EnrichedFeature
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewPdpCollapsibleWebviewBinding
import com.dortavan.common.pages.pdp.PDPWebViewClient
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString
import java.util.Locale

class PDPFeaturesModule(
    private val enrichedFeatures: List<EnrichedFeature>?,
    private val listener: ProductDetailListener,
) : PDPBaseModule() {

    /**
     * Computed once at construction, so a null list and an empty list both select the legacy path.
     */
    private val hasEnrichedFeatures = !enrichedFeatures.isNullOrEmpty()
    private var legacySection: LegacyDetailsSection? = null

    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        setContainer(container)

        if (hasEnrichedFeatures) {
            val root = LinearLayout(container.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            val cssTemplate = getCssTemplate()
            enrichedFeatures?.forEachIndexed { index, feature ->
                val child = EnrichedSection(feature, cssTemplate, index)
                // Each section inflates with root as its parent, and the views are appended in
                // list order.
                root.addView(child.initializeViewModule(layoutInflater, root))
            }
            setModuleView(root)
        } else {
            legacySection = LegacyDetailsSection()
            setModuleView(legacySection!!.initializeViewModule(layoutInflater, container))
        }

        return getModuleView()
    }

    override val id: String get() = "detailsModule"

    fun updateContent(content: String) {
        legacySection?.updateContent(content)
    }

    private inner class EnrichedSection(
        private val feature: EnrichedFeature,
        private val cssTemplate: String,
        private val index: Int,
    ) : BaseCollapsibleModule() {

        private lateinit var binding: ModuleViewPdpCollapsibleWebviewBinding

        override val id: String get() = "enrichedFeaturesModule_$index"
        override fun getLayoutResource() = R.layout.module_view_pdp_collapsible_webview
        override fun getTitle(): String = feature.title.uppercase(Locale.ROOT)

        override fun onViewInflated(contentView: View) {
            binding = ModuleViewPdpCollapsibleWebviewBinding.bind(contentView)
            // Only the first feature starts expanded; with three features, sections 1 and 2 start
            // collapsed.
            isExpanded = index == 0
            binding.detailsContentWebView.webViewClient = PDPWebViewClient(listener)
            // Every MARKDOWN occurrence in the template is replaced, and the feature content is
            // inserted unescaped.
            val html = cssTemplate.replace("MARKDOWN", feature.content)
            binding.detailsContentWebView.loadData(html)
        }
    }

    private inner class LegacyDetailsSection : BaseCollapsibleModule() {

        private lateinit var binding: ModuleViewPdpCollapsibleWebviewBinding

        override val id: String get() = "detailsModule"
        override fun getLayoutResource() = R.layout.module_view_pdp_collapsible_webview
        override fun getTitle(): String = getResourceString(R.string.module_details_header)

        override fun onViewInflated(contentView: View) {
            binding = ModuleViewPdpCollapsibleWebviewBinding.bind(contentView)
            isExpanded = true
            binding.detailsContentWebView.webViewClient = PDPWebViewClient(listener)
        }

        fun updateContent(content: String) {
            // binding is lateinit and assigned in onViewInflated, so calling this before the view
            // is inflated throws.
            binding.detailsContentWebView.loadData(content)
        }
    }

    private fun getCssTemplate(): String {
        // The first call from any instance reads the asset, and every later call reuses the cached
        // string.
        return cachedCssTemplate ?: run {
            val css = BaseApplication.instance.assets.open("markdown_v2.html")
                .bufferedReader()
                .use { it.readText() }
            cachedCssTemplate = css
            css
        }
    }

    companion object {
        /**
         * Held in the companion, so it is shared by all instances for the life of the process.
         */
        private var cachedCssTemplate: String? = null
    }
}
