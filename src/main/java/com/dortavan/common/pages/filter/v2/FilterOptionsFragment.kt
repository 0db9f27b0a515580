/*
 * Shows the options of one filter category, as a two-column grid for sizes or a single-column list
 * otherwise. Option taps, clear-all and apply go through a ProductListViewModel shared with the
 * fragment at navigation position 2. Each filterOptions update replaces the category with the one
 * of the same filter type and rebuilds the adapter. The last tapped position is kept so that the
 * rebuilt list scrolls back to it.
 */
package com.dortavan.common.pages.filter.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterCategoryGroupOptions
import com.lanvolix.ruelala.data.model.product.FilterType
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.showToolbar
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.adapters.decoration.GridSpacingDecoration
import com.dortavan.common.pages.filter.v2.adapters.MultiSelectOptionAdapter
import com.dortavan.common.pages.filter.v2.adapters.SizeOptionAdapter
import com.dortavan.common.viewmodel.product.ProductListViewModel

class FilterOptionsFragment(
    val launchParams: ProductListLaunchParams,
    private var filterCategory: FilterCategory
) : BaseFragment(), FilterOptionClickListener {

    /** The fragment manager recreates fragments through a no-argument constructor. */
    constructor() : this(ProductListLaunchParams(0), FilterCategory())

    /**
     * Assigned only when the fragment at position 2 exists. onViewCreated reads it
     * unconditionally, so that fragment must be present before the view is created.
     */
    private lateinit var productListViewModel: ProductListViewModel
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var spacingDecoration: GridSpacingDecoration? = null

    /**
     * Stays -1 until an option is tapped, and renderOptions scrolls to it on every rebuild.
     */
    private var lastClickedPosition: Int = -1
    private lateinit var filterPageOptionComponent: FilterPageOptionComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity.navigationManager.getFragmentAtPosition(2)?.let {
            productListViewModel = ViewModelProvider(it).get(ProductListViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        filterPageOptionComponent = FilterPageOptionComponent(inflater, container)
        return filterPageOptionComponent.render()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model gets the launch parameters before the first render reads its
        // selectedFilters, and refresh runs only after both observers are registered.
        productListViewModel.initialize(launchParams)
        filterPageOptionComponent.optionTitle?.text = filterCategory.displayName
        initializeButtons()
        renderOptions()
        observeLiveData()
        productListViewModel.refresh()
    }

    private fun initializeButtons() {
        filterPageOptionComponent.clearAll?.setOnClickListener {
            // Clear all removes only the selections of the category shown here and leaves other
            // categories untouched.
            productListViewModel.filterCache.clearSelectedFiltersOfType(filterCategory)
            productListViewModel.onFirstPage()
        }
        filterPageOptionComponent.applyFiltersButton?.setOnClickListener {
            // Apply pops two back-stack entries, this screen and the one beneath it, then restores
            // resize input mode, the bottom navigation bar and the toolbar. Close pops only this
            // screen.
            mActivity.navigationManager.popBackStack()
            mActivity.navigationManager.popBackStack()
            (activity as BaseActivity?)?.apply {
                setAdjustResize()
                setBottomNavBarVisibility(true)
            }
            mActivity.showToolbar()
        }
        filterPageOptionComponent.closeButton?.setOnClickListener {
            mActivity.navigationManager.popBackStack()
        }
    }

    private fun observeLiveData() {
        productListViewModel.filterOptions.observe(viewLifecycleOwner) {
            // Matching is by filter type alone. If several categories share it, each one triggers
            // a render and the last one stays.
            it.forEach { category ->
                if (category.filterType == filterCategory.filterType) {
                    filterCategory = category
                    renderOptions()
                }
            }
        }
        productListViewModel.productCount.observe(viewLifecycleOwner) { count ->
            filterPageOptionComponent.updateFilterCount(count)
        }
    }

    private fun renderOptions() {
        // Size categories must be FilterCategoryGroupOptions, or the cast below fails.
        if (filterCategory.filterType == FilterType.Size) {
            val adapter = SizeOptionAdapter(this)
            adapter.setDataSource(
                (filterCategory as FilterCategoryGroupOptions).options,
                productListViewModel.selectedFilters
            )
            // A new layout manager and adapter are built on every render, so the scroll position
            // is restored from lastClickedPosition rather than kept.
            gridLayoutManager = GridLayoutManager(requireContext(), 2).apply {
                // Header rows take the full width of the two-column grid
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (adapter.isHeader(position)) 2 else 1
                }
            }
            val itemDecoration = GridSpacingDecoration(2, 0, true)
            filterPageOptionComponent.filterOptionRecyclerView?.layoutManager = gridLayoutManager
            // The previous decoration is removed before the new one is added. Otherwise each
            // re-render would stack another spacing offset onto the items.
            spacingDecoration?.let { filterPageOptionComponent.filterOptionRecyclerView?.removeItemDecoration(it) }
            spacingDecoration = itemDecoration
            filterPageOptionComponent.filterOptionRecyclerView?.addItemDecoration(itemDecoration)
            filterPageOptionComponent.filterOptionRecyclerView?.adapter = adapter
            gridLayoutManager?.scrollToPositionWithOffset(lastClickedPosition, 0)
        } else {
            val adapter = MultiSelectOptionAdapter(this)
            adapter.setDataSource(filterCategory, productListViewModel.selectedFilters)
            linearLayoutManager = LinearLayoutManager(requireContext())
            filterPageOptionComponent.filterOptionRecyclerView?.layoutManager = linearLayoutManager
            filterPageOptionComponent.filterOptionRecyclerView?.adapter = adapter
            linearLayoutManager?.scrollToPositionWithOffset(lastClickedPosition, 0)
        }
    }

    /**
     * The position is stored before the view model is updated, so any later render scrolls back to
     * the tapped option.
     */
    override fun onOptionSelected(optionKey: String, optionPosition: Int) {
        lastClickedPosition = optionPosition
        productListViewModel.updateOptionSelected(optionKey)
    }

    companion object {
        /**
         * Matches the primary constructor. The category passed here is replaced once a matching
         * filterOptions update is observed.
         */
        fun newInstance(
            launchParams: ProductListLaunchParams,
            filterCategory: FilterCategory
        ) =
            FilterOptionsFragment(launchParams, filterCategory)
    }
}
