/*
 * Lists the product's colours as plain text rows, showing in bold the one that equals the
 * listener's selected colour. A tap passes that colour to the click listener set through
 * setClickListener.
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
 * The product's colours in the colour sheet; the selected one in bold. A tap reports the colour.
 */
class ColorAttributeSheetAdapter(private val listener: ProductDetailListener) :
        RecyclerView.Adapter<ColorAttributeSheetAdapter.ViewHolder>() {

    /**
     * Read once at construction, with null becoming an empty list.
     */
    private val colors: List<String> = listener.product.getColors().orEmpty()
    private var clickListener: AttributeSheetClickListener? = null

    fun setClickListener(clickListener: AttributeSheetClickListener) {
        this.clickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount() = colors.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = colors[position]
        holder.text.text = color
        // Compared at each bind, so a changed selection shows only after the rows are bound again.
        holder.text.setTypeface(null, if (color == listener.getSelectedColor()) Typeface.BOLD else Typeface.NORMAL)
        // Taps do nothing until a click listener is set.
        holder.text.setOnClickListener { clickListener?.onColorAttributeSelected(color) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
