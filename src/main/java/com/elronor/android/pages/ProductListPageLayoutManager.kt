/*
 * A grid layout manager that has RecyclerView lay out extra pixels beyond the visible area. It
 * uses the caller's value when it is positive and 600 otherwise.
 */
package com.elronor.android.pages

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ProductListPageLayoutManager(private val context: Context, spanCount: Int, extraLayoutSpace: Int) : GridLayoutManager(context, spanCount) {

    /**
     * The -1 is always replaced in init by the constructor argument.
     */
    private var extraLayoutSpace = -1

    init {
        this.extraLayoutSpace = extraLayoutSpace
    }

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Zero or negative values fall back to the default: 0 gives 600, and 1200 gives 1200.
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else DEFAULT_EXTRA_LAYOUT_SPACE

    }

    companion object {
        private const val DEFAULT_EXTRA_LAYOUT_SPACE = 600
    }
}
