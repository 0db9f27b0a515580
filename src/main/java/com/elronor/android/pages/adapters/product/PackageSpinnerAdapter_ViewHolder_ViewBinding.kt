/*
 * Connects a PackageSpinnerAdapter.ViewHolder's name field to the R.id.name view and clears it on
 * unbind. A second unbind throws IllegalStateException because target is nulled first.
 */
package com.elronor.android.pages.adapters.product

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.elronor.android.R

class `PackageSpinnerAdapter$ViewHolder_ViewBinding`(
    target: PackageSpinnerAdapter.ViewHolder,
    view: View
) : Unbinder {
    private var target: PackageSpinnerAdapter.ViewHolder? = null

    init {
        this.target = target
        target.name = Utils.findOptionalViewAsType(view, R.id.name, "field 'name'", TextView::class.java)
    }

    override fun unbind() {
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.name = null
    }
}
