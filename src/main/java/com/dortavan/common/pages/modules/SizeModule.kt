/*
 * Builds and runs the size section of the product page. initializeViewModule inflates the layout
 * and keeps its binding, and every other method works through that binding, so it must be called
 * first. The presenter then calls showSizeSelector, which shows either a spinner-style option box
 * or an inline flow list of sizes, and uses the show and hide methods for the selector and the
 * size-chart button. Picks made in the size sheet arrive through onSizeSelected, which passes the
 * value to the presenter and copies it into the option box label.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.dortavan.common.R
import com.dortavan.common.analytics.trackFirebaseProductSizeChartViewed
import com.dortavan.common.analytics.trackProductDetailView
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewSizeBinding
import com.dortavan.common.pages.adapters.modules.SizeFlowAdapter
import com.dortavan.common.pages.adapters.modules.SizeRecyclerViewAdapter
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.pages.views.ProductDetailView
import com.dortavan.common.util.getResourceString

class SizeModule(val presenter: ProductDetailPresenter) : PDPBaseModule(), SizeRecyclerViewAdapter.SizeSheetClickListener {
    override val id: String get() {
        return "sizesModule"
    }

    /**
     * Set only by initializeViewModule; any call that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sizeModuleBinding:ModuleViewSizeBinding;
    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View? {
        setContainer(container)
        moduleView = layoutInflater.inflate(R.layout.module_view_size, container, false)
        sizeModuleBinding = ModuleViewSizeBinding.bind(moduleView)
        return moduleView
    }

    fun hideSizeSelector() {
        sizeModuleBinding.sizeSelectionModule.visibility = View.GONE
    }

    /**
     * selectedSize indexes into sizeAttributes: for sizes S, M, L and selectedSize 2, the box
     * reads L. Without the spinner, three sizes show the flow list, one size hides both the flow
     * list and the box, and an empty list leaves visibility unchanged.
     */
    fun showSizeSelector(sizeAttributes: List<ProductAttribute>, showSpinner: Boolean, selectedSize: Int) {
        if (showSpinner) {
            sizeModuleBinding.sizeFlowSelection.visibility = View.GONE
            sizeModuleBinding.sizeSelection.visibility = View.GONE
            sizeModuleBinding.sizeOptionBox.visibility = View.VISIBLE
            // -1 means no size has been chosen yet
            if (selectedSize != -1)
                sizeModuleBinding.selectedSizeOption.text = sizeAttributes[selectedSize].name
            else
                sizeModuleBinding.selectedSizeOption.text = getResourceString(R.string.select_a_size)
            // The box does not list the sizes itself; tapping it asks the presenter to show the
            // size selection.
            sizeModuleBinding.sizeOptionBox.setOnClickListener({
                presenter.showSizeSelection()
            })
        } else {
            if (sizeAttributes.size > 1) {
                sizeModuleBinding.sizeSelectionModule.visibility = View.VISIBLE
                sizeModuleBinding.sizeOptionBox.visibility = View.GONE
                sizeModuleBinding.sizeFlowSelection.visibility = View.VISIBLE
                // A new adapter is built on each call, and it receives the presenter as well as
                // the sizes.
                sizeModuleBinding.sizeFlowSelection.adapter = SizeFlowAdapter(sizeModuleBinding.sizeFlowSelection.context, R.layout.adapter_view_size_flow, sizeAttributes, presenter)
            } else if (!sizeAttributes.isEmpty()) {
                sizeModuleBinding.sizeSelectionModule.visibility = View.VISIBLE
                sizeModuleBinding.sizeFlowSelection.visibility = View.GONE
                sizeModuleBinding.sizeOptionBox.visibility = View.GONE
            }
        }
    }

    fun hideSizeChartButton() {
        sizeModuleBinding.sizeChart.visibility = View.GONE
    }

    fun showSizeChartButton(product: RGGProduct, pdpView: ProductDetailView) {
        sizeModuleBinding.sizeChart.visibility = View.VISIBLE
        sizeModuleBinding.sizeChart.setOnClickListener({
            val eventName = getResourceString(R.string.size_chart_analytics_tag)
            trackProductDetailView(product, eventName, BaseApplication.getInstance().getBoutiqueName(product.boutiqueId), DiscoverySessionManager.getSession())

            // The chart URL is wrapped in a one-item list and shown at index 0 through the
            // alternate-image viewer, under the size-chart tag.
            val sizeChartUrl = ArrayList<String>()
            sizeChartUrl.add(product.sizeChart as String)
            pdpView.showAlternateImages(sizeChartUrl, getResourceString(R.string.size_chart_analytics_tag), 0, false, true)
            trackFirebaseProductSizeChartViewed(product)
        })
    }

    fun refreshSizeSelector() {
        sizeModuleBinding.sizeFlowSelection.refresh()
    }

    fun setSizeSelectorSelectionText(text: String) {
        // Leaves the view untouched when it already shows this text.
        if (sizeModuleBinding.sizeSelection.text != text)
            sizeModuleBinding.sizeSelection.setText(text)
    }

    override fun onSizeSelected(sizeSelected: String) {
        presenter.onSizeSelected(sizeSelected)
        // Keeps the spinner label in step with the size picked in the sheet.
        sizeModuleBinding.selectedSizeOption.text = sizeSelected
    }
}
