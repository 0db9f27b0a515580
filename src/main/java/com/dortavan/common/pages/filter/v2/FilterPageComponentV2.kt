/*
 * Inflates the filter page layout once, when the object is built, and looks up its child views
 * lazily from that root. A host attaches the root returned by render, shows or hides the
 * applied-options section, and passes result counts to updateFilterCount. That method sets the
 * apply button's label and enabled state. All view lookups search inside the same inflated root.
 */
package com.dortavan.common.pages.filter.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dortavan.common.R
import com.dortavan.common.pages.filter.FilterPageView
import com.dortavan.common.util.getResourceString

class FilterPageComponentV2 constructor(
    val inflater: LayoutInflater,
    val container: ViewGroup?,
) : FilterPageView {

    /**
     * Passing false means the layout is not attached to container, so the caller must add the view
     * returned by render.
     */
    private val pageView = inflater.inflate(R.layout.page_filter, container, false)

    /**
     * Each lazy view is found on first access and then cached, and can be null if the layout lacks
     * the id.
     */
    val closeButton by lazy { pageView.findViewById<ImageView>(R.id.filterCloseButton) }

    val clearAll by lazy { pageView.findViewById<TextView>(R.id.filterClearAll) }

    val selectedOptionsTitle by lazy { pageView.findViewById<TextView>(R.id.selectedFilterOptionTitle) }

    val selectedFilterOptionsListView by lazy { pageView.findViewById<RecyclerView>(R.id.selectedFilterOptionsListView) }

    val filteredByDivider by lazy { pageView.findViewById<View>(R.id.filteredByDivider) }

    val filterOptionsListView by lazy { pageView.findViewById<ListView>(R.id.filterOptionsListView) }

    val applyFiltersButton by lazy { pageView.findViewById<Button>(R.id.applyFilterOptionsButton) }

    fun render(): View {
        return pageView
    }

    /**
     * Title, list and divider always change together, and GONE frees their layout space.
     */
    fun renderFilterOptionsApplied(isVisible: Boolean) {
        if (isVisible) {
            selectedOptionsTitle?.visibility = View.VISIBLE
            selectedFilterOptionsListView?.visibility = View.VISIBLE
            filteredByDivider?.visibility = View.VISIBLE
        } else {
            filteredByDivider?.visibility = View.GONE
            selectedOptionsTitle?.visibility = View.GONE
            selectedFilterOptionsListView?.visibility = View.GONE
        }
    }

    override fun updateFilterCount(count: Int) {
        // For example, 1 gives the singular text, 0 or -3 gives the no-products text, and 7 gives
        // the plural text with "7".
        val buttonText = when {
            count == 1 -> {
                getResourceString(R.string.filter_see_product, count.toString())
            }
            count <= 0 -> {
                getResourceString(R.string.filter_no_products)
            }
            else -> {
                getResourceString(R.string.filter_see_products, count.toString())
            }
        }

        applyFiltersButton?.text = buttonText
        // The button is disabled only when the count is exactly zero.
        applyFiltersButton?.isEnabled = count != 0
    }

    override fun isSearchAvailable(): Boolean {
        // Search counts as available only when the inflated layout contains the search input view.
        return pageView.findViewById<View>(R.id.view_search_input) != null
    }
}
