/*
 * Shows a product list's filter choices as an expandable list and passes the user's picks to a
 * ProductListViewModel owned by this fragment. Once the view exists, the view model is initialized
 * with launchParams, and each filterOptions emission rebuilds the whole adapter: an optional
 * hide-sold-out row, then one category item per filter category with color, brand or size
 * sub-items. Before each rebuild the per-type selection flags are recomputed from the view model's
 * filterCache. After it, category items whose selected state differs from those flags are flipped
 * and refreshed. Option clicks record the clicked category so the next rebuild opens only that
 * one, and productCount emissions update the count in FilterPageComponent.
 */
package com.dortavan.common.pages.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterType
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideToolbar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.filter.viewholders.FilterCategoryItem
import com.dortavan.common.pages.filter.viewholders.FilterGroupItem
import com.dortavan.common.pages.filter.viewholders.FilterHideSoldOutItem
import com.dortavan.common.pages.filter.viewholders.FilterOptionItem
import com.dortavan.common.viewmodel.product.ProductListViewModel
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.Hashtable

class FilterPageFragment : BaseFragment(), FilterClickListener
{
    // Compared by displayName in checkIfCategorySelected during every rebuild, so only the
    // category of the last clicked option opens; null means every category starts collapsed.
    private var mLastSelectedFilterCategory: FilterCategory? = null
    private lateinit var mProductListViewModel: ProductListViewModel
    // Both live in the arguments, so a fragment the system recreates through the plain
    // constructor has them too.
    private var showHideSoldOut: Boolean
        get() = requireArguments().getBoolean("showHideSoldOut", true)
        set(value) = requireArguments().putBoolean("showHideSoldOut", value)
    // Read with !!, so it throws when the arguments hold no launchParams; newInstance is what puts
    // them there.
    var launchParams: ProductListLaunchParams
        get() = requireArguments().getParcelable("launchParams")!!
        set(value) = requireArguments().putParcelable("launchParams", value)

    lateinit var mFilterPageComponent: FilterPageComponent

    // One flag per filter type, true when at least one option of that type is selected;
    // setFilterFlags writes them before each rebuild and checkForSelectedOption reads them.
    var atLeastOneBrandFilterDisplayed = false
    var atLeastOneCategoryFilterDisplayed = false
    var atLeastOneColorFilterDisplayed = false
    var atLeastOneSizeFilterDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment rather than to its activity, so the filter state lives and dies
        // with this fragment.
        mProductListViewModel = ViewModelProviders.of(this).get(ProductListViewModel::class.java)
        tagAnalyticsScreen( AnalyticsEvents.AnalyticsScreen.FiltersSelected.info)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)

        mFilterPageComponent = FilterPageComponent(inflater, container)

        // Pan mode is undone in closeFilterPage and onDestroyView, which switch back to resize.
        activity?.let {
            (it as BaseActivity).setAdjustPan()
        }

        return mFilterPageComponent.render()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Buttons and observers both use mFilterPageComponent, which onCreateView has already
        // assigned by this point.
        initializeButtons()
        mProductListViewModel.initialize(launchParams)
        observeLiveData()
    }

    override fun onResume()
    {
        super.onResume()

        if (activity != null)
        {
            mActivity.hideToolbar()
        }
    }

    override fun onDestroyView()
    {
        activity?.let {
            (it as BaseActivity).setAdjustResize()
        }
        super.onDestroyView()
    }

    private fun showFilterOptions(filterCategories: List<FilterCategory>)
    {
        // Flags are set first because updateFilterTitles, at the end of this method, compares each
        // category item against them.
        setFilterFlags(getCountOfSelectedFilterOptionsByType())
        val displayFilterOptions = convertFiltersToDisplayItems(filterCategories)

        val showingDisplayFilterOptions = arrayListOf<IFlexible<*>>()
        if (showHideSoldOut)
        {
            showingDisplayFilterOptions.add(FilterHideSoldOutItem(mProductListViewModel.isHideSoldOut(), this))
        } else
        {
            // Without the hide-sold-out row on top, the first category hides its color bar, but
            // only when there are at least two categories; e.g. 3 categories: item 0 loses its
            // bar, while a single category keeps it.
            if (displayFilterOptions.size > 1)
            {
                displayFilterOptions[0].showColorBar = false
            }
        }

        for (displayOption in displayFilterOptions)
        {
            showingDisplayFilterOptions.add(displayOption)
        }
        // With nothing to show, the previous adapter and layout manager are left in place.
        if (showingDisplayFilterOptions.size > 0)
        {
            val adapter = FlexibleAdapter(showingDisplayFilterOptions)

            mFilterPageComponent.recyclerView.layoutManager = LinearLayoutManager(context)
            mFilterPageComponent.recyclerView.adapter = adapter
            mFilterPageComponent.recyclerView.setHasFixedSize(true)

            // Items already marked isExpanded open at startup, and auto-collapse means opening one
            // category closes the one that was open.
            adapter
                    .expandItemsAtStartUp()
                    .setAutoCollapseOnExpand(true)
                    .setMinCollapsibleLevel(0)
                    .setAutoScrollOnExpand(true)
                    .setNotifyChangeOfUnfilteredItems(true)
                    .setDisplayHeadersAtStartUp(true)
                    .setStickyHeaders(true)
        }

        updateFilterTitles(displayFilterOptions)
    }

    private fun updateFilterTitles(displayFilterOptions: List<FilterCategoryItem>)
    {
        displayFilterOptions.forEach {
            // E.g. a Size item that is not selected while atLeastOneSizeFilterDisplayed is true is
            // flipped to selected and redrawn; items already matching are not touched.
            if (it.isSelected != checkForSelectedOption(it.filterType))
            {
                it.isSelected = !it.isSelected
                val adapter = mFilterPageComponent.recyclerView.adapter as FlexibleAdapter<IFlexible<*>>
                adapter.updateItem(it, null)
            }
        }
    }

    private fun getCountOfSelectedFilterOptionsByType(): Map<FilterType, Int>
    {
        // Hashtable keeps one count per type, so if two categories share a filterType the later
        // category's count replaces the earlier one.
        val countOfSelectedFilterTypes: MutableMap<FilterType, Int> = Hashtable()
        for (filterCategory in mProductListViewModel.filterCache.filterOptions)
        {
            var count = 0
            for (option in filterCategory.filterOptions)
            {
                if (mProductListViewModel.filterCache.getOptionSelectionState(option.optionKey))
                {
                    count++
                }
            }
            countOfSelectedFilterTypes[filterCategory.filterType] = count
        }
        return countOfSelectedFilterTypes
    }

    //sets for each filter type whether at least one of its options is selected
    private fun setFilterFlags(filterMap: Map<FilterType, Int>)
    {
        // A type missing from the map counts as false, as does a count of zero; e.g. Brand with 2
        // selected options gives true.
        atLeastOneBrandFilterDisplayed = if (filterMap.get(FilterType.Brand) != null)
        {
            (filterMap.get(FilterType.Brand) ?: 0) > 0
        } else false

        atLeastOneCategoryFilterDisplayed = if (filterMap.get(FilterType.Category) != null)
        {
            (filterMap.get(FilterType.Category) ?: 0) > 0
        } else false

        atLeastOneColorFilterDisplayed = if (filterMap.get(FilterType.Color) != null)
        {
            (filterMap.get(FilterType.Color) ?: 0) > 0
        } else false

        atLeastOneSizeFilterDisplayed = if (filterMap.get(FilterType.Size) != null)
        {
            (filterMap.get(FilterType.Size) ?: 0) > 0
        } else false
    }

    private fun checkForSelectedOption(filterType: FilterType): Boolean
    {
        // Types other than these four never show as selected.
        return when (filterType)
        {
            FilterType.Brand -> atLeastOneBrandFilterDisplayed
            FilterType.Category -> atLeastOneCategoryFilterDisplayed
            FilterType.Size -> atLeastOneSizeFilterDisplayed
            FilterType.Color -> atLeastOneColorFilterDisplayed
            else -> false
        }
    }

    private fun initializeButtons()
    {
        mFilterPageComponent.clearButton.setOnClickListener {
            // Cleared first so the rebuild that follows the reset opens no category.
            mLastSelectedFilterCategory = null
            mProductListViewModel.reset()
            mProductListViewModel.onFirstPage()
        }

        mFilterPageComponent.closeButton.setOnClickListener {
            closeFilterPage()
        }

        mFilterPageComponent.seeProductsButton.setOnClickListener {
            closeFilterPage()
        }

    }

    private fun observeLiveData()
    {
        mProductListViewModel.filterOptions.observe(viewLifecycleOwner, Observer { categories ->
            showFilterOptions(categories)
        })

        mProductListViewModel.productCount.observe(viewLifecycleOwner, Observer { productCount ->
            mFilterPageComponent.updateFilterCount(productCount)
        })
    }

    private fun closeFilterPage()
    {
        if (activity != null)
        {
            (activity as BaseActivity).setAdjustResize()
        }
        // Soft-input mode is set back to resize before popping, since this fragment set pan when
        // its view was created.
        mActivity.navigationManager.popFragment()
    }

    private fun convertFiltersToDisplayItems(options: List<FilterCategory>): List<FilterCategoryItem>
    {
        val displayItems = ArrayList<FilterCategoryItem>()
        options.forEach { category ->
            val categoryItem = FilterCategoryItem(category, this)

            val availableOptions = mProductListViewModel.getCurrentDisplayFilterOptionsFromType(category.filterType)

            // Color, Brand and Size get sub-items here; a category of any other type is still
            // listed but has nothing under it.
            if (category.filterType == FilterType.Color)
            {
                // The color group is handed all options through displayOptions instead of one
                // sub-item per option.
                val colorFilterGroup = FilterGroupItem(filterGroupTitle = null, filterType = category.filterType, listener = this, displayOptions = availableOptions)
                colorFilterGroup.isExpanded = checkIfCategorySelected(category.displayName)
                categoryItem.addSubItem(colorFilterGroup)
            } else if (category.filterType == FilterType.Brand)
            {
                val brandFilterGroup = FilterGroupItem(filterGroupTitle = null, filterType = category.filterType, listener = this, displayOptions = availableOptions)
                for (productOption in availableOptions)
                {
                    // Each brand gets its own row showing a color bar, unlike size rows, which
                    // pair two options without one.
                    val optionItem = FilterOptionItem(displayOption1 = productOption, displayOption2 = null, listener = this, includeColorBar = true)
                    brandFilterGroup.addSubItem(optionItem)
                }
                brandFilterGroup.isExpanded = checkIfCategorySelected(category.displayName)
                categoryItem.addSubItem(brandFilterGroup)
            } else if (category.filterType == FilterType.Size)
            {
                categoryItem.addAllSubItems(getFilterGroups(availableOptions, checkIfCategorySelected(category.displayName)))
            }

            categoryItem.isExpanded = checkIfCategorySelected(category.displayName)
            displayItems.add(categoryItem)
        }
        return displayItems
    }

    private fun checkIfCategorySelected(displayName: String): Boolean = mLastSelectedFilterCategory?.displayName == displayName

    //given a size, build a tab filter group (i.e. Shirt Size)
    private fun getFilterGroups(displayFilterOptions: List<DisplayFilterOption>, expanded: Boolean): List<FilterGroupItem>
    {
        // mutableMapOf keeps insertion order, so groups appear in the order their first option
        // appears in the input.
        val filterGroupsMap = mutableMapOf<String, MutableList<DisplayFilterOption>>()
        val tabItems = arrayListOf<FilterGroupItem>()
        for (option in displayFilterOptions)
        {
            val groupKey = option.filterOption.filterGroupDisplayValue
            if (filterGroupsMap.containsKey(groupKey))
            {
                filterGroupsMap[groupKey]?.add(option)
            } else
            {
                filterGroupsMap[groupKey] = mutableListOf(option)
            }
        }
        //create tab items, two options per row
        for (filterGroupTitle in filterGroupsMap.keys)
        {
            val sizeFilterTab = FilterGroupItem(filterGroupTitle = filterGroupTitle, filterType = FilterType.Size, listener = this, displayOptions = null)
            val filterGroup = filterGroupsMap[filterGroupTitle]
            if (filterGroup != null)
            {
                // One extra row covers an odd leftover; e.g. 5 options: rows 0..2 give pairs
                // (0,1), (2,3) and the single (4); 4 options: row 2 matches neither branch and
                // adds nothing; 1 option: row 0 gives the single (0).
                val forUntilIndex = filterGroup.size / 2 + 1
                for (row in 0 until forUntilIndex)
                {
                    // The last index is alone exactly when row*2 is the final element.
                    if (row * 2 + 1 == filterGroup.size)
                        sizeFilterTab.addSubItem(FilterOptionItem(displayOption1 = filterGroup[row * 2], displayOption2 = null, listener = this, includeColorBar = false))
                    else if (row * 2 < filterGroup.size)
                        sizeFilterTab.addSubItem(FilterOptionItem(displayOption1 = filterGroup[row * 2], displayOption2 = filterGroup[row * 2 + 1], listener = this, includeColorBar = false))
                }
            }
            sizeFilterTab.isExpanded = expanded
            tabItems.add(sizeFilterTab)
        }
        return tabItems
    }

    override fun onFocusChanged()
    {
        mFilterPageComponent.filterTitle.requestFocus()
    }

    override fun onFilterOptionClicked(optionKey: String, category: FilterCategory)
    {
        mLastSelectedFilterCategory = category
        mProductListViewModel.updateOptionSelected(optionKey)
    }

    override fun onHideSoldOutClicked(isHideSoldOut: Boolean)
    {
        mProductListViewModel.setHideSoldOut(isHideSoldOut)
    }

    companion object
    {
        // Use this to create the fragment: it gives the fragment the arguments that launchParams
        // and showHideSoldOut are kept in, and onViewCreated reads them.
        fun newInstance(launchParams: ProductListLaunchParams): FilterPageFragment
        {
            val filterPageFragment = FilterPageFragment()
            // The setters below write into requireArguments(), which throws unless a Bundle has
            // already been set.
            filterPageFragment.arguments = Bundle()
            filterPageFragment.launchParams = launchParams

            // launchType 0 shows the hide-sold-out row and 1 to 3 hide it; any other value leaves
            // the key unset, so the getter's default of true applies.
            when (launchParams.launchType)
            {
                0 -> filterPageFragment.showHideSoldOut = true
                1 -> filterPageFragment.showHideSoldOut = false
                2 -> filterPageFragment.showHideSoldOut = false
                3 -> filterPageFragment.showHideSoldOut = false
            }
            return filterPageFragment
        }
    }

}
