/*
 * Shows a paged two-column product grid with a sort and filter bar, a horizontal row of category
 * chips and a row of selected categories, all fed by ProductListViewModel. Launch parameters
 * arrive through setLaunchParams or the view model's saved state, and are written back to that
 * saved state in onPause. onCreateView builds the page component, and onViewCreated then
 * initializes the view model, toolbar, filter bar and adapters, and registers the observers before
 * it requests the first page and the categories. Product pages, category lists and product details
 * each come back through a LiveData observer that updates the adapters and the component. Clicks
 * come back from the component and adapters through the listener interface, and most of them reset
 * the view model and request a new first page.
 */
package com.dortavan.common.pages.plp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCategoriesResponse
import com.lanvolix.ruelala.data.store.BaseEvent
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.tagBoutiqueView
import com.dortavan.common.analytics.trackBoutiqueResultsRenderedEvent
import com.dortavan.common.analytics.trackBrandResultsRenderedEvent
import com.dortavan.common.analytics.trackBrandsListScreen
import com.dortavan.common.analytics.trackCatNavListScreen
import com.dortavan.common.analytics.trackCatNavResultsRenderedEvent
import com.dortavan.common.analytics.trackSearchListScreen
import com.dortavan.common.analytics.trackSearchResultsRenderedEvent
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.clearButton
import com.dortavan.common.base.toolbar.searchInput
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.adapters.ProductListAdapter
import com.dortavan.common.pages.adapters.SortSpinnerAdapter
import com.dortavan.common.pages.adapters.product.CategoriesFilterAdapter
import com.dortavan.common.pages.adapters.product.SelectedCategoryAdapter
import com.dortavan.common.pages.filter.v2.FilterPageFragment
import com.dortavan.common.pages.plp.categories.CategoryDataUtility
import com.dortavan.common.pages.plp.components.PLPComponent
import com.dortavan.common.pages.plp.components.ProductListPageComponent
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.setViewVisibility
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.viewmodel.product.ProductDetailViewModel
import com.dortavan.common.viewmodel.product.ProductListViewModel
import jp.wasabeef.recyclerview.animators.FadeInAnimator

/**
 * Passes itself as the click listener to the component and to every adapter it creates, so sort,
 * filter, product and category clicks all come back into the overrides below.
 */
class ProductListPageFragment : BaseFragment(), ProductListPageClickListener {
    /**
     * Top-level categories from the last successful categories response. They are restored when
     * every selected category is removed, and a null value tells getProductCategories that nothing
     * has been fetched yet.
     */
    private var fetchedCategories: List<ProductsCategory>? = null
    private lateinit var plpComponent: PLPComponent
    /**
     * Used for the grid's span count and by the span lookup, and it divides the scroll-height
     * estimate.
     */
    private val productColumnCount = 2
    private var plpAdapter: ProductListAdapter? = null
    private var plpLayoutManager: GridLayoutManager? = null
    private lateinit var productListViewModel: ProductListViewModel
    private var launchParams: ProductListLaunchParams? = null
    private lateinit var pageActivity: BaseActivity
    /**
     * Set on a failed product response and cleared on a successful one, so onRevealed knows
     * whether to request the first page again.
     */
    private var onError = false
    /**
     * Refreshed from the filter cache on every product response and passed to the filter bar.
     */
    private var filterCount = 0
    /**
     * Set from the response's total object count. It also decides whether the scroll indicator is
     * shown.
     */
    private var totalProducts = 0
    private var listItemHeight = 0
    /**
     * Sentinel meaning the progress bar maximum has not been computed yet.
     */
    private val PROGRESSBARMAXDEFAULT = -1
    /**
     * Computed once, on the first qualifying scroll event, and not recomputed afterwards for the
     * life of this fragment.
     */
    private var progressBarMax = PROGRESSBARMAXDEFAULT
    private var categoriesAdapter: CategoriesFilterAdapter? = null
    private var selectedCategoryAdapter: SelectedCategoryAdapter? = null
    /**
     * A sort click sets this to false, so that reload skips the loading state. The next successful
     * response sets it back to true.
     */
    private var showLoading = true
    private lateinit var productDetailsViewModel: ProductDetailViewModel
    /**
     * Kept so that updateActionBarTitle can remove the previous listener before adding a new one.
     * Because initializeActionBar runs again on every resume, listeners would otherwise pile up on
     * the toolbar.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * True only when the event is flagged as an experience and the launch type is not 1. A null
     * event or null params gives false.
     */
    private val isExperience: Boolean
        get() = (launchType != 1 && event?.isExperience ?: false)
    private val launchType: Int?
        get() = launchParams?.launchType
    private val event: BaseEvent?
        get() = launchParams?.event

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseActivity. Later code relies
        // on its navigation manager and bottom navigation.
        pageActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to this fragment, so they outlive a configuration change
        // together with it.
        productListViewModel = ViewModelProvider(this).get(ProductListViewModel::class.java)
        productDetailsViewModel = ViewModelProvider(this).get(ProductDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must exist before onViewCreated runs, because every initializer there reads views from
        // this component.
        plpComponent = ProductListPageComponent(inflater, this, container)

        // Params in the saved state replace any that were passed in through setLaunchParams. When
        // nothing is saved, the earlier value stays.
        productListViewModel.savedState.get<ProductListLaunchParams>("launchParams")?.let {
            launchParams = it
        }

        // When the activity was opened from a URI, the deep-link parts are merged into the params.
        // With null params this does nothing.
        activity?.intent?.let { intent ->
            intent.data?.let { data ->
                launchParams?.setDeepLinkData(deepLinkParts(intent), uriParts(data))
            }
        }

        CastleAnalyticsProvider.trackScreen(CastleAnalyticsProvider.Screen.ProductListPage)
        AirshipScreenTracker.trackProductListPage()

        return plpComponent.pageView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is initialized before any page request. With no params, this step is
        // skipped.
        launchParams?.let {
            productListViewModel.initialize(it)
        }
        // The empty-results message stays hidden until a response comes back with no products.
        plpComponent.setMessagingVisibility(false)
        initializeActionBar()
        initializePLPComponent()
        initializeRecyclerView()
        // Reads the event's flag directly, so experience events hide the categories row whatever
        // the launch type.
        if (event?.isExperience == true) {
            hideCategories()
        } else {
            showCategories()
        }

        // Observers are registered before the requests below, so the view's lifecycle owner
        // receives the Loading state and the results.
        observeLiveData()

        productListViewModel.onFirstPage()
        productListViewModel.getProductCategories()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar widgets belong to the activity, so the search listeners and the offset
        // listener are bound again on each resume.
        initializeActionBar()
        pageActivity.showBottomNavVisibility(true)
    }

    override fun onPause() {
        super.onPause()
        // Written back so that a recreated fragment reads the same params in onCreateView.
        productListViewModel.savedState["launchParams"] = launchParams
    }

    override fun onRevealed() {
        // The first page is requested again only if the last product request failed.
        if (onError) {
            productListViewModel.onFirstPage()
        }
        pageActivity.showBottomNavVisibility(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model's paging and category state when the fragment is destroyed.
        productListViewModel.reset()
        productListViewModel.clearCategories()
    }

    fun setLaunchParams(launchParams: ProductListLaunchParams) {
        this.launchParams = launchParams
    }

    private fun observeLiveData() {
        productListViewModel.productListResults.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    hideLoading()
                    // The pair carries the request that was sent together with its response. The
                    // request's filtersApplied flag drives the filter bar and the empty-list
                    // message.
                    val data = result.data as Pair<ProductsCatalogRequest, GetProductsCatalogResponse>
                    handleProductListResponse(data.second, data.first)
                    showLoading = true
                    onError = false
                }

                is ApiResult.Loading -> if (showLoading) {
                    plpComponent.updateFilterVisibility()
                    showLoading()
                }

                is ApiResult.Failure -> {
                    hideLoading()
                    onError = true
                    // What happens on failure is left to the activity's navigation manager; here
                    // the loading state is only hidden and the error flag is set.
                    mActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
                }

                else -> {}
            }
        }

        productListViewModel.productCategoriesResponse.observe(viewLifecycleOwner) { result ->
            when(result) {
                is ApiResult.Success -> {
                    val categoriesData = (result.data as GetProductsCategoriesResponse)
                    if (categoriesData.hasData()) {
                        // The raw categories are processed against the currently selected chips
                        // and the launch params. Only the first element of the returned pair is
                        // used, and with null params the result is null.
                        val categories = launchParams?.let { params ->
                            CategoryDataUtility.processCategories(
                                categoriesData.data, selectedCategoryAdapter?.items, params)
                        }

                        fetchedCategories = categories?.first?.toMutableList()
                        setCategories(categories?.first)
                    }
                }

                else -> {}
            }
        }

        // A successful detail fetch opens the product, while a failure calls navigateToDetail with
        // null, which shows a snackbar.
        productDetailsViewModel.observeProductDetails().observe(viewLifecycleOwner) { result ->
            when(result) {
                is ApiResult.Success -> {
                    hideLoading()
                    navigateToDetail(result.data as RGGProduct?)
                }
                is ApiResult.Loading -> {
                    showLoading()
                }
                is ApiResult.Failure -> {
                    hideLoading()
                    navigateToDetail(null)
                }
                else -> {}
            }
        }
    }

    private fun updateActionBarTitle() {
        // Removes the previous listener before a new one is added.
        offsetChangedListener?.let { plpComponent.getToolbar()?.removeOnOffsetChangedListener(it) }
        offsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, i ->
            val plpToolbarCollapseHeight = mActivity.resources.getDimension(R.dimen.plp_toolbar_collapse_height)
            // Compares the toolbar's vertical offset with the collapse dimension. Below it the
            // title is shown, and otherwise the title is cleared.
            if (i < plpToolbarCollapseHeight) {
                // Collapsed
                if (launchType == 3) {
                    // For launch type 3 the title is the search query in quotes; a query of shoes
                    // becomes "shoes".
                    updateActionBar(mActivity, "\"${launchParams?.searchQuery}\"")
                } else {
                    updateActionBar(mActivity, launchParams?.actionBarTitle)
                }

            } else {
                // Expanded
                updateActionBar(mActivity, "")
            }
        }.also { plpComponent.getToolbar()?.addOnOffsetChangedListener(it) }
    }

    /**
     * Used for every page. A first page replaces the list and later pages append to it, and both
     * the filter bar and the empty-list message are driven from here.
     */
    private fun handleProductListResponse(response: GetProductsCatalogResponse, request: ProductsCatalogRequest) {
        // Clear the list when the first page arrives.
        if (response.meta.currentPage == 0) {
            // Page 0 marks a new query, so both the component and the adapter are cleared rather
            // than appended to.
            plpComponent.clear()
            plpAdapter?.clear()
        }

        totalProducts = response.meta.totalObjects
        filterCount = productListViewModel.filterCache.filterOptions.size

        if (response.data.size > 0) {
            plpComponent.updateFiltersApplied(productListViewModel.getSelectedFilterCountWithHideSoldOut())
            plpComponent.setMessagingVisibility(false)
            // Read before the append, so it is true only when products land in an empty list. Only
            // then is the scroll listener attached and the list moved back to the top.
            val scrollToTop = plpAdapter?.nonEmptyItemCount == 0
            plpAdapter?.appendProducts(response.data)
            tagViewAppended()

            if (scrollToTop) {
                plpLayoutManager?.let {
                    plpAdapter?.initializeScrollListener(getPLPRecyclerView(), it)
                }

                plpLayoutManager?.scrollToPosition(0)
            }

            val launchType = launchType
            // For launch type 0 with no filter options cached, a count of 1 is passed instead of
            // 0, so the filter bar gets a count of 1.
            if ((filterCount == 0) && launchType == 0) {
                plpComponent.updateFilterVisibility(totalProducts, 1, request.filtersApplied, event?.isExperience ?: false, true)
            } else {
                plpComponent.updateFilterVisibility(totalProducts, filterCount, request.filtersApplied, event?.isExperience ?: false, true)
            }

            plpComponent.updateCount(totalProducts)

        } else {
            // With no products, the filter bar is updated without arguments and the message panel
            // is shown.
            plpComponent.updateFilterVisibility()
            plpComponent.setMessagingVisibility(true)

            // The third argument is the message's button label. A filtered query offers a
            // reset-filters label, while an unfiltered one passes an empty string.
            if (request.filtersApplied) {
                plpComponent.setMessagingInformation(
                    getString(R.string.product_list_empty_title),
                    getString(R.string.product_list_empty),
                    getResourceString(R.string.reset_filters_caps)
                )
            } else {
                plpComponent.setMessagingInformation(
                    getString(R.string.product_list_empty_title),
                    when (launchParams?.launchType) {
                        0 -> getResourceString(R.string.no_products_in_boutique)
                        3 -> getResourceString(R.string.no_products_search)
                        else -> getResourceString(R.string.no_products_catnav)
                    },
                    ""
                )
            }

            // Empty pages are still reported as rendered results. Non-empty pages are reported
            // through tagViewAppended.
            tagResultsRendered()
        }
    }

    private fun initializeActionBar() {
        val isSearch = launchParams != null && launchParams?.launchType == 3
        if (isSearch) {
            searchInput(mActivity)?.let { input ->
                input.setOnClickListener { openSearch() }
                // Returning true consumes the touch, so the search screen opens instead of the
                // input taking focus.
                input.setOnTouchListener { _, _ ->
                    openSearch()
                    true
                }
            }

            clearButton(mActivity)?.setOnClickListener { onClearButtonClicked() }

            launchParams?.actionBarTitle?.let {
                // In search mode the title is the prefix string formatted with the action bar
                // title.
                plpComponent.setTitle(getResourceString(R.string.search_title_prefix, it))
            }
        } else {
            plpComponent.setTitle(launchParams?.actionBarTitle)
        }

        // Runs on every call, and replaces the offset listener each time.
        updateActionBarTitle()
    }

    private fun initializeRecyclerView() {
        plpLayoutManager = GridLayoutManager(requireContext(), productColumnCount)
        // View type 0 fills the whole row (2 spans) and type 1 fills one column. Any other type or
        // a null adapter gives -1.
        plpLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (plpAdapter?.getItemViewType(position)) {
                    0 -> productColumnCount
                    1 -> 1
                    else -> -1
                }
            }
        }

        // The adapter is created before the layout manager is attached, and both are attached in
        // the same block.
        plpAdapter = initializeRecyclerViewAdapter()
        getPLPRecyclerView()?.let {
            it.layoutManager = plpLayoutManager
            it.itemAnimator = FadeInAnimator()
            it.adapter = plpAdapter
        }
    }

    private fun getProductCategories() {
        // Fetches only while no categories have been stored. onViewCreated calls the view model
        // directly instead of using this check.
        if (fetchedCategories == null) {
            productListViewModel.getProductCategories()
        }
    }

    private fun initializeRecyclerViewAdapter(): ProductListAdapter {
        getPLPRecyclerView()?.visibility = View.VISIBLE

        val adapter = ProductListAdapter(
            isExperience,
            requireContext().resources.displayMetrics.density,
            this)

        // Each request for more either fetches the next page or tells the adapter that every
        // product has been appended.
        adapter.setOnLoadMoreListener(object : ProductListAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                // Only a list with more products to come asks for the next page.
                if (productListViewModel.hasNextPage()) {
                    productListViewModel.onNextPage()
                } else {
                    plpAdapter?.allProductsAppended()
                }
            }
        })
        adapter.setOnScrolledListener(object : ProductListAdapter.OnScrolledListener {
            override fun onScrolledTo(scrollLocation: Int, itemHeight: Int) {
                listItemHeight = itemHeight
                // The indicator runs only for lists of 11 to 399 products.
                if (shouldShowScrollIndicator(totalProducts)) {
                    if (progressBarMax == PROGRESSBARMAXDEFAULT) {
                        // Estimate the scroll height from the reported product count, less 3.
                        var estimatedScrollHeight = (productListViewModel
                            .filterCache
                            .getTotalReportedProductsInList() - 3) / productColumnCount * listItemHeight
                        // With integer division, 103 reported products and 300-pixel items give
                        // (103 - 3) / 2 * 300 = 15000. 104 products also give 15000, because 101 /
                        // 2 truncates to 50.
                        plpComponent.getProgressBar()?.max = estimatedScrollHeight
                        progressBarMax = estimatedScrollHeight
                    }

                    // The bar tracks the scroll location reported by the adapter against the
                    // maximum computed above.
                    plpComponent.getProgressBar()?.progress = scrollLocation
                }
            }
        })

        return adapter
    }

    private fun initializePLPComponent() {
        // Setup the SortSpinnerAdapter with a default index
        val sortSpinnerAdapter = SortSpinnerAdapter(requireContext(),
            R.layout.adapter_view_sort_spinner,
            R.layout.adapter_view_sort_spinner_dropdown,
            false,
            productListViewModel.getStandardSortOptions())

        // The cached sort value is matched case-insensitively against the standard options. If
        // nothing matches, index 0 is kept.
        val sortOptionKey = productListViewModel.filterCache.getSelectedSortOption().value

        var index = 0
        val sortOptions = productListViewModel.getStandardSortOptions()
        for (option in sortOptions) {
            if (option.value.equals(sortOptionKey, true)) {
                index = sortOptions.indexOf(option)
                break
            }
        }

        plpComponent.initializeFilterBar(sortSpinnerAdapter, index)
    }

    /**
     * Both this method and showCategories also refresh the visibility of the selected-categories
     * row.
     */
    private fun hideCategories() {
        checkSelectedCategories()
        plpComponent.getCategoriesRecyclerView()?.visibility = View.GONE
    }

    private fun showCategories() {
        checkSelectedCategories()
        plpComponent.getCategoriesRecyclerView()?.visibility = View.VISIBLE
    }

    private fun setCategories(categories: List<ProductsCategory>?) {
        // On the first call the adapter is built from a copy of the list (empty if the list is
        // null) and given a horizontal layout. Later calls pass the list to update.
        if (categoriesAdapter == null) {
            val data = ArrayList<ProductsCategory>()
            categories?.let { data.addAll(it) }
            categoriesAdapter = CategoriesFilterAdapter(data, R.layout.adapter_view_simple_option_2, this)
            plpComponent.getCategoriesRecyclerView()?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            plpComponent.getCategoriesRecyclerView()?.adapter = categoriesAdapter
        } else {
            categoriesAdapter?.update(categories)
        }

        checkSelectedCategories()
    }

    private fun checkSelectedCategories() {
        // The selected row is visible only when its adapter exists and holds at least one
        // category.
        plpComponent.updateSelectedCategoriesVisibility((selectedCategoryAdapter?.itemCount ?: 0) > 0)
    }

    private fun appendSelectedCategories(category: ProductsCategory) {
        // The first selection creates the adapter seeded with that category, and later ones are
        // added to it. In both cases the view model is told afterwards.
        if (selectedCategoryAdapter == null) {
            selectedCategoryAdapter = SelectedCategoryAdapter(category, R.layout.adapter_view_selected_categories, this)
            plpComponent.getSelectedCategoriesRecyclerView()?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            plpComponent.getSelectedCategoriesRecyclerView()?.adapter = selectedCategoryAdapter
        } else {
            selectedCategoryAdapter?.add(category)
        }

        checkSelectedCategories()
        productListViewModel.addSelectedCategory(category)
    }

    private fun removeSelectedCategory(category: ProductsCategory) {
        selectedCategoryAdapter?.remove(category)
        checkSelectedCategories()

        // When removing this category empties the adapter, the view model clears every selection.
        // Otherwise it drops only this one. The reset then follows in either case.
        val clearSelectedCategories = (selectedCategoryAdapter != null && selectedCategoryAdapter?.itemCount == 0)
        if (clearSelectedCategories) {
            productListViewModel.clearSelectedCategories()
        } else {
            productListViewModel.removeSelectedCategory(category)
        }

        productListViewModel.reset()
    }

    private fun navigateToDetail(product: RGGProduct?) {
        if (product != null) {
            // The product is tagged with the launching event's id, and the event's end date is
            // passed on to the detail page.
            if (launchParams?.event != null) {
                product.eventId = launchParams?.event?.id
            }

            val endDate = launchParams?.event?.endDate
            pageActivity.navigationManager.navigateToProductDetail(pageActivity, product, endDate)
        } else {
            // A null product, such as one from a failed detail fetch, shows a snackbar instead of
            // navigating.
            SnackbarUtil.showSnackbar(plpComponent.pageView, getResourceString(R.string.plp_load_product_fail))
        }
    }

    private fun getPLPRecyclerView(): RecyclerView? {
        return plpComponent.getProductListRecyclerView()
    }

    private fun shouldShowScrollIndicator(totalProducts: Int): Boolean {
        // Inclusive on both ends, so 10 and 400 products show no indicator.
        return totalProducts in 11..399
    }

    private fun openSearch() {
        // The listeners are removed so further taps do nothing until initializeActionBar binds
        // them again on the next resume.
        searchInput(mActivity)?.let { input ->
            input.setOnClickListener(null)
            input.setOnTouchListener(null)
        }
        pageActivity.navigationManager.navigateToSearch()
    }

    private fun onClearButtonClicked() {
        searchInput(mActivity)?.apply {
            (this as EditText).text?.clear()
        }

        setViewVisibility(clearButton(mActivity), false)
    }

    override fun onSortOptionClicked(option: String) {
        // Suppresses the loading state for the reload that the sort triggers.
        showLoading = false
        productListViewModel.onSortOptionClicked(option)
    }

    override fun onProductGroupSelected(event: BaseEvent, position: Int) {
        // Resets paging, swaps in the chosen event, then requests a fresh first page and
        // categories for it.
        productListViewModel.reset()
        launchParams?.event = event
        productListViewModel.onFirstPage()
        productListViewModel.getProductCategories()
    }

    override fun onProductClicked(product: RGGProduct) {
        // A cached product that already has details opens at once. Otherwise the details are
        // fetched, and the detail observer opens the product. A null id does neither.
        BaseApplication.getInstance().store.getProductFromCache(product.id)?.let {
            if (it.isUpdatedWithDetails) {
                navigateToDetail(it)
                return
            }
        }
        // request full product details
        product.id?.let {
            productDetailsViewModel.fetchProductDetails(it)
        }
    }

    override fun onFilterClicked() {
        // The filter page is pushed only while this fragment is on top, so a click that arrives
        // while another fragment is showing pushes nothing.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            launchParams?.let { params ->
                pageActivity.navigationManager.pushFragment(FilterPageFragment(params))
            }
        }
    }

    override fun onEmptyListButtonPressed() {
        productListViewModel.reset()
        // For launch type 0 the button reloads the first page and categories after the reset. For
        // other types it opens the filter page.
        if (launchParams?.launchType == 0) {
            productListViewModel.onFirstPage()
            productListViewModel.getProductCategories()
        } else {
            onFilterClicked()
        }
    }

    private fun tagViewAppended() {
        // The page number comes from the discovery session and defaults to 1 when there is none.
        // Each launch type has its own list-screen tracking, followed by results-rendered
        // tracking.
        val session = DiscoverySessionManager.getSession()
        when (launchType) {
            1 -> {
                launchParams?.categoryTailStrings?.let { categories ->
                    trackCatNavListScreen(categories, session?.pageNum ?: 1)
                }
            }

            2 -> {
                trackBrandsListScreen(launchParams?.brand?.name ?: "", session?.pageNum ?: 1)
            }

            3 -> {
                trackSearchListScreen(launchParams?.searchQuery ?: "", session?.pageNum ?: 1)
            }

            0 -> {
                tagBoutiqueView(launchParams?.event, session?.pageNum ?: 1)
            }
        }
        tagResultsRendered()
    }

    private fun tagResultsRendered() {
        val session = DiscoverySessionManager.getSession()
        when (launchType) {
            1 -> {
                launchParams?.categoryTailStrings?.let { categories ->
                    trackCatNavResultsRenderedEvent(categories, session?.pageNum ?: 1, session)
                }
            }

            2 -> {
                // The brand and search branches pass the session's page number without the default
                // of 1.
                trackBrandResultsRenderedEvent(session?.pageNum, session, launchParams?.brandPlpClickSource)
            }

            3 -> {
                trackSearchResultsRenderedEvent(session?.pageNum, session, launchParams?.searchActionSource)
            }

            0 -> {
                trackBoutiqueResultsRenderedEvent(launchParams?.event, session?.pageNum ?: 1, session)
            }
        }
    }

    override fun onProductCategoryClicked(category: ProductsCategory) {
        // The clicked category becomes a chip. If it has subcategories, its neighbors are shown;
        // otherwise its null subcategory list is passed to setCategories. The first page is then
        // reloaded.
        appendSelectedCategories(category)
        setCategories(if (category.categories != null) CategoryDataUtility.getCategoriesWithNeighbors(category) else category.categories)
        productListViewModel.onFirstPage()
        getProductCategories()
    }

    override fun onSelectedProductCategoryClicked(category: ProductsCategory) {
        // For selected chips [A, B, C], clicking C (index 2) keeps [A, B] and shows B's neighbors.
        // Clicking A (index 0), or a category that is not found (index -1), clears the list and
        // restores fetchedCategories.
        category?.let {
            var categoriesList = selectedCategoryAdapter?.items?.toMutableList()
            val index = categoriesList?.indexOf(it) ?: 0

            removeSelectedCategory(it)

            categoriesList = if (index > 0) {
                categoriesList?.subList(0, index)
            } else {
                categoriesList?.clear()
                categoriesList
            }

            val categories = if ((categoriesList?.size ?: 0) > 0) {
                categoriesList?.get(categoriesList.size - 1)?.let { CategoryDataUtility.getCategoriesWithNeighbors(it) }
            } else {
                fetchedCategories
            }
            setCategories(categories)
            productListViewModel.onFirstPage()
            getProductCategories()
        }
    }

}
