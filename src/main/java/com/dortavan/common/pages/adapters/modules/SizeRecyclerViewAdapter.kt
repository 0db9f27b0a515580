/*
 * Supplies the rows of a RecyclerView size picker, built from the size list the presenter returns
 * for the color selected when the adapter is created. Each SizeViewHolder binds one
 * ProductAttribute, showing the low-stock count, the price, the sold-out or back-order state and a
 * highlight for presenter.selectedSize. Row taps go to the SizeSheetClickListener registered
 * through setClickListener. Rows bound as sold out ignore taps, and with no listener set every tap
 * does nothing.
 */
package com.dortavan.common.pages.adapters.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lornelio.ruelala.core.extensions.applyStrikeThru
import com.lornelio.ruelala.core.extensions.removeStrikeThru
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString

/**
 * Adapter for select size on the product details page
 */
class SizeRecyclerViewAdapter(val context: Context, val presenter: ProductDetailPresenter): RecyclerView.Adapter<SizeRecyclerViewAdapter.SizeViewHolder>() {

    /**
     * The list is read once at construction, so a later change to presenter.colorSelected is not
     * reflected in it.
     */
    private val sizeAttributes: List<ProductAttribute> = presenter.createSizeList(presenter.colorSelected)
    private var clickListener: SizeSheetClickListener? = null

    interface SizeSheetClickListener {
        fun onSizeSelected(sizeSelected: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeRecyclerViewAdapter.SizeViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_view_size_item,
            parent,
            false
        )
        return SizeViewHolder(v)
    }

    override fun getItemCount(): Int {
        return this.sizeAttributes.size
    }

    override fun onBindViewHolder(holder: SizeRecyclerViewAdapter.SizeViewHolder, position: Int) {
        holder.bind(sizeAttributes[position])
    }

    inner class SizeViewHolder(val view: View): RecyclerView.ViewHolder(view), View.OnClickListener{

        val sizeContainer: ConstraintLayout? by lazy { view.findViewById<View>(R.id.sizeItemContainer) as ConstraintLayout? }
        val sizeName: TextView? by lazy { view.findViewById<View>(R.id.sizeItemName) as TextView? }
        val quantityLeft: TextView? by lazy { view.findViewById<View>(R.id.sizeItemLeft) as TextView? }
        val swiText: TextView? by lazy { view.findViewById<View>(R.id.sizeSoldOutSWI) as TextView? }
        val priceText: TextView? by lazy { view.findViewById<View>(R.id.sizeItemPrice) as TextView? }
        /**
         * Set only by bind's sold-out branch and read in onClick to ignore taps.
         */
        private var soldOut = false

        init {
            view.setOnClickListener(this)
        }

        fun bind(item: ProductAttribute) {
            // Holders are recycled, so the sold-out flag from a previous item must be cleared
            // before rebinding.
            soldOut = false

            //display quantity left
            if (item.showLowInventory && item.quantityAvailable > 0) {
                quantityLeft?.visibility = View.VISIBLE
                // For example, a quantity of 3 shows "3 " followed by the left string resource.
                quantityLeft?.text = item.quantityAvailable.toString() + " " + getResourceString(R.string.left)
            } else {
                quantityLeft?.visibility = View.INVISIBLE
            }

            //set price text
            priceText?.text = item.price

            //check if size is sold out or swi
            if (item.quantityAvailable <= 0) {
                // A back-orderable size (domestic shipping, back order enabled, not launched from
                // the cart) stays tappable. It is grayed without a strikethrough and shows the
                // swiText label. The check uses quantity <= 0, so negative quantities qualify too.
                if (!BaseApplication.instance.isShippingInternational && this@SizeRecyclerViewAdapter.presenter.product.isBackOrderEnabled && !this@SizeRecyclerViewAdapter.presenter.isLaunchedFromCart) {
                    sizeName?.setTextColor(getResourceColor(R.color.lightgray_40))
                    sizeName?.removeStrikeThru()
                    swiText?.visibility = View.VISIBLE
                } else {
                    sizeName?.setTextColor(getResourceColor(R.color.lightgray_40))
                    sizeName?.applyStrikeThru()
                    // This overwrites the price set just above, so sold-out rows show the sold-out
                    // text in place of a price.
                    priceText?.text = getResourceString(R.string.sold_out_lower)
                    swiText?.visibility = View.GONE
                    soldOut = true
                }
            } else {
                sizeName?.removeStrikeThru()
                swiText?.visibility = View.GONE
            }

            //set variant background color
            if (item.name == this@SizeRecyclerViewAdapter.presenter.selectedSize) {
                sizeContainer?.setBackgroundColor(getResourceColor(R.color.offwhite_4))
                sizeName?.setTextColor(getResourceColor(R.color.brandPrimaryColor1))
            } else {
                sizeContainer?.setBackgroundColor(getResourceColor(R.color.white_0))
                if (item.quantityAvailable <= 0) {
                    sizeName?.setTextColor(getResourceColor(R.color.lightgray_40))
                }
                else {
                    sizeName?.setTextColor(getResourceColor(R.color.darkgray_80))
                }
            }

            //set size name
            sizeName?.text = item.name

        }

        override fun onClick(view: View?) {
            if (!soldOut) {
                // adapterPosition indexes the same list used for binding, so the reported name
                // matches the tapped row.
                clickListener?.onSizeSelected(this@SizeRecyclerViewAdapter.sizeAttributes[adapterPosition].name)
            }
        }
    }

    /**
     * Taps are only reported after this has been called, and a later call replaces the earlier
     * listener.
     */
    fun setClickListener(clickListener: SizeSheetClickListener) {
        this.clickListener = clickListener
    }

}
