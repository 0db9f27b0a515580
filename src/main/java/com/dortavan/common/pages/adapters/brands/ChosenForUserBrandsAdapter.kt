/*
 * Feeds a replaceable list of brands into ChosenForUserBrandViewHolder rows and passes the same
 * constructor callback to every bind. updateData copies the given brands into the adapter's own
 * list, so later changes to the caller's list don't show until the next call, and then redraws
 * every row.
 */
package com.dortavan.common.pages.adapters.brands

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource

class ChosenForUserBrandsAdapter(
    val listener: (Brand, SearchActionSource) -> Unit
) : RecyclerView.Adapter<ChosenForUserBrandViewHolder>() {

    private val forYouBrands: MutableList<Brand> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChosenForUserBrandViewHolder {
        return ChosenForUserBrandViewHolder.create(parent = parent)
    }

    override fun getItemCount(): Int = forYouBrands.size

    override fun onBindViewHolder(holder: ChosenForUserBrandViewHolder, position: Int) {
        holder.bind(forYouBrands[position], listener)
    }

    fun updateData(brands: List<Brand>) {
        forYouBrands.clear()
        forYouBrands.addAll(brands)
        notifyDataSetChanged()
    }
}
