/*
 * Shows one brand as a chip labelled with its name. Tapping it passes the bound brand and
 * SearchActionSource.BrandRecentSearch to the callback given at bind. Both the brand and the
 * callback are replaced on every bind, so a reused holder always reports its current item.
 */
package com.dortavan.common.pages.adapters.brands

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.dortavan.common.R

class ChosenForUserBrandViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val brandName: Chip = itemView.findViewById(R.id.brand_name)
    private var listener: ((Brand, SearchActionSource) -> Unit)? = null
    private var brand: Brand? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(brand: Brand, listener: (Brand, SearchActionSource) -> Unit) {
        this.listener = listener
        this.brand = brand
        brandName.text = brand.name
    }

    override fun onClick(v: View?) {
        // Before the first bind both fields are null, so a tap does nothing.
        brand?.let { listener?.invoke(it, SearchActionSource.BrandRecentSearch) }
    }

    companion object {

        fun create(parent: ViewGroup): ChosenForUserBrandViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chosen_for_user_brand, parent, false)
            return ChosenForUserBrandViewHolder(view)
        }
    }

}
