/*
 * Shows one brand in a text view and, when tapped, passes it with SearchActionSource.BrandFeatured
 * to the callback given at bind. The brand and the callback are replaced on each bind, and a tap
 * before any bind does nothing because both start null.
 */
package com.dortavan.common.pages.adapters.brands

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.dortavan.common.R

class MustHaveViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val brandName: AppCompatTextView = itemView.findViewById(R.id.brand_name)
    private var listener: ((Brand, SearchActionSource) -> Unit)? = null
    private var brand: Brand? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(brand: Brand, listener: (Brand, SearchActionSource) -> Unit) {
        this.listener = listener
        this.brand = brand
        // The label uses normalizedName, not name, so a brand with a null normalizedName shows
        // empty text.
        brandName.text = brand.normalizedName
    }

    override fun onClick(v: View?) {
        brand?.let { listener?.invoke(it, SearchActionSource.BrandFeatured) }
    }

    companion object {

        fun create(parent: ViewGroup): MustHaveViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_brand, parent, false)
            return MustHaveViewHolder(view)
        }
    }

}
