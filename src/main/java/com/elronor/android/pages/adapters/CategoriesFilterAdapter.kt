/*
 * Lists product categories by display name in a RecyclerView and passes the tapped category to a
 * ProductCategoryAction. update either clears the list or runs DiffUtil against the current list
 * to animate the changes, then swaps in a copy of the new list. Each view holder keeps the
 * position it was last bound to and looks up the category in categories at click time.
 * DiffCallback matches rows by display name, ignoring case, and treats a row as unchanged only
 * when counts match and categories and filters are the same object references.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.dortavan.common.pages.adapters.ProductCategoryAction

import java.util.ArrayList

class CategoriesFilterAdapter(var context: Context, var categories: MutableList<ProductsCategory>?, var clickListener: ProductCategoryAction) : RecyclerView.Adapter<CategoriesFilterAdapter.CategoriesViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CategoriesViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_view_categories_filter, viewGroup, false)
        return CategoriesViewHolder(view)
    }

    override fun onBindViewHolder(categoriesViewHolder: CategoriesViewHolder, position: Int) {
        // Saved so the click handler, set once in init, can find the category for the row this
        // holder now shows.
        categoriesViewHolder.position = position
        categoriesViewHolder.textView?.text = categories?.get(position)?.displayName
    }

    override fun getItemId(i: Int): Long {
        // Derives the id from the category's hashCode, so categories that compare equal get the
        // same id.
        return categories!![i].hashCode().toLong()
    }


    override fun getItemCount(): Int {
        return categories?.size?:0
    }

    fun update(newCategories: List<ProductsCategory>?) {
        if (newCategories == null || newCategories.isEmpty()) {
            // Null or empty input clears the existing list in place and forces a full refresh; the
            // !! requires categories to have been set.
            categories!!.clear()
            notifyDataSetChanged()
        } else {
            // The diff compares the old list with the new one before the swap; the changes it
            // dispatches are bound on a later layout pass, by which time categories holds the new
            // copy.
            val diffCallback = DiffCallback(categories!!, newCategories)
            val diffResult = DiffUtil.calculateDiff(diffCallback)

            diffResult.dispatchUpdatesTo(this)
            // Copies into a new ArrayList the adapter owns, so later changes to the caller's list
            // do not alter the adapter's data and clear() acts on this copy.
            this.categories = ArrayList()
            this.categories!!.addAll(newCategories)
        }
    }

    inner class CategoriesViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal var position: Int = 0

        @BindView(R.id.category_filter_title)
        @JvmField
        internal var textView: TextView? = null


        init {
            ButterKnife.bind(this, view)

            // Reads categories when the click happens, using the position saved by
            // onBindViewHolder.
            view.setOnClickListener { clickListener.onProductCategoryClicked(categories!![position]) }
        }
    }

    class DiffCallback(private val oldList: List<ProductsCategory>, private val newList: List<ProductsCategory>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }


        override fun getNewListSize(): Int {
            return newList.size

        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are the same item when names match ignoring case, e.g. "Shoes" and "SHOES".
            return oldList[oldItemPosition].displayName.equals(newList[newItemPosition].displayName, ignoreCase = true)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // categories and filters are compared by reference, so equal lists built separately
            // count as changed and the row is rebound.
            return oldList[oldItemPosition].categories === newList[newItemPosition].categories
                && oldList[oldItemPosition].productsCount == newList[newItemPosition].productsCount
                && oldList[oldItemPosition].filters === newList[newItemPosition].filters
        }
    }
}
