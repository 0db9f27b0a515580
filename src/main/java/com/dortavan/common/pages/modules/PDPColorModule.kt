package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.R
import com.dortavan.common.pages.adapters.modules.v2.ColorOptionAdapter
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString

/**
 * The colour choice of a product detail page: the swatches of the colours on offer and the name of
 * the chosen one. Picking a swatch goes to the page through the listener.
 */
class PDPColorModule(
    private val product: RGGProduct,
    private val listener: ProductDetailListener
) : PDPBaseModule() {

    override val id: String
        get() = "colorModule"

    private lateinit var selectedColorText: TextView
    private lateinit var colorOptions: GridView
    private lateinit var notification: TextView

    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        this.container = container
        moduleView = layoutInflater.inflate(R.layout.module_view_pdp_color, container, false)
        selectedColorText = moduleView.findViewById(R.id.pdp_selected_color)
        colorOptions = moduleView.findViewById(R.id.pdp_color_options)
        notification = moduleView.findViewById(R.id.pdp_color_notification)
        notification.visibility = View.GONE
        moduleView.visibility = View.GONE
        return moduleView
    }

    /** Shows the colours, or hides the module when the product has none to choose. */
    fun updateColorSelector(visible: Boolean, attributes: List<ProductAttribute>, selectedColor: String) {
        if (!visible || attributes.isEmpty() && selectedColor.isEmpty()) {
            moduleView.visibility = View.GONE
            return
        }
        moduleView.visibility = View.VISIBLE
        selectedColorText.text = selectedColor
        colorOptions.visibility = if (attributes.isEmpty()) View.GONE else View.VISIBLE
        colorOptions.adapter = ColorOptionAdapter(colorOptions.context, R.layout.adapter_view_color_flow, attributes, listener)
    }

    /** Tells when the chosen colour and size are sold out (the page itself offers still-want-it). */
    fun checkNumLeft(selectedSku: Sku?) {
        if (selectedSku != null && selectedSku.isSoldOut && !product.isSoldOut) {
            notification.text = getResourceString(R.string.module_size_sold_out)
            notification.visibility = View.VISIBLE
        } else {
            notification.visibility = View.GONE
        }
    }
}
