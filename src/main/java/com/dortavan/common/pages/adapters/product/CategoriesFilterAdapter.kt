/*
 * Lists product categories by display name and reports a tapped category to the product list page
 * listener. The adapter holds a nullable mutable list; update either empties that list and redraws
 * everything, or diffs the old list against the new one and then swaps in a copy of the new one.
 * Row identity is the case-insensitive display name, and a row is rebound only when its
 * subcategories, product count or filters differ.
 */
package com.dortavan.common.pages.adapters.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.dortavan.common.R
import com.dortavan.common.pages.plp.ProductListPageClickListener

/**
 * A null category list yields zero rows, and update then skips diffing.
 */
public class CategoriesFilterAdapter(
        internal var categories: MutableList<ProductsCategory>?,
        var layoutId: Int,
        internal var listener: ProductListPageClickListener) : RecyclerView.Adapter<CategoriesFilterAdapter.CategoriesViewHolder>() {

    inner class CategoriesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val optionName by lazy<TextView?> { view.findViewById(R.id.option_name) }
    }

    /**
     * Rows match by display name ignoring case, so "Shoes" and "SHOES" count as the same item and
     * are updated in place, not removed and re-added.
     */
    public inner class DiffCallback(val oldList: List<ProductsCategory>, val newList: List<ProductsCategory>) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].displayName.equals(newList[newItemPosition].displayName, true)
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Compared with ==, so a product count going from 12 to 15 makes the row rebind even
         * though its name is unchanged.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return (oldItem.categories == newItem.categories
                    && oldItem.productsCount == newItem.productsCount)
                    && (oldItem.filters == newItem.filters)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return CategoriesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoriesViewHolder, position: Int) {
        holder.optionName?.text = categories?.get(position)?.displayName
        // The position is read when the click happens, not when the row is bound, so a row moved
        // by a later diff reports the category it now shows, and a row that is being removed
        // reports nothing.
        holder.view.setOnClickListener {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val category = categories?.getOrNull(clickedPosition)
            category?.let { it1 -> listener.onProductCategoryClicked(it1) }
        }
    }

    /**
     * The diff is dispatched before categories is replaced, so later binds read the new list,
     * which is stored as a copy the caller cannot change afterwards.
     */
    fun update(newList: List<ProductsCategory>?) {
        if (newList.isNullOrEmpty()) {
            // Clearing works on the held list object itself, which until the first non-empty
            // update is the very list passed to the constructor.
            categories?.clear()
            notifyDataSetChanged()
        } else {
            categories?.let {
                val diffResult = DiffUtil.calculateDiff(DiffCallback(it, newList))
                diffResult.dispatchUpdatesTo(this)
            }
            categories = ArrayList(newList)
        }
    }
}
