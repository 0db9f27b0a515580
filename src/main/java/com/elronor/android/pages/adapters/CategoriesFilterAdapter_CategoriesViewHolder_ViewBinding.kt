/*
 * Binds and unbinds the category title view of CategoriesViewHolder in the form ButterKnife.bind
 * expects. The constructor assigns the title view to the holder's textView, and unbind clears that
 * field; a second unbind throws.
 */
package com.elronor.android.pages.adapters

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.elronor.android.R
import com.elronor.android.pages.adapters.CategoriesFilterAdapter.CategoriesViewHolder

// ButterKnife finds this class by the binary name of the view holder plus "_ViewBinding"
class `CategoriesFilterAdapter$CategoriesViewHolder_ViewBinding`(target: CategoriesViewHolder?, view: View?): Unbinder {
    private var target: CategoriesViewHolder? = target

    init {

        // The optional lookup leaves textView null when the layout lacks this id, instead of
        // failing.
        target!!.textView = Utils.findOptionalViewAsType(view!!, R.id.category_filter_title, "field 'textView'", TextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.textView = null
    }
}
