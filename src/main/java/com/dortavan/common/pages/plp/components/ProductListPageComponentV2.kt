/*
 * Inflates a product list page layout and exposes its lists, sort spinner and filter button to the
 * caller through PLPComponent, then shows or hides the sort, filter, item count, messaging and
 * selected-category views based on the counts and flags it is given. Each view is looked up lazily
 * from pageView on first use and may be null, and every access uses safe calls, so a missing view
 * is skipped. Sort choices, filter taps and the empty-list button are passed to the listener.
 * updateFilterVisibility and updateCount both set the spinner and filter button visibility, so the
 * later call decides.
 */
package com.dortavan.common.pages.plp.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.lanvolix.ruelala.data.model.product.SortOption
import com.dortavan.common.R
import com.dortavan.common.pages.adapters.SortSpinnerAdapter
import com.dortavan.common.pages.plp.ProductListPageClickListener
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.NumberBadge

class ProductListPageComponentV2(
    val inflater: LayoutInflater,
    val listener: ProductListPageClickListener,
    container: ViewGroup?
) : PLPComponent {

    /**
     * attachToRoot is false, so the container only supplies layout params and the caller must add
     * pageView itself.
     */
    override val pageView: View = inflater.inflate(R.layout.plp_component_v2, container, false)

    val appBar: AppBarLayout? by lazy { pageView.findViewById(R.id.plpAppBar) }

    val plpTitle: TextView? by lazy { pageView.findViewById(R.id.plpTitle) }

    val plpRecyclerView: RecyclerView? by lazy { pageView.findViewById(R.id.plpRecyclerView) }

    val selectedCategoriesRV: RecyclerView? by lazy { pageView.findViewById(R.id.selectedCategoriesRecyclerView) }

    val categoriesRV: RecyclerView? by lazy { pageView.findViewById(R.id.categoriesRecyclerView) }

    val sortSpinnerView: Spinner? by lazy { pageView.findViewById(R.id.sortSpinner) }

    val filterButtonView: LinearLayout? by lazy { pageView.findViewById(R.id.filterButton) }

    val filterIcon: ImageView? by lazy { pageView.findViewById(R.id.filterIcon) }

    val filterBadge: NumberBadge? by lazy { pageView.findViewById(R.id.filterCount) }

    val itemText: TextView? by lazy { pageView.findViewById(R.id.itemText) }

    val itemCount: TextView? by lazy { pageView.findViewById(R.id.itemCount) }

    val messagingTitle: TextView? by lazy { pageView.findViewById(R.id.messagingTitle) }

    val messagingMessage: TextView? by lazy { pageView.findViewById(R.id.messagingMessage) }

    val keepShoppingButton: Button? by lazy { pageView.findViewById(R.id.keepShoppingButton) }

    /**
     * This layout has no progress bar, so callers always get null here.
     */
    override fun getProgressBar(): ProgressBar? { return null }
    override fun getCategoriesRecyclerView(): RecyclerView? { return categoriesRV }
    override fun getSelectedCategoriesRecyclerView(): RecyclerView? { return selectedCategoriesRV }
    override fun getProductListRecyclerView(): RecyclerView? { return plpRecyclerView }
    override fun getSortSpinner(): Spinner? { return sortSpinnerView }
    override fun getFilterButton(): LinearLayout? { return filterButtonView }

    override fun updateFilterVisibility(
        dataCount: Int,
        filterCount: Int,
        experience: Boolean,
        visible: Boolean
    ) {
        if (visible) {
            // Example: dataCount 5 and filterCount 0 hide the filter button, and the spinner is
            // then shown below; dataCount 0 hides both. With experience true and dataCount above
            // zero, the filter is hidden but the spinner is still shown.
            when {
                // Hide the filter button when the experience layout is used
                experience -> filterButtonView?.visibility = View.GONE

                dataCount > 0 -> {
                    // Only show the filter button when there are filters
                    if (filterCount > 0) filterButtonView?.visibility = View.VISIBLE
                    else filterButtonView?.visibility = View.GONE
                }

                else -> {
                    // Don't show the sort options if no products are returned
                    filterButtonView?.visibility = View.GONE
                    sortSpinnerView?.visibility = View.GONE
                }
            }

            // Only show the sort spinner when products are returned
            if (dataCount > 0) {
                sortSpinnerView?.visibility = View.VISIBLE
            }
        } else {
            // Hide the sort options and the filter button
            filterButtonView?.visibility = View.GONE
            // The item count and text are hidden only in this branch; updateCount makes them
            // visible again.
            sortSpinnerView?.visibility = View.GONE

            // Hide the item count and text
            itemCount?.visibility = View.GONE
            itemText?.visibility = View.GONE
        }
    }

    override fun setMessagingVisibility(visible: Boolean) {
        // The messaging views and the product list are shown in turn, never together.
        if (visible) {
            messagingTitle?.visibility = View.VISIBLE
            messagingMessage?.visibility = View.VISIBLE
            keepShoppingButton?.visibility = View.VISIBLE
            plpRecyclerView?.visibility = View.GONE
        } else {
            messagingTitle?.visibility = View.GONE
            messagingMessage?.visibility = View.GONE
            keepShoppingButton?.visibility = View.GONE
            plpRecyclerView?.visibility = View.VISIBLE
        }
    }

    override fun setMessagingInformation(title: String, message: String, buttonText: String) {
        messagingTitle?.text = title
        messagingMessage?.text = message

        // An empty buttonText makes the button INVISIBLE, so it keeps its space in the layout.
        // Each call with text sets a new click listener in place of the last one.
        if (buttonText.isNotEmpty()) {
            keepShoppingButton?.visibility = View.VISIBLE
            keepShoppingButton?.text = buttonText
            keepShoppingButton?.setOnClickListener {
                listener.onEmptyListButtonPressed()
            }
        } else {
            keepShoppingButton?.visibility = View.INVISIBLE
        }
    }

    override fun updateCount(
        count: Int,
        filtersApplied: Boolean,
        experience: Boolean
    ) {
        // A count of 1 uses the singular label and hides sort and filter unless filters are
        // applied outside the experience layout. Example: count 1, filtersApplied true, experience
        // false leaves the controls as they were, so the user can still change filters. Any other
        // count, 0 included, uses the plural label and shows the controls unless experience is
        // true.
        when (count) {
            1 -> {
                if (!filtersApplied || experience) {
                    sortSpinnerView?.visibility = View.GONE
                    filterButtonView?.visibility = View.GONE
                }
                itemText?.text = getResourceString(R.string.style)
            }
            else -> {
                if (!experience) {
                    sortSpinnerView?.visibility = View.VISIBLE
                    filterButtonView?.visibility = View.VISIBLE
                }
                itemText?.text = getResourceString(R.string.styles)
            }
        }
        itemText?.visibility = View.VISIBLE
        itemCount?.visibility = View.VISIBLE
        // Formats with the default locale's grouping separator, for example 12345 becomes "12,345"
        // in an English locale.
        itemCount?.text = String.format("%,d", count)
    }

    override fun updateFiltersApplied(filterCount: Int) {
        // Counts of zero or below both give the badge 0.
        if (filterCount > 0) {
            filterBadge?.updateCount(filterCount)
        } else {
            filterBadge?.updateCount(0)
        }
    }

    override fun initializeFilterBar(adapter: SortSpinnerAdapter, selectedOptionPosition: Int) {
        sortSpinnerView?.adapter = adapter
        // The position must be within the adapter's range; false asks the spinner not to animate
        // the change.
        sortSpinnerView?.setSelection(selectedOptionPosition, false)
        sortSpinnerView?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast expects every adapter item to be a SortOption; only its value goes to
                // the listener.
                listener.onSortOptionClicked((parent?.getItemAtPosition(position) as SortOption).value)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                return
            }
        }
        filterButtonView?.setOnClickListener { listener.onFilterClicked() }
    }

    override fun updateSelectedCategoriesVisibility(isVisible: Boolean) {
        // The alpha is animated toward 1 or 0, and visibility is then set from the same flag.
        if (isVisible) {
            selectedCategoriesRV?.visibility = View.VISIBLE
            selectedCategoriesRV?.animate()?.alpha(1f)
        } else {
            selectedCategoriesRV?.animate()?.alpha(0f)
        }
        selectedCategoriesRV?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only the app bar is reset here, shown and expanded; other views keep their state.
     */
    override fun clear() {
        appBar?.visibility = View.VISIBLE
        appBar?.setExpanded(true)
    }

    override fun setTitle(title: String?) {
        // A null title leaves the TextView empty.
        plpTitle?.text = title
    }
}
