/*
 * Shows a fixed list of brands, each as a name in an item_brand row. A tap hands the brand,
 * together with the BrandTrending source, to the listener given at construction. The list is never
 * replaced, so the adapter does not need to notify changes.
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

/**
 * The "trending now" brands row. It shows the list given at construction; a tap reports the
 * brand as BrandTrending.
 */
class TrendingBrandsAdapter(
    val brands: List<Brand>,
    val listener: (Brand, SearchActionSource) -> Unit
) : RecyclerView.Adapter<TrendingBrandsAdapter.TrendingBrandViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendingBrandViewHolder =
        TrendingBrandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_brand, parent, false))

    override fun getItemCount(): Int = brands.size

    override fun onBindViewHolder(holder: TrendingBrandViewHolder, position: Int) {
        holder.bind(brands[position])
    }

    /**
     * Declared inner so each holder can reach the adapter's listener.
     */
    inner class TrendingBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val brandName: AppCompatTextView = itemView.findViewById(R.id.brand_name)

        fun bind(brand: Brand) {
            brandName.text = brand.name
            // The listener is set again on every bind, so a recycled holder reports the brand it
            // now shows and not the one it showed before.
            itemView.setOnClickListener { listener(brand, SearchActionSource.BrandTrending) }
        }
    }
}
