/*
 * Holds the chain of selected categories, starting from the one given at construction. add appends
 * a category to the end, remove cuts the chain back from a given category to its end, and clear
 * empties it, each sending the matching item-range notification. Tapping a row reports the
 * category at that row's current position.
 */
package com.dortavan.common.pages.adapters.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.dortavan.common.R
import com.dortavan.common.pages.plp.ProductListPageClickListener

/**
 * The constructor's category becomes row 0, so the list starts with one item.
 */
class SelectedCategoryAdapter(category: ProductsCategory, val layoutId: Int, val listener: ProductListPageClickListener) : RecyclerView.Adapter<SelectedCategoryAdapter.SelectedCategoriesViewHolder>() {

    private var categories: MutableList<ProductsCategory> = mutableListOf()

    init {
        this.categories.add(category)
    }

    inner class SelectedCategoriesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val categoryName by lazy<TextView?> { view.findViewById(R.id.category_name) }

        /**
         * The listener is attached once per holder, and the position is read at click time, so it
         * follows the row after inserts and removals.
         */
        init {
            view.setOnClickListener {
                listener.onSelectedProductCategoryClicked(categories[adapterPosition])
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedCategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return SelectedCategoriesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: SelectedCategoriesViewHolder, position: Int) {
        holder.categoryName?.text = categories[position].displayName
    }

    /**
     * The new item's index is size - 1 after adding: with 2 items, the new one is inserted at
     * index 2.
     */
    fun add(category: ProductsCategory) {
        this.categories.add(category)
        notifyItemInserted(categories.size - 1)
    }

    /**
     * Removes the given category and every later one, working backward so each notifyItemRemoved
     * index is still valid: from [A, B, C, D], removing B removes indexes 3, 2 and 1, leaving [A].
     * The result is always true.
     */
    fun remove(category: ProductsCategory): Boolean {
        val pos = this.categories.indexOf(category)
        for (i in categories.size - 1 downTo pos) {
            this.categories.removeAt(i)
            notifyItemRemoved(i)
        }
        return true
    }

    /** The live backing list, so later add and remove calls show through to the caller. */
    val items: List<ProductsCategory>
        get() = categories

    fun clear() {
        // The size is saved before clearing, since afterwards it would be 0 and the removal range
        // would be empty.
        val size = categories.size
        this.categories.clear()
        notifyItemRangeRemoved(0, size)

    }
}
