/*
 * Fills and refreshes the product-detail header for a product and, once one is chosen, one of its
 * SKUs: brand, name, sale price, struck-through MSRP, value saved, stock notices and the Afterpay
 * line. initializeViewModule inflates the layout, sets the fixed text and wires the tap handlers.
 * The update methods each take the selected Sku, or null when none is chosen, and rewrite only
 * their own views. They prefer SKU values and fall back to product-level ones. Every method reads
 * the binding, so initializeViewModule must run first. Experience products take their own path: no
 * brand link or Afterpay, a short description instead, and no-cents or experience-specific prices.
 */
package com.dortavan.common.pages.modules

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortavan.common.R
import com.dortavan.common.analytics.trackPDPAfterpayTapped
import com.dortavan.common.analytics.trackPDPMsrpTapped
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewPdpInfoBinding
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.pages.pdp.utils.getProductNameWithoutBrand
import com.dortavan.common.pages.pdp.utils.getValueSaved
import com.dortavan.common.pages.pdp.utils.isValueSavedEnabled
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString
import com.lornelio.ruelala.core.extensions.setSafeClickListener
import com.lanvolix.ruelala.data.model.offer.AfterpayData
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku

class PDPInfoModule(private var product: RGGProduct, private var listener: ProductDetailListener) : PDPBaseModule() {

    /**
     * Assigned only in initializeViewModule; calling any update method earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ModuleViewPdpInfoBinding

    override val id: String get() {
        return "infoModule"
    }

    override fun initializeViewModule(
        layoutInflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // attachToRoot is false, so the container only supplies layout params and the caller adds
        // the returned view.
        moduleView = layoutInflater.inflate(R.layout.module_view_pdp_info, container, false)

        binding = ModuleViewPdpInfoBinding.bind(moduleView)

        binding.pdpInfoBrandName.text = product.brand
        binding.pdpInfoProductName.text = product.getProductNameWithoutBrand()
        // Starts hidden and stays that way until updateValueSaved decides whether to show it.
        binding.pdpInfoValueSaved.visibility = View.GONE

        // Only non-experience products link the brand name to the brands page; experiences hide
        // the Afterpay block and show the short description instead.
        if(!product.isExperience) {

            binding.pdpInfoBrandName.setSafeClickListener { listener.navigateToBrandsPage() }

        } else {
            binding.afterPayContainer.visibility = View.GONE

            binding.pdpInfoShortDescription.visibility = View.VISIBLE
            binding.pdpInfoShortDescription.text = product.getShortDescription()
        }

        binding.msrpMoreInfo.setSafeClickListener {
            onMSRPClicked()
        }
        binding.stillWantItNotification.setSafeClickListener {
            onInfoClicked()
        }


        displayMSRPInfoIcon()

        return moduleView
    }

    fun getTitleView(): View {
        return binding.pdpInfoBrandName
    }

    fun updateProductSalePrice(selectedSku: Sku?) {

        var salePrice = ""

        // A null selectedSku makes the safe call null, so isNullOrEmpty is true and the
        // product-level price is used; a SKU with a blank displayed price takes the same route.
        if(selectedSku?.displayedSalePrice.isNullOrEmpty()) {
            salePrice = if(product.isExperience) {
                product.getDisplayedSalePriceNoCents(binding.root.context)
            } else {
                product.displayedSalePrice
            } ?: ""
        } else {
            // Experience products read experiencePrice from the SKU and others read
            // displayedSalePrice; a null from either field becomes empty text.
            salePrice = if(this.product.isExperience) {
                selectedSku?.experiencePrice
            } else {
                selectedSku?.displayedSalePrice
            } ?: ""
        }

        binding.pdpInfoSalesPrice.text = salePrice
    }

    fun updateProductMSRP(selectedSku: Sku?) {

        var productMsrp = ""

        // The product-level MSRP is used when MSRP display is off or the SKU has no MSRP, e.g.
        // showMsrp false still shows the product value even if the SKU has its own.
        if (!product.showMsrp || selectedSku?.displayedMsrp.isNullOrEmpty()) {

            productMsrp = if (product.isExperience) {
                product.getDisplayedMsrpNoCents(binding.root.context)
            } else {
                product.displayedMsrp
            }

            binding.pdpInfoMSRP.text = productMsrp
            // OR-ing keeps the existing paint flags and adds strike-through, so repeating it on
            // each update leaves the flags unchanged.
            binding.pdpInfoMSRP.paintFlags = binding.pdpInfoMSRP.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        } else {

            productMsrp = if (product.isExperience) {
                selectedSku?.experienceMsrp
            } else {
                selectedSku?.displayedMsrp
            } ?: ""

            binding.pdpInfoMSRP.text = productMsrp
            binding.pdpInfoMSRP.paintFlags = binding.pdpInfoMSRP.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        }
    }

    fun updateValueSaved(selectedSku: Sku?) {
        // The SKU's flag wins; the product's flag applies when no SKU is selected or the SKU's
        // value is null.
        val showValueSavings = selectedSku?.showValueSavings ?: product.showValueSavings

        // Made visible up front, then hidden again in the last branch when savings are off.
        binding.pdpInfoValueSaved.visibility = View.VISIBLE

        val isInternational = BaseApplication.instance.isShippingInternational

        // In the enabled case the text takes the brand colour and getValueSaved gets true. When
        // savings are on but not enabled for this shipping setting, the colour is left as is and
        // getValueSaved gets false.
        if (isValueSavedEnabled(showValueSavings, isInternational)) {
            binding.pdpInfoValueSaved.setTextColor(getResourceColor(R.color.brandPrimaryColor1))
            binding.pdpInfoValueSaved.text = getValueSaved(true, product, selectedSku)
        } else if (showValueSavings) {
            binding.pdpInfoValueSaved.text = getValueSaved(false, product, selectedSku)
        } else {
            binding.pdpInfoValueSaved.visibility = View.GONE
        }
    }

    fun updateNotification(selectedSku: Sku?) {
        // && binds tighter than ||, so this reads as (more than one SKU and colour options) or
        // size options. E.g. 3 SKUs with colours hides both notices, as does any product with size
        // options, while 1 SKU with colours falls through.
        if ((product.skus?.size ?: 0) > 1 && product.hasColorOptions() || product.hasSizeOptions()) {
            binding.pdpInfoNotification.visibility = View.GONE
            binding.stillWantItContainer.visibility = View.GONE
        } else {
            // With no selected SKU the warning quotes the product's total inventory; otherwise it
            // quotes that SKU's inventory.
            if (product.showLowInventoryWarning) {
                val warningText = if (selectedSku == null) {
                    getResourceString(R.string.low_inventory_warning, product.getTotalInventory())
                } else {
                    getResourceString(R.string.low_inventory_warning, selectedSku.inventory)
                }

                binding.pdpInfoNotification.visibility = View.VISIBLE
                binding.pdpInfoNotification.text = warningText
            }

            // These checks run in order and share pdpInfoNotification, so a later match overwrites
            // the low-inventory text with the sold-out message.
            if (product.isSoldOut && !product.isBackOrderEnabled) {
                binding.pdpInfoNotification.visibility = View.VISIBLE
                binding.pdpInfoNotification.text = getResourceString(R.string.module_size_sold_out)
            }
            // Domestic, sold-out, back-orderable products also get the still-want-it link, whose
            // tap opens the explanatory dialog.
            if (product.isBackOrderEnabled && product.isSoldOut && BaseApplication.instance.isShippingInternational.not()) {
                val stillWantItText = getResource().getText(R.string.still_want_it_text_v2)
                binding.stillWantItNotification.text = stillWantItText
                binding.stillWantItContainer.visibility = View.VISIBLE

                binding.pdpInfoNotification.visibility = View.VISIBLE
                binding.pdpInfoNotification.text = getResourceString(R.string.module_size_sold_out)
            }
        }

        // Runs after the branch above. For international shipping, a sold-out product without size
        // or colour options shows sold-out and hides the still-want-it link.
        if (product.isSoldOut && BaseApplication.instance.isShippingInternational && !product.hasSizeOptions() && !product.hasColorOptions()) {
            binding.pdpInfoNotification.visibility = View.VISIBLE
            binding.pdpInfoNotification.text = getResourceString(R.string.module_size_sold_out)
            binding.stillWantItContainer.visibility = View.GONE
        }

        // This last step overrides all earlier ones: a product with exactly one non-null size or
        // colour hides both notices.
        if((product.getSizes().size == 1 && product.getSizes()[0] != null) || (product.getColors().size == 1 && product.getColors()[0] != null)){
            binding.stillWantItContainer.visibility = View.GONE
            binding.pdpInfoNotification.visibility = View.GONE
        }

    }

    private fun displayMSRPInfoIcon() {
        if (product.showMsrp) {
            binding.msrpMoreInfo.visibility = View.VISIBLE
        } else {
            binding.msrpMoreInfo.visibility = View.GONE
        }
    }


    fun updateAfterpayDetails(selectedSku: Sku?) {
        // May be null; then no tap handlers are set and the Afterpay views end up hidden.
        val afterpayDetails = product.getAfterpayInfo(selectedSku)

        if(afterpayDetails != null) {
            // Listeners are attached before the shipping check, so they are set even when the
            // views end up hidden.
            binding.afterPayMoreInfo.setOnClickListener { navigateToAfterpay(afterpayDetails) }
            binding.afterPayMoreInfoMultiProduct.setOnClickListener { navigateToAfterpay(afterpayDetails) }
        }

        if(BaseApplication.instance.isShippingInternational.not()) {
            if (afterpayDetails != null) {
                binding.afterPayIsAvailable.visibility = View.GONE

                // The full message shows when a SKU is chosen, or when the product has at most one
                // SKU (null skus counts as 0). E.g. 3 SKUs with none chosen shows only the
                // availability line.
                if(selectedSku != null) {
                    binding.afterPayContainer.visibility = View.VISIBLE
                    binding.afterPayMessage.text = afterpayDetails.message
                } else {
                    if((product.skus?.size ?: 0) <= 1) {
                        binding.afterPayContainer.visibility = View.VISIBLE
                        binding.afterPayMessage.text = afterpayDetails.message
                    } else {
                        binding.afterPayContainer.visibility = View.GONE
                        binding.afterPayIsAvailable.visibility = View.VISIBLE
                    }
                }
            } else {
                binding.afterPayContainer.visibility = View.GONE
                binding.afterPayIsAvailable.visibility = View.GONE
            }
        } else {
            // International shipping hides both Afterpay views whatever the data holds.
            binding.afterPayContainer.visibility = View.GONE
            binding.afterPayIsAvailable.visibility = View.GONE
        }
    }

    private fun navigateToAfterpay(data: AfterpayData) {
        // Opens the Afterpay help URL through the listener's web view with an empty second
        // argument, then records the tap.
        listener.navigateToWebView(data.helpURL, "")
        trackPDPAfterpayTapped(product = product)
    }

    private fun onMSRPClicked() {
        DialogBuilder.showInformationDialog(
            binding.root.context,
            getResourceString(R.string.msrp_popup_header),
            getResourceString(R.string.msrp_popup_message)
        )
        // The tap is tracked after the dialog is requested.
        trackPDPMsrpTapped(product = product)
    }

    private fun onInfoClicked() {
        DialogBuilder.showInformationDialog(
            binding.root.context,
            getResourceString(R.string.still_want_it),
            getResourceString(R.string.swi_dialog_copy)
        )
    }
}
