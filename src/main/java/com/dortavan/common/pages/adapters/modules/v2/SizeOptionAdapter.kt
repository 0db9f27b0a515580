/*
 * Binds each size attribute to a recycled text cell, setting its label, a stock-dependent
 * background and a selected, enabled and text-color state. That state comes from the listener's
 * selected size, the stock count and back-order eligibility. Taps report the size name to
 * listener.onSizeSelected, and selectOnlySize forces the selected look onto the holder from the
 * latest getView call.
 */
package com.dortavan.common.pages.adapters.modules.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.AdapterViewSizeFlowBinding
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceColor

class SizeOptionAdapter(
    context: Context,
    val layoutId: Int,
    objects: List<ProductAttribute>,
    val listener: ProductDetailListener
) :
    ArrayAdapter<ProductAttribute>(context, layoutId, objects) {
    /**
     * These are overwritten on every getView call, so they refer only to the most recently bound
     * row.
     */
    private lateinit var view: View
    private lateinit var holder: SizeOptionHolder

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)

        if (convertView == null) {
            holder = SizeOptionHolder(view, position)
            view.tag = holder
        } else {
            holder = convertView.tag as SizeOptionHolder
            holder.position = position
            view.tag = holder
        }

        val option: ProductAttribute? = this.getItem(position)
        // The old click listener is cleared before the row is rebound, and a new one is attached
        // after the state is applied.
        holder.binding.sizeFlowTextView.setOnClickListener(null)

        holder.binding.sizeFlowTextView.text = option?.name
        // A missing option counts as zero stock, so it gets the out-of-stock background.
        if ((option?.quantityAvailable ?: 0) <= 0) {
            holder.binding.sizeFlowTextView.setBackgroundResource(R.drawable.background_size_box_out_of_stock_selector_v2)
        } else {
            holder.binding.sizeFlowTextView.setBackgroundResource(R.drawable.background_size_box_selector_v2)
        }

        // The match ignores case. A null option or name gives false.
        val selected = option?.name?.equals(listener.getSelectedSize(), true) == true
        when {
            selected ->
                setButtonUI(holder.binding, true, true, getResourceColor(R.color.white))
            (option?.quantityAvailable ?: 0) <= 0 -> {
                // Zero stock with back order on and domestic shipping stays enabled in grey.
                // Negative stock, a null option or international shipping leaves the cell
                // disabled.
                if (listener.product.isBackOrderEnabled &&
                    option?.quantityAvailable == 0 &&
                    !BaseApplication.instance.isShippingInternational
                ) {
                    setButtonUI(holder.binding, false, true, getResourceColor(R.color.grey_400))
                } else {
                    setButtonUI(holder.binding, false, false, getResourceColor(R.color.grey_400))
                }
            }
            else -> setButtonUI(holder.binding, false, true, getResourceColor(R.color.grey_900))
        }

        // The lambda captures this row's option, so a recycled view reports its current size. A
        // null option reports null.
        holder.binding.sizeFlowTextView.setOnClickListener {
            listener.onSizeSelected(option?.name)
        }

        return view
    }

    /**
     * This uses the holder from the most recent getView call. It needs at least one bound row
     * first, or the lateinit access throws.
     */
    fun selectOnlySize() {
        setButtonUI(holder.binding, true, true, getResourceColor(R.color.white))
    }

    private fun setButtonUI(
        binding: AdapterViewSizeFlowBinding,
        isBackgroundSelected: Boolean,
        isEnabled: Boolean,
        textColor: Int
    ) {
        // Only the text color and the selected and enabled flags change here. getView chooses the
        // background resource separately.
        binding.sizeFlowTextView.setTextColor(textColor)
        binding.sizeFlowTextView.isSelected = isBackgroundSelected
        binding.sizeFlowTextView.isEnabled = isEnabled

    }

    inner class SizeOptionHolder(val view: View, var position: Int) {
        val binding: AdapterViewSizeFlowBinding = AdapterViewSizeFlowBinding.bind(view)
    }
}
