/*
 * Shows a list of brands given at construction as MustHaveViewHolder rows and hands the same
 * callback to every bind. No method here replaces the list, so showing different brands takes a
 * new adapter.
 */
package com.dortavan.common.pages.adapters.brands

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource

class MustHaveBrandsAdapter(
    val brands: List<Brand>,
    val listener: (Brand, SearchActionSource) -> Unit
) : RecyclerView.Adapter<MustHaveViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MustHaveViewHolder {
        return MustHaveViewHolder.create(parent = parent)
    }

    override fun getItemCount(): Int = brands.size

    override fun onBindViewHolder(holder: MustHaveViewHolder, position: Int) {
        holder.bind(brands[position], listener)
    }

}
