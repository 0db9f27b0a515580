/*
 * Binds the sort_text TextView of a SortSpinnerAdapter.ViewHolder when constructed and clears it
 * in unbind. The target reference is dropped first, so a second unbind throws instead of repeating
 * the work.
 */
package com.elronor.android.pages.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.elronor.android.R

class `SortSpinnerAdapter$ViewHolder_ViewBinding`(target: SortSpinnerAdapter.ViewHolder?, view: View?) : Unbinder {
    private var target: SortSpinnerAdapter.ViewHolder? = null

    init {
        this.target = target
        target!!.sortText = Utils.findOptionalViewAsType(view, R.id.sort_text, "field 'sortText'", TextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target!!.sortText = null
    }
}
