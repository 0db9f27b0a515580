/*
 * Declares the product list page's view: nullable getters for its widgets, plus update calls for
 * the filter bar, count, messaging, categories and title. The short overloads of
 * updateFilterVisibility and updateCount forward to longer ones that do nothing by default, so
 * only implementations that override the longer forms react to them.
 */
package com.dortavan.common.pages.plp.components

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dortavan.common.pages.adapters.SortSpinnerAdapter

/**
 * The product list page's view. A layout may lack some parts, so the getters are nullable. Calling
 * updateFilterVisibility() with no arguments hides the sort and filter bar.
 */
interface PLPComponent {
    val pageView: View

    fun getProgressBar(): ProgressBar?

    fun getToolbar(): AppBarLayout? = null

    fun getSortSpinner(): Spinner?

    fun getProductListRecyclerView(): RecyclerView?

    fun getCategoriesRecyclerView(): RecyclerView?

    fun getSelectedCategoriesRecyclerView(): RecyclerView?

    fun getFilterButton(): LinearLayout?

    fun updateFilterVisibility(totalProducts: Int = 0, filterCount: Int = 0, filtersApplied: Boolean = false,
                               experience: Boolean = false, visible: Boolean = false) {
        // The filtersApplied argument is dropped here. Only the four-argument overload below
        // receives the call, so that is the one to override.
        updateFilterVisibility(totalProducts, filterCount, experience, visible)
    }

    /**
     * Empty by default, so a layout without a filter bar can ignore the call.
     */
    fun updateFilterVisibility(dataCount: Int, filterCount: Int, experience: Boolean, visible: Boolean) {}

    fun updateCount(totalProducts: Int) {
        // Treats the count as having no filters applied and as not an experience.
        updateCount(totalProducts, false, false)
    }

    /**
     * Also empty by default, so an implementation that does not override it shows no count.
     */
    fun updateCount(count: Int, filtersApplied: Boolean, experience: Boolean) {}

    fun setMessagingVisibility(visible: Boolean)

    fun setMessagingInformation(title: String, message: String, buttonText: String)

    fun updateFiltersApplied(filterCount: Int)

    fun initializeFilterBar(adapter: SortSpinnerAdapter, selectedOptionPosition: Int)

    fun updateSelectedCategoriesVisibility(isVisible: Boolean)

    fun setTitle(title: String?)

    fun clear()
}
