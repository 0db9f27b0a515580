/*
 * Builds each size chip in a flow list of product sizes, inflating a row view or reusing one and
 * keeping its looked-up views in a holder stored in the view's tag. Each chip is then styled from
 * the item's stock and the presenter's selected size. Selected, back-orderable, out-of-stock and
 * in-stock sizes each get their own selected/enabled state, text color and padding through
 * setButtonUI and setPadding. Taps go straight to presenter.onSizeSelected with the size name.
 */
package com.dortavan.common.pages.adapters.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lornelio.ruelala.core.extensions.toPx
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.util.getResourceColor

/**
 * Adapter for selecting size from the product flow menu.
 */
class SizeFlowAdapter(
    context: Context,
    val layoutId: Int,
    val objects: List<ProductAttribute>,
    val presenter: ProductDetailPresenter
) : ArrayAdapter<ProductAttribute>(context, layoutId, objects) {

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled convertView already carries its holder in its tag, so only a new view needs a
        // holder created.
        var view: View = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        val holder: SizeFlowViewHolder
        if (convertView == null) {
            holder = SizeFlowViewHolder(view, position)
            view.tag = holder
        } else {
            holder = view.tag as SizeFlowViewHolder
            // A reused holder still holds the position of the row it last showed, so it is updated
            // here.
            holder.position = position
            view.tag = holder
        }
        val size = getItem(position)
        // The old listener is dropped before restyling and a new one is set at the end with this
        // row's size.
        holder.sizeFlowButton?.setOnClickListener(null)
        holder.sizeFlowButton?.text = size?.name
        // Elvis binds tighter than <=, so a null item counts as quantity 0 and gets the
        // out-of-stock background.
        if (size?.quantityAvailable ?: 0 <= 0) {
            holder.sizeFlowButton?.setBackgroundResource(R.drawable.background_brand_box_out_of_stock_selector)
        } else {
            holder.sizeFlowButton?.setBackgroundResource(R.drawable.background_brand_box_selector)
        }
        // The selected size gets minWidth 46 with no container padding, while the other states get
        // minWidth 38 with 4 of container padding on every side (38 + 4 + 4 = 46). The selected
        // chip instead gains 4 of horizontal button padding.
        if (size?.name == presenter.selectedSize) {
            setButtonUI(holder, true, true, getResourceColor(R.color.white_0))
            setPadding(holder, 0.toPx(), 4.toPx(), 46.toPx())
        } else if (size?.quantityAvailable ?: 0 <= 0) {
            val product = presenter.product
            // Only a quantity of exactly 0, with back order enabled, domestic shipping and not
            // launched from the cart, leaves the chip enabled. Negative quantities and every other
            // case disable it.
            if (product.isBackOrderEnabled && size?.quantityAvailable == 0 && !BaseApplication.instance.isShippingInternational && !presenter.isLaunchedFromCart) {
                setButtonUI(holder, false, true, getResourceColor(R.color.lightgray_40))
            } else {
                setButtonUI(holder, false, false, getResourceColor(R.color.lightgray_40))
            }
            setPadding(holder, 4.toPx(), 0, 38.toPx())
        } else {
            setButtonUI(holder, false, true, getResourceColor(R.color.black_100))
            setPadding(holder, 4.toPx(), 0, 38.toPx())
        }
        holder.sizeFlowButton?.setOnClickListener { presenter.onSizeSelected(size?.name) }

        return view
    }

    private fun setButtonUI(
        viewHolder: SizeFlowViewHolder,
        isSelected: Boolean,
        isEnabled: Boolean,
        textColor: Int
    ) {
        viewHolder.sizeFlowButton?.setTextColor(textColor)
        viewHolder.sizeFlowButton?.isSelected = isSelected
        viewHolder.sizeFlowButton?.isEnabled = isEnabled
    }

    /**
     * Button side padding is unselectedPadding plus buttonPaddingPixels, and vertical padding is
     * always reset to 0.
     */
    private fun setPadding(
        viewHolder: SizeFlowViewHolder,
        backgroundPaddingPixels: Int,
        buttonPaddingPixels: Int,
        minWidthPixels: Int
    ) {
        viewHolder.sizeFlowButton?.minWidth = minWidthPixels
        viewHolder.sizeFlowContainer?.setPadding(
            backgroundPaddingPixels,
            backgroundPaddingPixels,
            backgroundPaddingPixels,
            backgroundPaddingPixels
        )
        viewHolder.sizeFlowButton?.setPadding(
            viewHolder.unselectedPadding + buttonPaddingPixels,
            0,
            viewHolder.unselectedPadding + buttonPaddingPixels,
            0
        )
    }

    inner class SizeFlowViewHolder(
        val view: View,
        var position: Int
    ) {
        /**
         * Each view is looked up on first access and then cached for this holder's lifetime.
         */
        val sizeFlowContainer: ConstraintLayout? by lazy { view.findViewById<View>(R.id.sizeFlowBackground) as ConstraintLayout? }
        val sizeFlowButton: TextView? by lazy { view.findViewById<View>(R.id.sizeFlowTextView) as TextView? }

        var unselectedPadding: Int = 0
    }

}
