/*
 * Connects a PackageSpinnerAdapter.DropDownViewHolder to the views of one drop-down row and later
 * releases them. The constructor looks up each view by id and stores it in the holder's matching
 * field, and unbind nulls those same fields. Each instance can be unbound once.
 */
package com.elronor.android.pages.adapters.product

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.elronor.android.R

class `PackageSpinnerAdapter$DropDownViewHolder_ViewBinding`(
    target: PackageSpinnerAdapter.DropDownViewHolder,
    view: View
) : Unbinder {
    private var target: PackageSpinnerAdapter.DropDownViewHolder? = null

    init {
        this.target = target
        // These optional lookups leave a field null when the layout lacks that id, instead of
        // throwing.
        target.name = Utils.findOptionalViewAsType(view, R.id.name, "field 'name'", TextView::class.java)
        target.numberLeft = Utils.findOptionalViewAsType(view, R.id.number_left, "field 'numberLeft'", TextView::class.java)
        target.price = Utils.findOptionalViewAsType(view, R.id.price, "field 'price'", TextView::class.java)
        target.swi =
            Utils.findOptionalViewAsType(view, R.id.swi_prompt, "field 'swi'", TextView::class.java)
        target.background = Utils.findOptionalViewAsType(view, R.id.layout, "field 'background'", RelativeLayout::class.java)
        target.barBottom = view.findViewById(R.id.bar_bottom)
    }

    override fun unbind() {
        // target is cleared before the fields, so a second unbind finds null and throws.
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.name = null
        target.numberLeft = null
        target.price = null
        target.swi = null
        target.background = null
        target.barBottom = null
    }
}
