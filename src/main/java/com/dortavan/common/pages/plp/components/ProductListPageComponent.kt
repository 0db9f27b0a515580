/*
 * Inflates the product list page layout, binds it, and exposes its toolbar, sort spinner, filter
 * button and recycler views to the caller through PLPComponent. It also applies visibility rules
 * to the filter and sort controls, the item count text and an empty-list messaging panel. The init
 * block inflates plp_component, then binds the messaging layout found inside it, and every other
 * method works through these two bindings. Sort selections, filter button taps and keep-shopping
 * taps are passed on to the listener. Each visibility method overwrites what earlier calls set, so
 * the last call decides what is shown.
 */
package com.dortavan.common.pages.plp.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.lanvolix.ruelala.data.model.product.SortOption
import com.dortavan.common.R
import com.dortavan.common.databinding.PlpComponentBinding
import com.dortavan.common.databinding.ViewPlpMessagingBinding
import com.dortavan.common.pages.adapters.SortSpinnerAdapter
import com.dortavan.common.pages.plp.ProductListPageClickListener
import com.dortavan.common.util.getResourceString

/**
 * container only supplies layout parameters during inflation; the inflated view is not attached to
 * it, so the caller must add pageView itself.
 */
class ProductListPageComponent(val inflater: LayoutInflater, val listener: ProductListPageClickListener,
                               container: ViewGroup?)
    : PLPComponent {

    private val binding: PlpComponentBinding
    private val messagingBinding: ViewPlpMessagingBinding
    override val pageView: View

    /**
     * This layout has no progress bar of its own, so callers must handle a null result.
     */
    override fun getProgressBar(): ProgressBar? {
        return null
    }

    override fun getToolbar(): AppBarLayout {
        return binding.plpAppBar
    }

    override fun getSortSpinner(): Spinner {
        return binding.sortSpinner
    }

    override fun getProductListRecyclerView(): RecyclerView {
        return binding.plpRecyclerView
    }

    override fun getCategoriesRecyclerView(): RecyclerView {
        return binding.categoriesRecyclerView
    }

    override fun getFilterButton(): LinearLayout {
        return binding.filterButton
    }

    /**
     * With visible=true and experience=false, totalProducts=1 and filtersApplied=true shows the
     * filter button and hides sort, and filterCount is ignored. totalProducts=5 with filterCount=0
     * hides the filter button but shows sort. With visible=false the count views are hidden as
     * well, and only updateCount shows them again.
     */
    override fun updateFilterVisibility(totalProducts: Int, filterCount: Int, filtersApplied: Boolean, experience: Boolean, visible: Boolean) {
        if (visible) {
            if (experience) {
                binding.sortSpinner.visibility = View.GONE
                binding.filterButton.visibility = View.GONE
            } else {
                if (totalProducts == 1) {
                    if (filtersApplied) {
                        binding.filterButton.visibility = View.VISIBLE
                    } else {
                        binding.filterButton.visibility = View.GONE
                    }
                    binding.sortSpinner.visibility = View.GONE
                } else {
                    if (filterCount == 0) {
                        binding.filterButton.visibility = View.GONE
                    } else {
                        binding.filterButton.visibility = View.VISIBLE
                    }
                    binding.sortSpinner.visibility = View.VISIBLE
                }
            }
        } else {
            binding.filterButton.visibility = View.GONE
            binding.sortSpinner.visibility = View.GONE
            binding.itemCount.visibility = View.GONE
            binding.itemText.visibility = View.GONE
        }
    }

    /**
     * The messaging panel and the product list are swapped: showing one hides the other. Both
     * branches return Unit, so this expression body returns nothing useful.
     */
    override fun setMessagingVisibility(visible: Boolean) = if (visible) {
        messagingBinding.apply {
            messagingTitle.visibility = View.VISIBLE
            messagingMessage.visibility = View.VISIBLE
            keepShoppingButton.visibility = View.VISIBLE
        }
        binding.plpRecyclerView.visibility = View.GONE
    } else {
        messagingBinding.apply {
            messagingTitle.visibility = View.GONE
            messagingMessage.visibility = View.GONE
            keepShoppingButton.visibility = View.GONE
        }
        binding.plpRecyclerView.visibility = View.VISIBLE
    }

    /**
     * An empty buttonText makes the button INVISIBLE, so it keeps its layout space.
     * setMessagingVisibility(true) makes the button VISIBLE again, so call this method after it if
     * the button should stay hidden.
     */
    override fun setMessagingInformation(title: String, message: String, buttonText: String) {
        messagingBinding.apply {
            messagingTitle.text = title
            messagingMessage.text = message
            if (buttonText.isNotEmpty()) {
                keepShoppingButton.visibility = View.VISIBLE
                keepShoppingButton.text = buttonText
                // Each call replaces the previous click listener rather than adding another one.
                keepShoppingButton.setOnClickListener {
                    listener.onEmptyListButtonPressed()
                }
            } else {
                keepShoppingButton.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only exactly 1 uses the singular label, so 0 also gets the plural one.
     */
    override fun updateCount(totalProducts: Int) {
        if (totalProducts == 1) {
            binding.itemText.text = getResourceString(R.string.style)
        } else {
            binding.itemText.text = getResourceString(R.string.styles)
        }

        binding.itemText.visibility = View.VISIBLE
        binding.itemCount.visibility = View.VISIBLE
        // "%,d" groups digits by the default locale; for example, 12345 becomes "12,345" in an
        // English locale.
        binding.itemCount.text = String.format("%,d", totalProducts)
    }

    override fun updateFiltersApplied(filterCount: Int) {
        // A zero or negative count is passed on as 0.
        if (filterCount > 0) {
            binding.filterCount.updateCount(filterCount)
        } else {
            binding.filterCount.updateCount(0)
        }

        binding.filterIcon.setImageResource(R.drawable.ic_filter)
    }

    /**
     * The adapter must be set before setSelection, because the position refers to its items.
     */
    override fun initializeFilterBar(adapter: SortSpinnerAdapter, selectedOptionPosition: Int) {
        binding.sortSpinner.adapter = adapter
        binding.sortSpinner.setSelection(selectedOptionPosition, false)
        binding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every adapter item must be a SortOption; a null parent or any other item type
                // makes this cast throw.
                listener.onSortOptionClicked((parent?.getItemAtPosition(position) as SortOption).value)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Not implemented
            }
        }
        binding.filterButton.setOnClickListener { listener.onFilterClicked() }
    }

    /**
     * When hiding, the fade to 0 starts but the view becomes GONE at once below. The alpha of 0 is
     * left in place, so a later show fades in from 0.
     */
    override fun updateSelectedCategoriesVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.selectedCategoriesRecyclerView.visibility = View.VISIBLE
            binding.selectedCategoriesRecyclerView.animate()?.alpha(1f)
        } else {
            binding.selectedCategoriesRecyclerView.animate()?.alpha(0f)
        }
        binding.selectedCategoriesRecyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun getSelectedCategoriesRecyclerView(): RecyclerView {
        return binding.selectedCategoriesRecyclerView
    }

    override fun setTitle(title: String?) {
        binding.plpTitle.text = title;
    }

    /**
     * Resets the app bar so that it is shown and fully expanded.
     */
    override fun clear() {
        binding.plpAppBar.visibility = View.VISIBLE
        binding.plpAppBar.setExpanded(true)
    }

    /**
     * Runs after the property declarations. The messaging binding depends on plp_messaging_layout
     * existing inside the inflated plp_component; if findViewById finds nothing, bind fails.
     */
    init {
        pageView = inflater.inflate(R.layout.plp_component, container, false)
        binding = PlpComponentBinding.bind(pageView)
        messagingBinding = ViewPlpMessagingBinding.bind(binding.root.findViewById(R.id.plp_messaging_layout))
    }
}
