/*
 * Lists the product's sizes as plain text rows, showing in bold the one that equals the listener's
 * selected size. A tap passes that size to the listener set through setAttributeClickListener. The
 * addToCart and googlePay flags are only kept here for callers to read.
 */
package com.dortavan.common.widget.module.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.pages.listeners.AttributeSheetClickListener
import com.dortavan.common.pages.pdp.ProductDetailListener

/**
 * The product's sizes in the size sheet; the selected one in bold. A tap reports the size.
 * addToCart and googlePay tell what the sheet was opened for.
 */
class SizeAttributeSheetAdapter(
        private val listener: ProductDetailListener,
        val addToCart: Boolean,
        val googlePay: Boolean
) : RecyclerView.Adapter<SizeAttributeSheetAdapter.ViewHolder>() {

    /**
     * Read once at construction, with null becoming an empty list.
     */
    private val sizes: List<String> = listener.product.getSizes().orEmpty()
    private var clickListener: AttributeSheetClickListener? = null

    fun setAttributeClickListener(clickListener: AttributeSheetClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount() = sizes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val size = sizes[position]
        holder.text.text = size
        // Compared at each bind, so a changed selection shows only after the rows are bound again.
        holder.text.setTypeface(null, if (size == listener.getSelectedSize()) Typeface.BOLD else Typeface.NORMAL)
        // Taps do nothing until a click listener is set.
        holder.text.setOnClickListener { clickListener?.onSizeAttributeSelected(size) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
