/*
 * Shows the filter categories for a product list and the filters already chosen, reading and
 * writing all filter state through a ProductListViewModel taken from the fragment below this one
 * on the navigation stack. onCreate must obtain that model before onViewCreated initializes it
 * with the launch params. The model's filterOptions LiveData refills the category list and redraws
 * the horizontal strip of selected filters, and productCount updates the shown count. Tapping a
 * category pushes FilterOptionsFragment, while the hide-sold-out row works through its own switch.
 * Apply and close both pop back and undo the toolbar, bottom bar and soft-input changes made in
 * onCreateView and onResume.
 */
package com.dortavan.common.pages.filter.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterType
import com.dortavan.common.R
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideToolbar
import com.dortavan.common.base.toolbar.showToolbar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.filter.v2.adapters.SelectedFiltersAdapter
import com.dortavan.common.viewmodel.product.ProductListViewModel

class FilterPageFragmentV2(
    val launchParams: ProductListLaunchParams
) : BaseFragment(), SelectedFiltersAdapter.SelectedClickListener {

    private lateinit var filterPageComponentV2: FilterPageComponentV2
    private lateinit var productListViewModel: ProductListViewModel
    /**
     * Index of the last tapped chip in the selected-filters strip, so a redraw scrolls back to it
     * instead of jumping to the start.
     */
    private var lastSelectedOptionPosition: Int = 0
    private lateinit var selectedFilterOptionAdapter: SelectedFiltersAdapter
    private lateinit var filterOptionAdapter: FilterOptionAdapter
    /**
     * The hide-sold-out row is added only when launchType is 0.
     */
    private val showSoldOut = launchParams.launchType == 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // We share the ProductListViewModel with the previous fragment
        mActivity.navigationManager.getPreviousFragment()?.let {
            // This fragment must sit on top of the fragment that owns the model; with no previous
            // fragment the lateinit stays unset and the first use in onViewCreated throws.
            productListViewModel = ViewModelProvider(it).get(ProductListViewModel::class.java)
        }
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.FiltersSelected.info)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Create the UI component
        filterPageComponentV2 = FilterPageComponentV2(inflater, container)
        // Pan mode stays on while this page is shown; the apply and close handlers switch back to
        // resize mode.
        activity?.apply {
            (activity as BaseActivity).setAdjustPan()
        }
        return filterPageComponentV2.render()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the product list view model which is shared between the fragments
        productListViewModel.initialize(launchParams)

        // Set up the filter/ filter options UI
        filterOptionAdapter = FilterOptionAdapter(
            requireContext(),
            R.layout.adapter_simple_list_item,
            R.id.simpleListOptionName
        )
        initializeButtons()
        filterPageComponentV2.filterOptionsListView?.adapter = filterOptionAdapter
        filterPageComponentV2.filterOptionsListView?.divider = null

        // The position indexes the adapter's data list, which may end with the appended
        // hide-sold-out row; that row opens no page because its switch changes the setting in
        // place.
        filterPageComponentV2.filterOptionsListView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            filterOptionAdapter.data[position].also {
                if (it.filterType != FilterType.HideSoldOut) {
                    val nextFragment = FilterOptionsFragment.newInstance(launchParams, it)
                    mActivity.navigationManager.pushFragment(nextFragment)
                }
            }
        }

        // Set up the selected filters UI
        selectedFilterOptionAdapter = SelectedFiltersAdapter(this)
        // Draws the strip from the current selection right away; the filterOptions observer
        // redraws it on each later change.
        renderSelectedOptions()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Each return to this page, such as after popping FilterOptionsFragment, starts the strip
        // at its first chip.
        lastSelectedOptionPosition = 0
        activity?.apply {
            mActivity.hideToolbar()
            (activity as BaseActivity).setBottomNavBarVisibility(false)
        }
    }

    private fun initializeButtons() {
        filterPageComponentV2.clearAll?.setOnClickListener {
            // Clearing only changes the model; the list and strip update when filterOptions emits
            // again.
            productListViewModel.reset()
            productListViewModel.onFirstPage()
        }

        filterPageComponentV2.applyFiltersButton?.setOnClickListener {
            mActivity.navigationManager.popBackStack()
            activity?.apply {
                (activity as BaseActivity).setAdjustResize()
            }
            mActivity.showToolbar()
            (activity as BaseActivity).setBottomNavBarVisibility(true)
        }

        filterPageComponentV2.closeButton?.setOnClickListener {
            mActivity.navigationManager.popBackStack()
            activity?.apply {
                (activity as BaseActivity).setAdjustResize()
            }
            mActivity.showToolbar()
            (activity as BaseActivity).setBottomNavBarVisibility(true)
        }
    }

    private fun observeLiveData() {
        // A selection change can alter both the categories and the chosen filters, so each
        // emission refreshes both.
        productListViewModel.filterOptions.observe(viewLifecycleOwner) {
            filterOptionAdapter.setOptions(it)
            filterOptionAdapter.notifyDataSetChanged()

            // Also update the selected filters
            renderSelectedOptions()
        }

        productListViewModel.productCount.observe(viewLifecycleOwner) { count ->
            filterPageComponentV2.updateFilterCount(count)
        }
    }

    private fun renderSelectedOptions() {
        val selectedItems = productListViewModel.selectedFilters
        if (selectedItems.isNullOrEmpty()) {
            filterPageComponentV2.clearAll?.visibility = View.GONE
            filterPageComponentV2.renderFilterOptionsApplied(false)
        } else {
            filterPageComponentV2.clearAll?.visibility = View.VISIBLE
            filterPageComponentV2.renderFilterOptionsApplied(true)
            selectedFilterOptionAdapter.setSelected(selectedItems)
            filterPageComponentV2.selectedFilterOptionsListView?.apply {
                // A new manager is set on every draw; the cast below depends on it being a
                // LinearLayoutManager.
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            }
            // Keeps the scroll target in range after chips are removed: with the fifth chip (4)
            // tapped and three left, it becomes 2. An empty selection never reaches here, so it
            // cannot go to -1.
            if (lastSelectedOptionPosition >= selectedItems.size) {
                lastSelectedOptionPosition = selectedItems.size - 1
            }
            (filterPageComponentV2.selectedFilterOptionsListView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(lastSelectedOptionPosition, 0)
            filterPageComponentV2.selectedFilterOptionsListView?.adapter = selectedFilterOptionAdapter
        }
    }

    /**
     * Inner so it can read showSoldOut, string resources and the shared view model.
     */
    private inner class FilterOptionAdapter(context: Context, val layoutId: Int, resourceId: Int) :
        ArrayAdapter<FilterCategory>(context, layoutId, resourceId) {
        
        var data: MutableList<FilterCategory> = mutableListOf()

        fun setOptions(options: List<FilterCategory>) {
            // Copied so the appended row does not change the list passed in.
            data = options.toMutableList()
            // Adding the hide sold out switch to the filters list when sold out items can be shown
            if (showSoldOut) {
                data.add(FilterCategory().apply {
                    displayName = getString(R.string.hide_sold_out_option_title)
                    filterName = FilterType.HideSoldOut.localName
                })
            }
        }

        /**
         * The rows live in data, not in ArrayAdapter's own storage, so the count and getView both
         * read data.
         */
        override fun getCount(): Int {
            return data.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val data = this.data[position]
            val convertView = convertView ?: LayoutInflater.from(context).inflate(
                layoutId,
                parent,
                false
            )

            val title: TextView? = convertView.findViewById(R.id.simpleListOptionName)
            val chevron: ImageView? = convertView.findViewById(R.id.simpleOptionChevron)
            val optionSwitch: SwitchCompat? = convertView.findViewById(R.id.simpleOptionSwitch)
            title?.text = data.displayName

            if (data.filterType == FilterType.HideSoldOut) {
                optionSwitch?.visibility = View.VISIBLE
                chevron?.visibility = View.GONE
                // The switch state is read from the model on every bind, and the listener writes
                // each toggle back to it.
                optionSwitch?.isChecked = productListViewModel.isHideSoldOut()
                optionSwitch?.setOnCheckedChangeListener { _, isChecked ->
                    productListViewModel.setHideSoldOut(isChecked)
                }
            } else {
                // Views are recycled, so both visibilities are set on every bind to clear what an
                // earlier hide-sold-out row left.
                optionSwitch?.visibility = View.GONE
                chevron?.visibility = View.VISIBLE
            }

            return convertView
        }
    }

    /**
     * Called when a chip is tapped: the option is toggled in the model by its key, and its
     * position is saved so the redraw keeps the strip scrolled there.
     */
    override fun onSelectedOptionClicked(optionKey: String, position: Int) {
        productListViewModel.updateOptionSelected(optionKey)
        lastSelectedOptionPosition = position
    }
}
