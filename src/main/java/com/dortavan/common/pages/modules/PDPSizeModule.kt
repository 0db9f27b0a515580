/*
 * Builds the size section of a product detail page. It also shows the stock notices and the
 * size-chart button for one product. initializeViewModule must run first, because it creates the
 * binding that every other method writes to. The owning page then calls checkNumLeft with the
 * chosen SKU and updateSizeSelector with the size list. Taps on the size box, the size options and
 * the chart button go back through the ProductDetailListener. A size picked in the attribute sheet
 * comes back through onSizeAttributeSelected, which relabels the box.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornelio.ruelala.core.extensions.setSafeClickListener
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.R
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.trackFirebaseProductSizeChartViewed
import com.dortavan.common.analytics.trackProductDetailView
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewPdpSizeBinding
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.pages.adapters.modules.v2.SizeOptionAdapter
import com.dortavan.common.pages.listeners.AttributeSheetClickListener
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceString

class PDPSizeModule(
    private val product: RGGProduct,
    private val listener: ProductDetailListener
) : PDPBaseModule(), AttributeSheetClickListener {

    /**
     * Set only in initializeViewModule, so calling any other method before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ModuleViewPdpSizeBinding

    override fun initializeViewModule(
        layoutInflater: LayoutInflater,
        container: ViewGroup,
    ): View {

        binding = ModuleViewPdpSizeBinding.inflate(layoutInflater)
        // Both notices start hidden, and checkNumLeft alone decides when they appear.
        binding.pdpSizeNotification.visibility = View.GONE
        binding.stillWantItContainer.visibility = View.GONE
        binding.stillWantItNotification.setSafeClickListener {
            onInfoClicked()
        }

        // Experience products get the options header, and other products keep the layout's default
        // title.
        if (product.isExperience) {
            binding.sizeModuleTitle.text = getResourceString(R.string.module_options_header)
        }

        return binding.root
    }

    private fun hideSizeSelector() {
        binding.sizeSelectionModule.visibility = View.GONE
    }

    /**
     * The blocks run in order and later ones overwrite earlier text and visibility. For example, a
     * sold-out product without backorder first hides both notices, then the block at 79 shows only
     * the sold-out text.
     */
    fun checkNumLeft(selectedSku: Sku?) {
        // Check the selected SKU, or the product if no SKU is selected
        if ((selectedSku?.showLowInventoryWarning ?: product.showLowInventoryWarning) && (selectedSku?.inventory
                ?: product.totalInventory) > 0
        ) {
            binding.pdpSizeNotification.visibility = View.VISIBLE
            val inventoryQuantity = selectedSku?.inventory
                ?: product.totalInventory // if no sku has been selected, we show total inventory
            binding.pdpSizeNotification.text =
                getResourceString(R.string.low_inventory_warning, inventoryQuantity)
            binding.stillWantItContainer.visibility = View.GONE
        } else {
            binding.pdpSizeNotification.visibility = View.GONE
            binding.stillWantItContainer.visibility = View.GONE
        }

        // Backorder is enabled && selected SKU is sold out && not international
        if (product.isBackOrderEnabled && selectedSku != null && selectedSku.isSoldOut && !BaseApplication.getInstance().isShippingInternational) {
            binding.pdpSizeNotification.text = getResourceString(R.string.module_size_sold_out)
            binding.pdpSizeNotification.visibility = View.VISIBLE
            binding.stillWantItNotification.text =getResource().getText(R.string.still_want_it_text_v2)
            binding.stillWantItContainer.visibility = View.VISIBLE
        }

        // Backorder is disabled && product is sold out
        if (!product.isBackOrderEnabled && product.isSoldOut) {
            binding.pdpSizeNotification.text = getResourceString(R.string.module_size_sold_out)
            binding.pdpSizeNotification.visibility = View.VISIBLE
        }

        // Backorder is enabled && product is sold out && not international
        if (product.isBackOrderEnabled && product.isSoldOut && !BaseApplication.getInstance().isShippingInternational) {
            binding.pdpSizeNotification.text = getResourceString(R.string.module_size_sold_out)
            binding.pdpSizeNotification.visibility = View.VISIBLE
            binding.stillWantItNotification.text = getResource().getText(R.string.still_want_it_text_v2)
            binding.stillWantItContainer.visibility = View.VISIBLE
        }

        // For international shipping a sold-out product shows only the sold-out text, and the
        // still-want-it container is forced hidden whatever the earlier blocks set.
        if (product.isSoldOut && BaseApplication.getInstance().isShippingInternational) {
            binding.pdpSizeNotification.text = getResourceString(R.string.module_size_sold_out)
            binding.pdpSizeNotification.visibility = View.VISIBLE
            binding.stillWantItContainer.visibility = View.GONE
        }

    }

    /**
     * The selection module is hidden when visible is false or the list is empty. Otherwise
     * rendering goes to showSizeSelector.
     */
    fun updateSizeSelector(visible : Boolean,
                           attributes: List<ProductAttribute>,
                           selectedSize: Int,
                           showSpinner: Boolean) {
        // handle size module
        if (visible) {
            if (attributes.isNotEmpty()) {
                showSizeSelector(attributes, showSpinner, selectedSize)
            } else { // no sizes to show
                hideSizeSelector()
            }
        } else { // size is not available for this product
            hideSizeSelector()
        }
    }

    /**
     * selectedSize is an index into sizeAttributes, with -1 meaning nothing chosen. The compact
     * box is used when showSpinner is true, and the full option flow otherwise.
     */
    fun showSizeSelector(
        sizeAttributes: List<ProductAttribute>,
        showSpinner: Boolean,
        selectedSize: Int
    ) {

        if (showSpinner) {
            binding.sizeFlowSelection.visibility = View.GONE
            binding.sizeOptionBox.visibility = View.VISIBLE

            // The index must be inside the list, or the lookup throws. For example, selectedSize 2
            // with three attributes shows the third name.
            if (selectedSize != -1) {
                binding.selectedSizeOption.text = sizeAttributes[selectedSize].name
            } else {
                binding.selectedSizeOption.text = getResourceString(R.string.select)
            }

            // Tapping the compact box asks the listener to open the size selector sheet.
            binding.sizeOptionBox.setOnClickListener {
                listener.showSizeSelectorModule(false, false)
            }
        } else {
            if (sizeAttributes.isNotEmpty()) {
                binding.sizeSelectionModule.visibility = View.VISIBLE
                binding.sizeOptionBox.visibility = View.GONE
                if (selectedSize != -1) {
                    binding.selectedSizeOption.text = sizeAttributes[selectedSize].name
                }

                binding.sizeFlowSelection.visibility = View.VISIBLE
                // show all sizes
                val sizeFlowAdapter = SizeOptionAdapter(
                    binding.sizeFlowSelection.context,
                    R.layout.adapter_view_size_flow,
                    sizeAttributes,
                    listener
                )
                binding.sizeFlowSelection.adapter = sizeFlowAdapter

                // if there is only one size, automatically select it
                if (sizeAttributes.size == 1) {
                    // With exactly one size the user has nothing to choose, so the adapter marks
                    // it selected straight away.
                    sizeFlowAdapter.selectOnlySize()
                }
            }
        }

        // If we have a size chart - we show the button.
        if (product.sizeChart.isNullOrEmpty()) {
            hideSizeChartButton()
        } else {
            showSizeChartButton(product)
        }
    }

    private fun hideSizeChartButton() {
        binding.sizeChart.visibility = View.GONE
    }

    private fun showSizeChartButton(product: RGGProduct) {
        binding.sizeChart.visibility = View.VISIBLE
        binding.sizeChart.setOnClickListener {
            // Each tap first logs a product detail view tagged for the size chart, with the
            // boutique name and the current discovery session. It then shows the chart and logs a
            // Firebase event.
            trackProductDetailView(
                product,
                getResourceString(R.string.size_chart_analytics_tag),
                BaseApplication.getInstance().getBoutiqueName(product.boutiqueId),
                DiscoverySessionManager.getSession()
            )

            // The chart is read from the product at tap time and passed to the listener as a
            // one-element list.
            val sizeChart = product.sizeChart
            listener.showSizeChart(mutableListOf(sizeChart))

            trackFirebaseProductSizeChartViewed(product)

        }
    }

    private fun onInfoClicked() {
        // The dialog uses the root view's context, so it needs the module to be inflated.
        val context = binding.root.context
        DialogBuilder.showInformationDialog(
            context,
            getResourceString(R.string.still_want_it),
            getResourceString(R.string.swi_dialog_copy)
        )
    }

    /**
     * A fixed identifier for this module.
     */
    override val id: String
        get() = "sizesModule"

    override fun onColorAttributeSelected(colorSelected: String?) {}
    /**
     * Only size picks change the view: color selections are ignored, and the chosen size's name
     * replaces the box label.
     */
    override fun onSizeAttributeSelected(sizeSelected: String?) {
        binding.selectedSizeOption.text = sizeSelected
    }
}
