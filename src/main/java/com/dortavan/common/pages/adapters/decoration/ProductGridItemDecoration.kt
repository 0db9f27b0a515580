/*
 * Puts half the spacing on all four sides of every cell, so neighbouring cells end up spacing
 * apart and the outer edges get half of that.
 */
package com.dortavan.common.pages.adapters.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even spacing around the cells of a product grid. */
class ProductGridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This is integer division, so an odd spacing of 5 gives 2 on each side.
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }
}
