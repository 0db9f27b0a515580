/*
 * Builds a product detail page as a vertical stack of view modules inside a scroll view and sends
 * each product or SKU change to the module that owns that part of the page. Either bind or
 * setupBinding must run first, then initializePDPModules, which creates the ViewModuleManager that
 * every later method uses to look modules up by string key and cast them. Scroll events report to
 * the listener whether the info module's title is visible. Product clicks from the members-shopped
 * module come back through onProductClicked and go to the listener for navigation.
 */
package com.dortavan.common.pages.pdp.components

import android.graphics.Rect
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
import com.dortavan.common.pages.listeners.ModuleProductClickListener
import com.dortavan.common.pages.modules.MembersShoppedModule
import com.dortavan.common.pages.modules.PDPBrandsModule
import com.dortavan.common.pages.modules.PDPCalloutsModule
import com.dortavan.common.pages.modules.PDPColorModule
import com.dortavan.common.pages.modules.PDPFeaturesModule
import com.dortavan.common.pages.modules.PDPImageModule
import com.dortavan.common.pages.modules.PDPInfoModule
import com.dortavan.common.pages.modules.PDPShippingReturnsModule
import com.dortavan.common.pages.modules.PDPSizeModule
import com.dortavan.common.pages.modules.SimilarProductsModule
import com.dortavan.common.pages.modules.ViewModuleManager
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.pages.pdp.utils.MarkdownProcessor
import com.dortavan.common.util.shouldRequestEADInfo

/**
 * Acts as the page's PDPComponent and also as the click listener for the members-shopped module,
 * forwarding user actions to the ProductDetailListener.
 */
class ProductDetailComponent(val inflater: LayoutInflater,
                              val listener: ProductDetailListener)
    : PDPComponent, ModuleProductClickListener {

    /**
     * Set by either bind or setupBinding; reading it before one of them runs throws because it is
     * lateinit.
     */
    private lateinit var binding: PageViewPdpComponentBinding
    /**
     * Assigned only in initializePDPModules, so every update method, and the scroll listener,
     * fails if called before that.
     */
    private lateinit var viewModuleManager: ViewModuleManager

    override fun getView(): View {
        return binding.root
    }

    override fun getLayoutResource(): Int {
        return R.layout.page_view_pdp_component
    }

    override fun bind(contentView: View) {
        // Wraps an already inflated view, whereas setupBinding inflates a new layout with no
        // parent.
        binding = PageViewPdpComponentBinding.bind(contentView)
    }

    override fun setupBinding() {
        binding = PageViewPdpComponentBinding.inflate(inflater)
    }

    override fun updateToolbar() {
        // One Rect is reused for every scroll event; getLocalVisibleRect overwrites the values
        // getHitRect stored, so only the visibility result matters.
        val rect = Rect()
        // Setting the listener replaces any earlier one, so calling updateToolbar twice leaves a
        // single listener.
        binding.pdpDetailView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            binding.pdpDetailView.getHitRect(rect)
            // check if header is on screen
            val header = viewModuleManager.getModule("infoModule") as PDPInfoModule

            // True when any part of the title is on screen, so the toolbar only switches once the
            // title has fully scrolled out of view.
            if (header.getTitleView().getLocalVisibleRect(rect)) {
                listener.updateToolbar(true)
            } else {
                listener.updateToolbar(false)
            }
        }
    }

    override fun getScrollView(): NestedScrollView {
        return binding.pdpDetailView
    }

    override fun initializePDPModules(product: RGGProduct) {
        // A new manager is created on each call, and modules are added in the order below, which
        // is the order they appear on screen.
        viewModuleManager = ViewModuleManager(binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPImageModule(product, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPInfoModule(product, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPColorModule(product, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPSizeModule(product, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPCalloutsModule(product, listener), inflater, binding.pdpModuleContainer)
        // Created with null content; it is filled a few lines later by updateDetailsModule with
        // markdown built from the product.
        viewModuleManager.inflateViewModule(PDPFeaturesModule(null, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPShippingReturnsModule(product, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(PDPBrandsModule(product, listener), inflater, binding.pdpModuleContainer)
        viewModuleManager.inflateViewModule(SimilarProductsModule(listener), inflater, binding.pdpModuleContainer)
        // Receives this component as its click listener, so taps reach onProductClicked.
        viewModuleManager.inflateViewModule(MembersShoppedModule(this), inflater, binding.pdpModuleContainer)
        // With no SKU selected yet, the details markdown is built from the product alone, using
        // the HTML template asset.
        val newMarkdown = MarkdownProcessor.createProductDetailsMarkdown(product, null, BaseApplication.instance.assets.open("markdown_v2.html"))
        updateDetailsModule(newMarkdown)
        val detailsModule = viewModuleManager.getModule("infoModule") as PDPInfoModule
        // Clear afterpay details on initialization
        detailsModule.updateAfterpayDetails(null)
        val shippingReturnsModule = viewModuleManager.getModule("shippingReturnsModule") as PDPShippingReturnsModule
        shippingReturnsModule.updateShipping()

    }

    /**
     * [updateImageModule] performs any updates necessary on the image modules of the PDP
     * @param product product associated with image module
     * @param fragmentManager fragment manager of the parent
     * @param lifecycle lifecycle of the parent
     */
    override fun updateImageModule(product: RGGProduct, fragmentManager: FragmentManager, lifecycle: Lifecycle) {
        // Each lookup casts to a non-null module type, so a key that is missing or maps to another
        // module type throws here.
        val imageModule = viewModuleManager.getModule("imageModule") as PDPImageModule
        imageModule.updateProductImages(fragmentManager, lifecycle)
    }

    override fun updateViews(product: RGGProduct, selectedSku: Sku?) {
        val infoModule = viewModuleManager.getModule("infoModule") as PDPInfoModule
        // The SKU may be null, and each info update receives it as it is; the afterpay line below
        // runs only for a chosen SKU, so without one the afterpay state set earlier stays.
        infoModule.updateProductSalePrice(selectedSku)
        infoModule.updateProductMSRP(selectedSku)
        infoModule.updateValueSaved(selectedSku)
        infoModule.updateNotification(selectedSku)
        if (selectedSku != null) infoModule.updateAfterpayDetails(selectedSku)
        // The details text is rebuilt on each SKU change so that SKU-specific details replace the
        // product-level version.
        val newMarkdown = MarkdownProcessor.createProductDetailsMarkdown(product, selectedSku, BaseApplication.instance.assets.open("markdown_v2.html"))
        updateDetailsModule(newMarkdown)
        val sizesModule = viewModuleManager.getModule("sizesModule") as PDPSizeModule
        sizesModule.checkNumLeft(selectedSku)
        val colorModule = viewModuleManager.getModule("colorModule") as PDPColorModule
        colorModule.checkNumLeft(selectedSku)
        updateStillWantItMessage(product, selectedSku)


        // The EAD callout is updated only when the product qualifies and the listener already
        // holds an EAD item.
        if (product.shouldRequestEADInfo() && listener.getEADItem() != null) {
            updateEADInfo(selectedSku, product)
        }
    }

    override fun updateColorModule(visible: Boolean, attributes: MutableList<ProductAttribute>, selectedColor: String) {
        val colorModule = viewModuleManager.getModule("colorModule") as PDPColorModule
        colorModule.updateColorSelector(visible, attributes, selectedColor)
    }

    override fun updateSizeModule(visible: Boolean, attributes: MutableList<ProductAttribute>, selectedSize: Int, showSpinner: Boolean) {
        val sizesModule = viewModuleManager.getModule("sizesModule") as PDPSizeModule
        sizesModule.updateSizeSelector(visible, attributes, selectedSize, showSpinner)
    }

    override fun updateSimilarProducts(similarProducts: MutableList<SmallProduct>) {
        val similarModule = viewModuleManager.getModule("similarProductsModule") as SimilarProductsModule
        similarModule.updateSimilarProducts(similarProducts)
    }

    override fun updateDetailsModule(content: String) {
        val detailsModule = viewModuleManager.getModule("detailsModule") as PDPFeaturesModule
        detailsModule.updateContent(content)
    }

    override fun updateMembersShopped(shoppedProducts: MutableList<SmallProduct>?) {
        // This key is capitalized, unlike the other module keys, and must match exactly.
        val shopModule = viewModuleManager.getModule("MembersShoppedModule") as MembersShoppedModule
        shopModule.updateMemberShopProducts(shoppedProducts)
    }

    /**
     * [onProductClicked] handles a product being clicked on in a module by navigating to its product details
     * @param product product associated with module
     * @param position position of the product in the module
     */
    override fun onProductClicked(product: RGGProduct, position: Int) {
        // The click position is not used; only the product is passed on.
        listener.navigateToProductDetail(product)
    }

    override fun updateCreditShippingBanner(credit : String) {
    }

    override fun updateShippingAndReturnsUSOnly() {
    }

    override fun updateSizeModule(selectedSize: String) {
    }

    /**
     * Decides whether the callouts module shows its sold-out state, checking cases in order: a
     * selected sold-out SKU, then a sold-out back-order product with one SKU, then any SKU at zero
     * inventory, else the product's own sold-out flag. If the product has no SKU list, nothing is
     * updated and the callout keeps its previous state. Example: three SKUs, one at inventory 0,
     * none selected, back-order enabled, domestic shipping: the first two cases fail,
     * showHoldFastView is true, and updateGfhDetails(false) is called.
     */
    private fun updateStillWantItMessage(product: RGGProduct, selectedSku: Sku?) {
        val calloutsModule = viewModuleManager.getModule("calloutsModule") as PDPCalloutsModule
        val productSkus = product.skus
        var showHoldFastView = false
        if (productSkus != null) {
            for (sku in productSkus) {
                // The flag becomes true when at least one SKU has zero inventory; the loop does
                // not stop early.
                if (sku.inventory == 0) showHoldFastView = true
            }
            when {
                selectedSku != null && selectedSku.isSoldOut -> {
                    if (product.isBackOrderEnabled) {
                        calloutsModule.updateGfhDetails(true)
                    } else {
                        calloutsModule.updateGfhDetails(true)
                    }
                }
                product.isSoldOut && product.isBackOrderEnabled && productSkus.size == 1 -> {
                    calloutsModule.updateGfhDetails(true)
                }
                showHoldFastView -> {
                    // For a domestic product that allows back-orders, a zero-inventory SKU never
                    // shows the sold-out callout; otherwise it follows the product's sold-out
                    // flag.
                    if (product.isBackOrderEnabled && !BaseApplication.instance.isShippingInternational) {
                        calloutsModule.updateGfhDetails(false)
                    } else {
                        calloutsModule.updateGfhDetails(product.isSoldOut)
                    }
                }
                else -> {
                    calloutsModule.updateGfhDetails(product.isSoldOut)
                }
            }
        }
    }

    override fun updateEADInfo(visibleItem: Sku?, product: RGGProduct) {
        val calloutsModule = viewModuleManager.getModule("calloutsModule") as PDPCalloutsModule
        // The SKU, possibly null, is passed straight to the callouts module; the product argument
        // is not used here.
        calloutsModule.updateEADDetails(visibleItem)
    }
}
