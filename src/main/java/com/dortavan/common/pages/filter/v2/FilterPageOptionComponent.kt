/*
 * Inflates the filter options layout once, at construction and unattached, and exposes its
 * controls for the caller to wire up. render returns that same view every time. As a
 * FilterPageView, it rewrites the apply button with the number of products the current filters
 * leave, and it reports that there is no search box.
 */
package com.dortavan.common.pages.filter.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R
import com.dortavan.common.pages.filter.FilterPageView
import com.dortavan.common.util.getResourceString

/**
 * The options page of one filter category: its title, the option list, "clear all", close, and
 * the apply button that tells how many products the filters leave.
 */
class FilterPageOptionComponent(
    val inflater: LayoutInflater,
    val container: ViewGroup?,
) : FilterPageView {

    private val pageView = inflater.inflate(R.layout.page_filter_options, container, false)

    /**
     * Each view is looked up lazily on first access, so each findViewById runs only once.
     */
    val closeButton by lazy { pageView.findViewById<ImageView>(R.id.filterOptionCloseButton) }

    val optionTitle by lazy { pageView.findViewById<TextView>(R.id.filterOptionTitle) }

    val clearAll by lazy { pageView.findViewById<TextView>(R.id.filterOptionClearAll) }

    val filterOptionRecyclerView by lazy { pageView.findViewById<RecyclerView>(R.id.filterOptionRecyclerView) }

    val applyFiltersButton by lazy { pageView.findViewById<Button>(R.id.filterOptionApplyButton) }

    fun render(): View = pageView

    override fun updateFilterCount(count: Int) {
        // A count of 1 gives the singular text, 0 or less gives the no-products text, and anything
        // else gives the plural. For example, 12 becomes the see-products string filled with "12".
        applyFiltersButton?.text = when {
            count == 1 -> getResourceString(R.string.filter_see_product, count.toString())
            count <= 0 -> getResourceString(R.string.filter_no_products)
            else -> getResourceString(R.string.filter_see_products, count.toString())
        }
        // The button is disabled only when the count is exactly zero.
        applyFiltersButton?.isEnabled = count != 0
    }

    override fun isSearchAvailable(): Boolean = false
}
