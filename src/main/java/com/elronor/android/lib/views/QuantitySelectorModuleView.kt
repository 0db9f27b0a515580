/*
 * Shows a sheet for changing a product's quantity in a shipment, laid out as a vertical list with
 * dividers. The constructor inflates and binds the layout and sets up the list. It then turns on
 * click-to-dismiss and a darkened background from BaseModule. The rows come from
 * QuantitySelectorModuleListAdapter, which is given the shipment item, the product and the
 * listener.
 */
package com.elronor.android.lib.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.elronor.android.R
import com.elronor.android.pages.adapters.QuantitySelectorModuleListAdapter
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.product.Product
import com.dortavan.common.widget.module.BaseModule

class QuantitySelectorModuleView(
    context: Context,
    container: ViewGroup,
    private val shipmentItem: ShipmentItem,
    val product: Product,
    private val listener: QuantitySelectorModuleListAdapter.ProductQuantitySelectorListener)
    : BaseModule(context, container) {

    @JvmField @BindView(R.id.selector_module_close_button) var closeButton: TextView? = null
    @JvmField @BindView(R.id.selector_module_toolbar_title) var toolbarTitle: TextView? = null
    @JvmField @BindView(R.id.selector_module_list) var quantityList: RecyclerView? = null

    init {
        View.inflate(context, R.layout.module_view_selector, moduleView as ViewGroup)
        ButterKnife.bind(this, moduleView)
        initModule()
        enableClickToDismiss()
        darkenBackgroundView()
    }

    private fun initModule() {
        closeButton?.setOnClickListener { hideModule() }
        toolbarTitle?.text = resources.getString(R.string.update_quantity_title)

        quantityList?.visibility = View.VISIBLE
        quantityList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            val divider = ContextCompat.getDrawable(context, R.drawable.recycler_list_item_divider)
            // If the divider drawable cannot be loaded, the decoration keeps its default divider.
            if (divider != null) {
                setDrawable(divider)
            }
        }
        quantityList?.addItemDecoration(dividerItemDecoration)
        // The adapter gets all three constructor arguments, and this view holds no selection state
        // of its own.
        val adapter = QuantitySelectorModuleListAdapter(
            shipmentItem,
            product,
            listener)
        quantityList?.adapter = adapter
    }

    /**
     * Both close hooks are empty, so this view adds nothing of its own when closing.
     */
    override fun handleCloseFromBackgroundTap() { }
    override fun handleCloseFromButtonTap() { }
}
