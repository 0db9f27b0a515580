/*
 * Shows a filter page for a product list: a vertical list of filter categories and a horizontal
 * strip of the filters currently selected. Both are driven by a ProductListViewModel taken from
 * the fragment beneath this one, so choices made here change that page's state. onCreate gets the
 * view model, and onViewCreated initializes it with the launch params, builds the adapters and
 * starts observing. Each filterOptions update refills the category list and redraws the strip, and
 * each product count update goes to the component. Tapping a category opens FilterOptionsFragment
 * for it, except the added hide-sold-out row, which is a switch handled in place.
 */
package com.dortavan.common.pages.filter.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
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
import com.dortavan.common.pages.filter.v2.FilterPageComponentV2 as FilterPageComponent
import com.dortavan.common.pages.filter.v2.adapters.SelectedFiltersAdapter
import com.dortavan.common.viewmodel.product.ProductListViewModel

class FilterPageFragment() : BaseFragment(),
	SelectedFiltersAdapter.SelectedClickListener {

	/** The launch params go in the arguments, so the page the system recreates has them too. */
	constructor(launchParams: ProductListLaunchParams) : this() {
		arguments = bundleOf("launchParams" to launchParams)
	}

	/**
	 * Read from the arguments on every access, and the !! makes access throw when the arguments
	 * hold no params.
	 */
	private val launchParams: ProductListLaunchParams
		get() = requireArguments().getParcelable("launchParams")!!

	/**
	 * The extra hide-sold-out row is added to the category list only when launchType is 0.
	 */
	private val showSoldOut get() = launchParams.launchType == 0
	private lateinit var filterOptionAdapter: FilterOptionAdapter
	private lateinit var selectedFilterOptionAdapter: SelectedFiltersAdapter
	private lateinit var productListViewModel: ProductListViewModel
	private lateinit var filterPageComponent: FilterPageComponent
	/**
	 * Index in the selected-filters strip to scroll back to after a redraw; it is set from the
	 * last tapped chip and reset to 0 on resume.
	 */
	private var lastSelectedOptionPosition = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Scoping the view model to the previous fragment means this page and the list page below
		// it share one instance, so selections made here are seen there after popping back.
		val previousFragment = mActivity.navigationManager.getPreviousFragment()
		if (previousFragment != null) {
			productListViewModel =
				ViewModelProvider(previousFragment).get(ProductListViewModel::class.java)
		}
		tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.FiltersSelected.info)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		filterPageComponent = FilterPageComponent(inflater, container)
		// Reverted to adjustResize when the page is closed by either button or its view is destroyed.
		activity?.let { (activity as BaseActivity).setAdjustPan() }
		return filterPageComponent.render()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		productListViewModel.initialize(launchParams)
		val context = requireContext()
		filterOptionAdapter = FilterOptionAdapter(
			context,
			R.layout.adapter_simple_list_item,
			R.id.simpleListOptionName
		)
		initializeButtons()
		filterPageComponent.filterOptionsListView?.adapter = filterOptionAdapter
		filterPageComponent.filterOptionsListView?.divider = null
		// The adapter's own data list is indexed here, so positions match the rows drawn,
		// including the hide-sold-out row that is appended last.
		filterPageComponent.filterOptionsListView?.setOnItemClickListener { _, _, position, _ ->
			val option = filterOptionAdapter.data[position]
			if (option.filterType != FilterType.HideSoldOut) {
				val fragment = FilterOptionsFragment.newInstance(launchParams, option)
				mActivity.navigationManager.pushFragment(fragment)
			}
		}
		// Created before renderSelectedOptions, which hands it the current selection.
		selectedFilterOptionAdapter = SelectedFiltersAdapter(this)
		renderSelectedOptions()
		observeLiveData()
	}


	override fun onResume() {
		super.onResume()
		// Returning from an options page therefore scrolls the selected strip back to its first
		// chip.
		lastSelectedOptionPosition = 0
		if (activity != null) {
			mActivity.hideToolbar()
			(activity as BaseActivity).setBottomNavBarVisibility(false)
		}
	}

	override fun onDestroyView() {
		activity?.let { (activity as BaseActivity).setAdjustResize() }
		super.onDestroyView()
	}

	private fun initializeButtons() {
		// Clear All resets the shared view model and then calls onFirstPage on it, in that order.
		filterPageComponent.clearAll?.setOnClickListener {
			productListViewModel.reset()
			productListViewModel.onFirstPage()
		}
		// Apply and close do the same thing, restoring the toolbar and bottom bar that onResume
		// hid, while onDestroyView restores only the soft-input mode.
		filterPageComponent.applyFiltersButton?.setOnClickListener {
			mActivity.navigationManager.popBackStack()
			activity?.let { (activity as BaseActivity).setAdjustResize() }
			mActivity.showToolbar()
			(activity as BaseActivity).setBottomNavBarVisibility(true)
		}
		filterPageComponent.closeButton?.setOnClickListener {
			mActivity.navigationManager.popBackStack()
			activity?.let { (activity as BaseActivity).setAdjustResize() }
			mActivity.showToolbar()
			(activity as BaseActivity).setBottomNavBarVisibility(true)
		}
	}

	private fun observeLiveData() {
		// Every emission replaces the category rows and redraws the strip, since the selection may
		// have changed along with the options.
		productListViewModel.filterOptions.observe(viewLifecycleOwner, { categories ->
			filterOptionAdapter.setOptions(categories)
			filterOptionAdapter.notifyDataSetChanged()
			renderSelectedOptions()
		})
		productListViewModel.productCount.observe(viewLifecycleOwner, { productCount ->
			filterPageComponent.updateFilterCount(productCount)
		})
	}

	private fun renderSelectedOptions() {
		val selectedOptions = productListViewModel.selectedFilters
		// A null or empty selection hides Clear All and marks no filters as applied.
		if (selectedOptions.isNullOrEmpty()) {
			filterPageComponent.clearAll?.isVisible = false
			filterPageComponent.renderFilterOptionsApplied(false)
		} else {
			filterPageComponent.clearAll?.isVisible = true
			filterPageComponent.renderFilterOptionsApplied(true)
			selectedFilterOptionAdapter.setSelected(selectedOptions)
			// todo should be an instance variable
			filterPageComponent.selectedFilterOptionsListView?.layoutManager =
				LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
			// Keeps the scroll target inside the list after chips are removed: if the chip at
			// position 4 was tapped and the list drops to 4 items, the target becomes 3, the last
			// chip. The list is not empty on this branch, so the result is at least 0.
			if (lastSelectedOptionPosition >= selectedOptions.size) {
				lastSelectedOptionPosition = selectedOptions.size - 1
			}
			(filterPageComponent.selectedFilterOptionsListView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
				lastSelectedOptionPosition,
				0
			)
			filterPageComponent.selectedFilterOptionsListView?.adapter =
				selectedFilterOptionAdapter
		}
	}

	override fun onSelectedOptionClicked(optionKey: String, position: Int) {
		productListViewModel.updateOptionSelected(optionKey)
		// Stored so the next redraw, which runs when filterOptions emits, scrolls to where the
		// tapped chip was.
		lastSelectedOptionPosition = position
	}

	private inner class FilterOptionAdapter(
		context: Context,
		val layoutId: Int,
		itemId: Int
	) :
		ArrayAdapter<FilterCategory>(context, layoutId, itemId) {

		var data: MutableList<FilterCategory> = mutableListOf()

		fun setOptions(options: List<FilterCategory>) {
			// The options are copied into a new list, so appending the extra row leaves the
			// caller's list unchanged. With showSoldOut true, three categories become four rows,
			// with hide-sold-out last.
			data = options.toMutableList()
			if (showSoldOut) {
				val item = FilterCategory().apply {
					displayName = getString(R.string.hide_sold_out_option_title)
					filterName = FilterType.HideSoldOut.localName
				}
				data.add(item)
			}
		}

		/**
		 * The count comes from data because the ArrayAdapter's own item list is never filled.
		 */
		override fun getCount(): Int {
			return data.size
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			val category = data[position]

			// Recycled rows are reused, and each bind sets the visibility of both the switch and
			// the chevron, so a row recycled from the hide-sold-out position still shows a
			// chevron.
			val view = convertView ?: let {
				LayoutInflater.from(context).inflate(
					layoutId,
					parent,
					false
				)
			}

			val optionName: TextView? = view.findViewById(R.id.simpleListOptionName)
			val chevron: ImageView? = view.findViewById(R.id.simpleOptionChevron)
			val switch: SwitchCompat? = view.findViewById(R.id.simpleOptionSwitch)

			optionName?.text = category.displayName

			if (category.filterType == FilterType.HideSoldOut) {
				switch?.isVisible = true
				chevron?.isVisible = false
				// The switch shows the view model's state on each bind, and toggling it writes
				// straight back through setHideSoldOut.
				switch?.isChecked = productListViewModel.isHideSoldOut()
				switch?.setOnCheckedChangeListener { _, isChecked ->
					productListViewModel.setHideSoldOut(isChecked)
				}
			} else {
				switch?.isVisible = false
				chevron?.isVisible = true
			}
			return view
		}
	}

}
