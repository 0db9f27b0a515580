/*
 * Builds the product detail screen for experience products by handing a fixed sequence of modules
 * to a ViewModuleManager over one container, then pushes product and selected-SKU data into them.
 * A caller first creates the binding with setupBinding or bind, then calls initializePDPModules,
 * which creates the manager. The update methods that do work fetch modules from the manager by
 * string key and cast them to their concrete type, so calling them before initialization fails on
 * the uninitialized lateinit property. Several interface callbacks are left empty for this product
 * type.
 */
package com.dortavan.common.pages.pdp.components

import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.PageViewPdpComponentBinding
import com.dortavan.common.pages.modules.PDPCalloutsModule
import com.dortavan.common.pages.modules.PDPImageModule
import com.dortavan.common.pages.modules.PDPInfoModule
import com.dortavan.common.pages.modules.PDPMapsModule
import com.dortavan.common.pages.modules.PDPSizeModule
import com.dortavan.common.pages.modules.SimilarProductsModule
import com.dortavan.common.pages.modules.ViewModuleManager
import com.dortavan.common.pages.modules.experiences.PDPFinePrintModule
import com.dortavan.common.pages.modules.experiences.PDPWhatToKnowModule
import com.dortavan.common.pages.modules.experiences.PDPWhatWeLoveModule
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.pages.pdp.utils.MarkdownProcessor

/**
 * Product detail page for experiences: image, info, sizes, callouts, what to know,
 * what we love, fine print, maps and similar products modules.
 */
class ProductDetailExperienceComponent(
    val inflater: LayoutInflater,
    val listener: ProductDetailListener
) : PDPComponent {

    /**
     * Set by either bind, which wraps an existing view, or setupBinding, which inflates a new one;
     * getView, getScrollView and initializePDPModules read it, so one of those two must run first.
     */
    private lateinit var binding: PageViewPdpComponentBinding

    /**
     * Assigned only in initializePDPModules; every module lookup goes through it.
     */
    private lateinit var viewModuleManager: ViewModuleManager

    override fun getLayoutResource(): Int {
        return R.layout.page_view_pdp_component
    }

    override fun getView(): View {
        return binding.root
    }

    /**
     * Wraps a view already inflated from the layout returned by getLayoutResource instead of
     * inflating a new one.
     */
    override fun bind(contentView: View) {
        binding = PageViewPdpComponentBinding.bind(contentView)
    }

    override fun setupBinding() {
        // Inflates with no parent view, so the caller is responsible for attaching getView to the
        // screen.
        binding = PageViewPdpComponentBinding.inflate(inflater)
    }

    override fun getScrollView(): NestedScrollView {
        return binding.pdpDetailView
    }

    override fun initializePDPModules(product: RGGProduct) {

        // A new manager is created on each call, replacing any earlier one and the modules
        // registered with it.
        viewModuleManager = ViewModuleManager(binding.pdpModuleContainer)

        // Modules are handed to the manager one by one in this sequence, all targeting the same
        // container.
        val imageModule = PDPImageModule(product, listener)
        viewModuleManager.inflateViewModule(imageModule, inflater, binding.pdpModuleContainer)

        val infoModule = PDPInfoModule(product, listener)
        viewModuleManager.inflateViewModule(infoModule, inflater, binding.pdpModuleContainer)

        val sizesModule = PDPSizeModule(product, listener)
        viewModuleManager.inflateViewModule(sizesModule, inflater, binding.pdpModuleContainer)

        val calloutsModule = PDPCalloutsModule(product, listener)
        viewModuleManager.inflateViewModule(calloutsModule, inflater, binding.pdpModuleContainer)

        // This module and the next two receive no product here; their content arrives later
        // through updateViews as markdown.
        val whatToKnowModule = PDPWhatToKnowModule(listener)
        viewModuleManager.inflateViewModule(
            whatToKnowModule,
            inflater,
            binding.pdpModuleContainer
        )

        val whatWeLoveModule = PDPWhatWeLoveModule(listener)
        viewModuleManager.inflateViewModule(
            whatWeLoveModule,
            inflater,
            binding.pdpModuleContainer
        )

        val finePrintModule = PDPFinePrintModule(listener)
        viewModuleManager.inflateViewModule(
            finePrintModule,
            inflater,
            binding.pdpModuleContainer
        )

        val mapsModule = PDPMapsModule(product, listener)
        viewModuleManager.inflateViewModule(mapsModule, inflater, binding.pdpModuleContainer)

        // Starts with only the listener; its list is supplied later through updateSimilarProducts.
        val similarProductsModule = SimilarProductsModule(listener)
        viewModuleManager.inflateViewModule(
            similarProductsModule,
            inflater,
            binding.pdpModuleContainer
        )
    }

    override fun updateToolbar() {
    }

    override fun updateImageModule(
        product: RGGProduct,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) {
        // Looked up under the key "imageModule" and cast; the lookup needs initializePDPModules to
        // have run.
        val imageModule = viewModuleManager.getModule("imageModule") as PDPImageModule
        imageModule.updateProductImages(fragmentManager, lifecycle)
    }

    override fun updateViews(product: RGGProduct, selectedSku: Sku?) {
        // Price, MSRP, savings and notification are all refreshed from selectedSku, which may be
        // null when no SKU is chosen.
        val infoModule = viewModuleManager.getModule("infoModule") as PDPInfoModule
        infoModule.updateProductSalePrice(selectedSku)
        infoModule.updateProductMSRP(selectedSku)
        infoModule.updateValueSaved(selectedSku)
        infoModule.updateNotification(selectedSku)

        val sizesModule = viewModuleManager.getModule("sizesModule") as PDPSizeModule
        sizesModule.checkNumLeft(selectedSku)

        // Each markdown section opens its own stream on the same asset, so no section reads from a
        // stream that another section has already consumed.
        val detailsInput = BaseApplication.instance.assets.open("markdown_v2.html")
        val detailsMarkdown = MarkdownProcessor.createWhatToKnowMarkdown(product, selectedSku, detailsInput)
        // Routed through the public updateDetailsModule, which targets the what-to-know module.
        updateDetailsModule(detailsMarkdown)

        val whatWeLoveInput = BaseApplication.instance.assets.open("markdown_v2.html")
        val whatWeLoveMarkdown =
            MarkdownProcessor.createWhatWeLoveMarkdown(product, selectedSku, whatWeLoveInput)
        updateWhatWeLoveModule(whatWeLoveMarkdown)

        val finePrintInput = BaseApplication.instance.assets.open("markdown_v2.html")
        val finePrintMarkdown =
            MarkdownProcessor.createFinePrintMarkdown(product, selectedSku, finePrintInput)
        updateFinePrintModule(finePrintMarkdown)
    }

    override fun updateSizeModule(
        visible: Boolean,
        attributes: List<ProductAttribute>,
        selectedSize: Int,
        showSpinner: Boolean
    ) {
        // Forwards all four arguments unchanged to the size module found under "sizesModule", the
        // same key updateViews uses.
        val sizeModule = viewModuleManager.getModule("sizesModule") as PDPSizeModule
        sizeModule.updateSizeSelector(visible, attributes, selectedSize, showSpinner)
    }

    override fun updateSimilarProducts(similarProducts: List<SmallProduct>) {
        val module = viewModuleManager.getModule("similarProductsModule") as SimilarProductsModule
        module.updateSimilarProducts(similarProducts)
    }

    override fun updateDetailsModule(content: String) {
        // The details content is stored in the module registered as "whatToKnowModule".
        val module = viewModuleManager.getModule("whatToKnowModule") as PDPWhatToKnowModule
        module.updateContent(content)
    }

    private fun updateWhatWeLoveModule(content: String) {
        val module = viewModuleManager.getModule("whatWeLoveModule") as PDPWhatWeLoveModule
        module.updateWhatWeLoveContent(content)
    }

    private fun updateFinePrintModule(content: String) {
        val module = viewModuleManager.getModule("finePrintModule") as PDPFinePrintModule
        module.updateFinePrintContent(content)
    }

    /**
     * Color selection has no module on this page, so this callback does nothing; the empty
     * callbacks below are likewise no-ops here.
     */
    override fun updateColorModule(
        visible: Boolean,
        attributes: List<ProductAttribute>,
        selectedColor: String
    ) { /* no-op */
    }

    override fun updateEADInfo(selectedSku: Sku?, product: RGGProduct) { /* no-op */
    }

    override fun updateCreditShippingBanner(credit: String) {}

    override fun updateShippingAndReturnsUSOnly() { /* no-op */
    }

    override fun updateMembersShopped(shoppedProducts: List<SmallProduct>) {}
    /**
     * Only the four-argument overload above updates the size module; this string-based one does
     * nothing.
     */
    override fun updateSizeModule(selectedSize: String) {}
}
