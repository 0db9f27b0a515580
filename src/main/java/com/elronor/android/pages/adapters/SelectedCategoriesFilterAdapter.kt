/*
 * Shows a chain of selected product categories as rows, starting with the one passed to the
 * constructor. add appends to the end, remove drops a category together with every category after
 * it, and clear empties the list. Each change is followed by the matching RecyclerView
 * notification. At bind time every holder receives the shared list, its position and the click
 * listener, and a tap sends the category at that position to onSelectedProductCategoryClicked.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.dortavan.common.pages.adapters.ProductCategoryAction

class SelectedCategoriesFilterAdapter(context: Context, category: ProductsCategory, clickListener: ProductCategoryAction) : RecyclerView.Adapter<SelectedCategoriesFilterAdapter.CategoriesViewHolder>() {
    internal var context: Context
    internal var clickListener: ProductCategoryAction
    internal var categories = mutableListOf<ProductsCategory>()

    val items: List<ProductsCategory>
        get() = categories

    init {
        this.context = context
        this.clickListener = clickListener
        categories.add(category)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder {
        val itemView = LayoutInflater.from(context).inflate(com.elronor.android.R.layout.adapter_view_selected_categories_filter, parent, false)
        return CategoriesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CategoriesViewHolder, position: Int) {
        holder.localPosition = position
        holder.textView?.text = categories[position].displayName
        // The holder keeps this same mutable list rather than one item, so later add or remove
        // calls change what its click handler reads.
        holder.categories = categories
        holder.clickListener = clickListener
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the category's hashCode, so equal categories map to the same id.
        return categories[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun add(category: ProductsCategory) {
        categories.add(category)
        notifyItemInserted(categories.size - 1)
    }

    fun remove(category: ProductsCategory): Boolean {
        // currently removes the item and everything after that
        val index = categories.indexOf(category)
        // Walks from the end down to the found index so each removeAt leaves lower positions
        // unchanged; with four categories and index 1 it removes positions 3, 2 and 1, leaving
        // one. The category is expected to be present in the list.
        for (i in categories.size - 1 downTo index) {
            categories.removeAt(i)
            notifyItemRemoved(i)
        }
        return true
    }

    fun clear() {
        val length = categories.size
        categories.clear()
        // Size is captured before clearing so the range notification covers every removed row.
        notifyItemRangeRemoved(0, length)
    }

    class CategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var localPosition: Int = 0
        var categories: List<ProductsCategory>? = null
        var clickListener: ProductCategoryAction? = null

        @JvmField
        @BindView(com.elronor.android.R.id.category_filter_title)
        var textView: TextView? = null

        init {
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener {
                // localPosition is the position from the last bind, and categories must have been
                // set by onBindViewHolder before the first click.
                clickListener?.onSelectedProductCategoryClicked(categories!![localPosition])
            }
        }
    }
}
