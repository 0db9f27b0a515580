/*
 * Holds one row of the A–Z brand list: an optional letter header and the brand name. A click on
 * the row layout reports the currently bound brand to the listener. The adapter toggles headerView
 * directly when it refreshes headers.
 */
package com.dortavan.common.pages.adapters.brands

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Brand
import com.dortavan.common.R
import com.dortavan.common.pages.listeners.BrandsAZListListener

class BrandAZViewHolder(
    itemView: View,
    private val onBrandSelectedListener: BrandsAZListListener
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val brandTextView: TextView
    val headerView: TextView
    /**
     * Starts as an empty Brand, so a click before bind reports that placeholder rather than
     * failing.
     */
    private var brand: Brand = Brand()

    override fun onClick(v: View) {
        onBrandSelectedListener.onBrandSelected(brand)
    }

    fun bind(headerText: String, brand: Brand,  showHeader: Boolean) {
        this.brand = brand
        this.brandTextView.text = brand.name
        headerView.text = headerText
        headerView.visibility = if(showHeader) View.VISIBLE else View.INVISIBLE
    }

    init {
        itemView.findViewById<View>(R.id.brand_az_row_layout).setOnClickListener(this)
        headerView = itemView.findViewById(R.id.brands_az_header)
        brandTextView = itemView.findViewById(R.id.brand_name)
    }
}
