/*
 * Looks up category_filter_title in the given view and stores it on a CategoriesViewHolder, and
 * unbind later clears that field and drops the holder.
 */
package com.elronor.android.pages.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils

class `SelectedCategoriesFilterAdapter$CategoriesViewHolder_ViewBinding`(target: SelectedCategoriesFilterAdapter.CategoriesViewHolder?, view: View?) : Unbinder {
    private var target: SelectedCategoriesFilterAdapter.CategoriesViewHolder? = null

    init {
        this.target = target
        target!!.textView = Utils.findOptionalViewAsType(view, com.elronor.android.R.id.category_filter_title, "field 'textView'", TextView::class.java)
    }

    override fun unbind() {
        // A second unbind finds target already null and throws.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target!!.textView = null
    }
}
