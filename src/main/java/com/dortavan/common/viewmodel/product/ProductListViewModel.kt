/*
 * Drives a product list screen. It turns launch parameters, deep-link options, selected
 * categories, filters and the sort order into paged catalog requests and category requests, runs
 * them in viewModelScope, and publishes results, filter categories and product counts through
 * LiveData. Launch types 0, 1, 2 and 3 select boutique, category, brand and search handling in
 * request building, analytics and discovery-session code alike. A filter cache holds selection
 * state, the sort option, the hide-sold-out flag and the reported total. Every user change (option
 * toggle, sort, hide sold out, category add or remove) ends in onFirstPage, which resets paging
 * and fetches page 0. initialize has to run before paging so launchParams and any deep-link
 * filters are in place when requests are built; each successful page then updates the cache,
 * analytics and the shared discovery session before the page index advances.
 */
package com.dortavan.common.viewmodel.product

import android.text.TextUtils

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.annimon.stream.Collectors
import com.annimon.stream.Stream
import com.lornelio.ruelala.core.extensions.refresh
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.cache.ProductListFilterCache
import com.lanvolix.ruelala.data.cache.ProductListFilterCacheImpl
import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.lanvolix.ruelala.data.model.product.FilterType
import com.lanvolix.ruelala.data.model.product.SortOption
import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.request.ProductsCategoriesRequest
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponseMeta
import com.lanvolix.ruelala.data.remote.response.GetProductsCategoriesResponse
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.vm.SingleLiveEvent
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.DeepLinkProductListOptions
import com.dortavan.common.analytics.trackBoutiqueResultsReturnedEvent
import com.dortavan.common.analytics.trackBrandResultsReturnedEvent
import com.dortavan.common.analytics.trackCatNavResultsReturnedEvent
import com.dortavan.common.analytics.trackFirebaseViewProductListEvent
import com.dortavan.common.analytics.trackSearchResultsReturnedEvent
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.AnalyticsEvents.FirebaseItemCategory
import com.dortavan.common.event.AnalyticsEvents.ShopByBoutiqueAnalyticsEvent
import com.dortavan.common.event.AnalyticsEvents.ShopByCategoryAnalyticsEvent
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.model.analytics.ListStateInfo
import com.dortavan.common.pages.filter.v2.util.hasMultiplePriceRanges
import com.dortavan.common.util.FilterAnalyticsUtil
import com.dortavan.common.util.getResourceString

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductListViewModel(val savedState: SavedStateHandle) : ViewModel() {

    private val TAG: String = "ProductListViewModel"
    /**
     * These values are sent as the PLP type on both request kinds; launch types outside 0 to 3
     * send an empty string instead.
     */
    private val CAT_NAV: String = "category"
    private val BRAND_NAV: String = "brand"
    private val SEARCH_NAV: String = "search"
    private val BOUTIQUE_NAV: String = "boutique"

    private var mDataManager: DataLayer = DataLayerFactory().getDataLayer()
    /**
     * Page indices start at 0. isFirstPage compares nextPageIndex against this value, so a request
     * for page 0 still counts as the first page until its success increments the index.
     */
    private var FIRST_PAGE_INDEX: Int = 0

    /**
     * Running total of products received since the last onFirstPage; hasNextPage compares it with
     * the total the server reports.
     */
    private var countItemsRetrieved: Int = 0
    /**
     * Catches exceptions thrown inside fetchProductListResults' coroutine, including the
     * RuntimeException from getDiscoverySessionTypeFromLaunchType, and publishes them as a Failure
     * result. The lambda refers to _productListResults, which is declared further down; that works
     * because the lambda only runs later.
     */
    private val errorHandler = CoroutineExceptionHandler { _, throwable ->
        _productListResults.postValue(ApiResult.Failure(throwable))
    }
    /**
     * Index of the page that the next onNextPage call requests; it is incremented only after a
     * successful page.
     */
    private var nextPageIndex = FIRST_PAGE_INDEX

    /**
     * Set by initialize. While it is null, requests carry no launch-type parameters, and
     * getDiscoverySessionTypeFromLaunchType throws, which errorHandler turns into a Failure
     * result.
     */
    var launchParams : ProductListLaunchParams? = null

    @VisibleForTesting
    internal val _productListResults = SingleLiveEvent<ApiResult<Pair<ProductsCatalogRequest, GetProductsCatalogResponse>>>()
    val productListResults: LiveData<ApiResult<Pair<ProductsCatalogRequest, GetProductsCatalogResponse>>>
        get() = _productListResults

    /**
     * Holds the latest filter categories after updateFilterCache has dropped Division and any
     * single-range Price category.
     */
    private val _filterOptions = MutableLiveData<List<FilterCategory>>()
    val filterOptions: LiveData<List<FilterCategory>>
        get() = _filterOptions

    private val _productCategoriesResult = SingleLiveEvent<ApiResult<GetProductsCategoriesResponse>>()
    val productCategoriesResponse: LiveData<ApiResult<GetProductsCategoriesResponse>>
        get() = _productCategoriesResult

    /**
     * Total product count reported by the last successful page; setHideSoldOut reads its current
     * value.
     */
    private val _productCount = MutableLiveData<Int>()
    val productCount: LiveData<Int>
        get() = _productCount

    /**
     * Shared state for selections, sort option, hide-sold-out flag and reported total; both
     * request builders read it on every call.
     */
    val filterCache : ProductListFilterCache = ProductListFilterCacheImpl()

    /**
     * Ordered trail of categories picked during category navigation. Only the last entry's filters
     * go into catalog requests, and removeSelectedCategory truncates the trail.
     */
    private var selectedCategories: MutableList<ProductsCategory> = ArrayList()

    override fun onCleared() {
        super.onCleared()
        // Uses clearAllOptionSelectionStates, a different cache call from the
        // clearFilterOptionSelectionStates used by reset and the category handlers.
        filterCache.clearAllOptionSelectionStates()
    }

    /**
     * Only stores the params and applies deep-link options; it fetches nothing, so the caller
     * still has to call onFirstPage.
     */
    fun initialize(launchParams: ProductListLaunchParams) {
        this.launchParams = launchParams
        // set the initial filters from the deep link
        setInitialFiltersFromDeepLink()
    }

    fun refresh() {
        _productListResults.refresh()
    }

    /**
     * The index and count are reset before the request is built and sent. That way the coming
     * success is treated as the first page by updateDiscoverySession, and hasNextPage counts from
     * zero.
     */
    fun onFirstPage() {
        nextPageIndex = FIRST_PAGE_INDEX
        this.countItemsRetrieved = 0
        launchParams?.event?.clearProductDataPages()

        fetchProductListResults(buildProductCatalogRequestForPage(FIRST_PAGE_INDEX))
    }

    fun isFirstPage():Boolean {
        return nextPageIndex == FIRST_PAGE_INDEX
    }

    /**
     * Example: a reported total of 120 with 108 items received (two pages of 54) gives true; after
     * a third page adds 12, 120 > 120 fails and paging stops. A total of 0 always gives false.
     */
    fun hasNextPage() : Boolean {
        return filterCache.getTotalReportedProductsInList() > 0 &&
                filterCache.getTotalReportedProductsInList() > countItemsRetrieved
    }

    /**
     * Requests nextPageIndex without changing it. The index only moves on success, so calling this
     * again before a response arrives requests the same page.
     */
    fun onNextPage() {
        fetchProductListResults(buildProductCatalogRequestForPage(nextPageIndex))
    }

    val selectedFilters:List<FilterOption>
        get() = filterCache.getSelectedFilterOptions()

    fun getProductCategories() {
        fetchProductCategories(getProductsCatalogCategoriesRequestForPage())
    }

    fun getSelectedFilterCountWithHideSoldOut() : Int {

        // Example: two selected filter options with hide sold out on give 3; with it off, 2.
        return selectedFilters.let {
            // add the hide sold out category to the count of filters since it is a pseudo
            // category that requires a weird system for showing count
            var filterCount = it.size
            if (isHideSoldOut()) {
                filterCount++
            }
            filterCount
        }
    }

    /**
     * Shared end of every filter, sort or hide-sold-out change: it records analytics from the
     * current cache, then restarts paging from page 0 with the new selection.
     */
    private fun onFiltersApplied() {

        FilterAnalyticsUtil.trackFiltersApplied(filterCache)

        onFirstPage()
    }

    fun reset() {
        // Clears selections without refetching or tracking; the next onFirstPage picks up the
        // change.
        filterCache.clearFilterOptionSelectionStates()
    }

    fun clearCategories() {
        // Unlike clearSelectedCategories, this empties the trail without refetching.
        this.selectedCategories.clear()
    }

    fun fetchProductListResults(request: ProductsCatalogRequest): Job {
        return viewModelScope.launch(errorHandler) {

            _productListResults.postValue(ApiResult.Loading(true))

            // After Loading, non-successful bodies and ApiResponse kinds other than Success and
            // Failure post nothing further.
            when(val result = mDataManager.getCatalogProductsList(request)) {
                is ApiResponse.Success -> {
                    with(result.value) {
                        if (isSuccessResponse()) {
                            countItemsRetrieved += data.size
                            // The filter cache is updated before tracking and the session update,
                            // so the reported total and filter info match this response.
                            // nextPageIndex is incremented only after updateDiscoverySession,
                            // which relies on isFirstPage still describing the page just loaded.
                            updateFilterCache(meta)
                            trackResultsReturnedEvent(request, this)
                            updateDiscoverySession(request, this)
                            nextPageIndex++
                            _productListResults.postValue(ApiResult.Success(Pair(request, this)))
                            _productCount.postValue(meta.totalObjects)
                        }
                    }
                }
                is ApiResponse.Failure -> {
                    _productListResults.postValue(ApiResult.Failure(result.exception))
                }
                else -> {}
            }
        }
    }

    /**
     * Has no error handler and posts no Loading or Failure. Only a successful response with data
     * reaches _productCategoriesResult; anything else leaves observers unchanged.
     */
    private fun fetchProductCategories(request: ProductsCategoriesRequest) : Job {
        return viewModelScope.launch {
            when(val result = mDataManager.getProductCategories(request)) {
                is ApiResponse.Success -> {
                    with(result.value){
                        if (isSuccessResponse() && hasData()) {
                            _productCategoriesResult.postValue(ApiResult.Success(this))
                        }
                    }
                }
                else -> {}
            }

        }
    }

    /**
     * Rebuilds the cache's filter categories from each response. Example: meta with Price (one
     * range), Division and Brand stores only Brand; if Price had two ranges, Price and Brand would
     * be stored. Null filterOptions stores an empty list. The reported total is replaced on every
     * page.
     */
    private fun updateFilterCache(metaData: GetProductsCatalogResponseMeta) {

        val combinedList = ArrayList<FilterCategory>()

        metaData.filterOptions?.let { list ->
            for (filterCategory in list) {

                if (filterCategory.filterType == FilterType.Price) {

                    if (hasMultiplePriceRanges(filterCategory.filterOptions))
                        combinedList.add(filterCategory)
                } else if (filterCategory.filterType != FilterType.Division) {

                    // Division is left out of the filter list
                    combinedList.add(filterCategory)
                }
            }
        }

        filterCache.setFilterOptions(combinedList)
        filterCache.setTotalReportedProductsInList(metaData.totalObjects)

        // notify observers once the filter cache has been updated
        _filterOptions.postValue(combinedList)
    }



    /**
     * Options with a zero count stay visible only while selected, so a user can still deselect
     * them. Example: count 0 and selected is kept with selected true, while count 0 and unselected
     * is dropped. A type with no cached category gives an empty list.
     */
    fun getCurrentDisplayFilterOptionsFromType(type: FilterType): List<DisplayFilterOption> {
        return filterCache.getFilterCategoryForFilterType(type)?.let { category ->
            Stream.of(category.filterOptions)
                    .filter { c -> c.count != 0 || filterCache.getOptionSelectionState(c.optionKey) }
                    .map { c -> DisplayFilterOption(c, filterCache.getOptionSelectionState(c.optionKey)) }
                    .collect(Collectors.toList())
        } ?: listOf()
    }

    fun setHideSoldOut(hideSoldOut:Boolean) {

        // The flag is stored before onFiltersApplied builds the request, so the new page carries
        // it; it is only sent for boutique launches (type 0).
        filterCache.setHideSoldOut(hideSoldOut)

        // if the user unselects the hide sold out category, and all products are sold out
        // then there are no other categories so clear the entire category cache and proceed.
        if (!hideSoldOut && productCount.value == 0)
            filterCache.clearFilterOptionSelectionStates()

        onFiltersApplied()
    }

    // check if sold out products are hidden
    fun isHideSoldOut() : Boolean {
        return filterCache.isHideSoldOut()
    }

    /**
     * Toggles the stored state: a missing or false state becomes true, and true becomes false.
     * Paging then restarts.
     */
    fun updateOptionSelected(optionKey: String) {

        val optionSelected :Boolean = !filterCache.getOptionSelectionState(optionKey)

        filterCache.setOptionSelectionState(optionKey, optionSelected)

        onFiltersApplied()
    }

    /**
     * The key is written to the app-wide store before the comparison, so it persists for later
     * product lists even when it matches the current sort. The comparison ignores case, so
     * "LowToHigh" against a stored "lowtohigh" causes no refetch.
     */
    fun onSortOptionClicked(sortOption: String?) {

        // store the selected sort option
        BaseApplication.instance.store.selectedSortOptionKey = sortOption

        // only react when the user has changed the sort option
        if (!filterCache.getSelectedSortOption().value.equals(sortOption, true)) {
            filterCache.setSelectedSortOption(sortOption)
            onFiltersApplied()
        }
    }

    /**
     * Runs only while the launch intent is unprocessed and marks it processed at the end, so a
     * later initialize with the same params does not apply the deep link again. The query params
     * are parsed against standardSortOptions.
     */
    private fun setInitialFiltersFromDeepLink() {

        if (isActiveDeepLink()) {
            launchParams?.deeplinkUriParts?.queryParams?.let {
                var options = DeepLinkProductListOptions(it, standardSortOptions)

                options.orderBy?.let {
                    filterCache.setSelectedSortOption(it.value)
                }
                options.categories?.let {
                    // A deep-linked category replaces the whole trail with a single entry.
                    selectedCategories = mutableListOf(it)
                }
                options.hideSoldOut?.let {
                    filterCache.setHideSoldOut(it)
                }
                options.filters?.let {
                    // Deep-link filters replace the cached categories, and every option they
                    // contain is marked selected, using the option's value as the selection key.
                    filterCache.setFilterOptions(it)
                    for (category in it) {
                        for (option in category.filterOptions) {
                            filterCache.setOptionSelectionState(option.value, true)
                        }
                    }
                }
            }

            launchParams?.intentParts?.setIntentProcessed()
        }
    }


    private fun getProductGroupId(): String? {
        // Null unless the launch event is a ChildEvent.
        return (launchParams?.event as? ChildEvent)?.productGroupBusinessId
    }

    fun buildProductCatalogRequestForPage(page: Int) : ProductsCatalogRequest {
        // Page size 54 is also recorded as the page size in updateDiscoverySession's
        // ListStateInfo.
        val productsCatalogRequest = ProductsCatalogRequest.ProductsCatalogRequestBuilder()
                .setPageSize(54)
                .setPage(page)

        launchParams?.let{ launchParams ->
            val launchType = launchParams.launchType

            when(launchType){
                0 -> {
                    productsCatalogRequest.setHideSoldOut(filterCache.isHideSoldOut())

                    // A child event sends its own id as the product door filter and its parent's
                    // id as the boutique filter; any other event sends its id as the boutique
                    // filter.
                    if (launchParams.event is ChildEvent) {
                        productsCatalogRequest.setProductDoorFilter(launchParams.event?.id.toString())
                        productsCatalogRequest.setBoutiqueFilter((launchParams.event as ChildEvent).parentEventId.toString())
                    } else {
                        productsCatalogRequest.setBoutiqueFilter(launchParams.event?.id.toString())
                    }
                }
                1 -> {
                    launchParams.catNavCategoryTrail?.let { categoryFilters ->
                        productsCatalogRequest.setCategoryFilters(categoryFilters)
                    }
                }
                2 -> {
                    launchParams.brand?.let { brand->
                        productsCatalogRequest.setBrandParameter(brand)
                    } ?: run {
                        // A missing brand is only logged; the brand binding filter below is still
                        // set.
                        Logger.getInstance().logInfo(
                                "ProductListViewModel: Brand is null | LaunchParameters: $launchParams",
                                "buildProductCatalogRequestForPage")
                    }
                    productsCatalogRequest.setBindingFiltersParameter(FilterType.Brand)
                }
                3 -> {
                    productsCatalogRequest.setSearchParameter(launchParams.searchQuery)
                }
                else -> {
                    LogSafe.d(TAG, "No Launch Type.")
                }
            }

            val plpType = when(launchType){
                0 -> BOUTIQUE_NAV
                1 -> CAT_NAV
                2 -> BRAND_NAV
                3 -> SEARCH_NAV
                else -> {""}
            }
            productsCatalogRequest.setPLPType(plpType)
        }


        //In Category Navigation, the user can continue into deeper levels of the category hierarchy
        //with each category selected. Therefore, if the user has selected a category filter at
        //any tier of navigation, the most specific category filters need to be sent in the api call
        if(selectedCategories.size > 0) {
            // The size check keeps last() from throwing on an empty trail. Example: a trail
            // [Women, Shoes] sends only Shoes' filters, set after any launch-type category trail
            // above.
            val categoryFilters = selectedCategories.last().filters
            productsCatalogRequest.setCategoryFilters(categoryFilters)
        }

        // next apply any search filters the user may have applied.
        filterCache.getSelectedFilterOptions().let { list ->
            list.forEach { filterOption ->
                productsCatalogRequest.setFilterParameter(filterOption.category.filterType, filterOption.value)
            }
        }

        // lastly apply the sort order they may have selected
        productsCatalogRequest.setSortByField(filterCache.getSelectedSortOption().value)

        // By this point the builder has received, in order: page size and page, launch-type
        // parameters and PLP type, the last category's filters, one filter parameter per selected
        // option (keyed by its category's filter type), and the sort field.
        return productsCatalogRequest.build()
    }

    /**
     * Mirrors the catalog builder's launch-type handling but sends no page, filters or sort. Brand
     * launches send only the brand name, and a ChildEvent sends only the product door filter, with
     * no parent boutique filter.
     */
    private fun getProductsCatalogCategoriesRequestForPage() : ProductsCategoriesRequest {
        val productsCategoriesRequest = ProductsCategoriesRequest.ProductsCategoriesRequestBuilder()

        launchParams?.let { launchParams ->

            if (launchParams.launchType == 3) {
                productsCategoriesRequest.setSearchParameter(launchParams.searchQuery)
            } else if (launchParams.launchType == 2) {

                val brandname = launchParams.brand?.name
                productsCategoriesRequest.setBrandParameter(brandname)

            } else if (launchParams.launchType == 1) {
                // A null trail skips let, so the comparison sees null; the request then goes out
                // without category filters after the log.
                if(launchParams.catNavCategoryTrail?.let { filters ->
                            productsCategoriesRequest.setCategoryFilters(filters)
                        } == null) {
                    Logger.getInstance().logInfo(
                        "catNavCategoryTrail list null | launchParams: $launchParams",
                        "ProductListViewModel.getProductsCatalogCategoriesRequestForPage")
                }
            } else if (launchParams.launchType == 0) {


                productsCategoriesRequest.setHideSoldOut(isHideSoldOut())

                if (launchParams.event is ChildEvent) {
                    productsCategoriesRequest.setProductDoorFilter(launchParams.event?.id.toString())
                } else {
                    productsCategoriesRequest.setBoutiqueFilter(launchParams.event?.id.toString())
                }
            } else {
                LogSafe.d(TAG, "Unhandled LaunchType for categories request in ProductListViewModel")
            }


            val plpType = when(launchParams.launchType){
                0 -> BOUTIQUE_NAV
                1 -> CAT_NAV
                2 -> BRAND_NAV
                3 -> SEARCH_NAV
                else -> {""}
            }

            productsCategoriesRequest.setPLPType(plpType);
        }

        return productsCategoriesRequest.build()
    }

    /**
     * Applies the same state updates as the success branch of fetchProductListResults, without
     * analytics or discovery-session updates, so tests can feed a response directly.
     */
    fun processResponseForTesting(request: ProductsCatalogRequest, response: GetProductsCatalogResponse) {
        countItemsRetrieved += response.data.size
        updateFilterCache(response.meta)
        nextPageIndex++
        _productListResults.postValue(ApiResult.Success(Pair(request, response)))
        _productCount.postValue(response.meta.totalObjects)
    }


    /**
     * The category is appended and option selections cleared before the refetch, so the new first
     * page carries the narrower category filters and no earlier options.
     */
    fun addSelectedCategory(category: ProductsCategory){
        selectedCategories.add(category)
        // Clear all option selections on adding a category
        filterCache.clearFilterOptionSelectionStates()
        onFirstPage()
    }
    //Since category navigation filters through categories with each user selection,
    // removing a category also removes all categories that were selected after the removed category
    fun removeSelectedCategory(category: ProductsCategory){
        // Example: trail [A, B, C], remove B: indexOf gives 1 and subList(0, 1) leaves [A]. The
        // removed category and everything after it go.
        selectedCategories = selectedCategories.subList(0,selectedCategories.indexOf(category))
        onFirstPage()
    }

    fun clearSelectedCategories(){
        selectedCategories.clear()
        onFirstPage()
    }

    /**
     * Picks result events by launch type, using ResultsReturned event info when the page has data
     * and NoResultsReturned otherwise. Search and brand reuse the category-navigation event infos,
     * and only search passes a non-empty value, the query, to the Firebase view event.
     */
    private fun trackResultsReturnedEvent(request: ProductsCatalogRequest, response: GetProductsCatalogResponse) {
        launchParams?.let { launchParams ->

            when (launchParams.launchType) {
                1 -> {
                    val catNavCategoryTrail = launchParams.categoryTailStrings

                    trackCatNavResultsReturnedEvent(catNavCategoryTrail,
                            request.queries,
                            if(response.hasData())
                                ShopByCategoryAnalyticsEvent.ResultsReturned.eventInfo
                            else
                                ShopByCategoryAnalyticsEvent.NoResultsReturned.eventInfo)

                    trackFirebaseViewProductListEvent(FirebaseItemCategory.CatNav,"")
                }
                3 -> {
                    trackSearchResultsReturnedEvent(
                        launchParams.searchQuery.orEmpty(),
                        request.queries,
                        if (response.hasData())
                            ShopByCategoryAnalyticsEvent.ResultsReturned.eventInfo
                        else
                            ShopByCategoryAnalyticsEvent.NoResultsReturned.eventInfo
                    )
                    trackFirebaseViewProductListEvent(FirebaseItemCategory.Search, launchParams.searchQuery.orEmpty())
                }
                2 -> {

                    trackBrandResultsReturnedEvent(
                        launchParams.brand?.name.orEmpty(),
                        request.queries,
                        (if (response.hasData())
                            ShopByCategoryAnalyticsEvent.ResultsReturned
                        else
                            ShopByCategoryAnalyticsEvent.NoResultsReturned).eventInfo
                    )

                    trackFirebaseViewProductListEvent(FirebaseItemCategory.Brand, "")
                }
                0 -> {

                    trackBoutiqueResultsReturnedEvent(
                        launchParams.event,
                        request.queries,
                        if (response.hasData())
                            ShopByBoutiqueAnalyticsEvent.ResultsReturned.eventInfo
                        else
                            ShopByBoutiqueAnalyticsEvent.NoResultsReturned.eventInfo
                    )

                    trackFirebaseViewProductListEvent(FirebaseItemCategory.Boutique, "")
                }
                else -> {
                    LogSafe.d(TAG, "Unhandled LaunchType for results in ProductListViewModel")
                }
            }
        }
    }

    private fun updateDiscoverySession(request: ProductsCatalogRequest, response: GetProductsCatalogResponse) {
        val session: DiscoverySession? = DiscoverySessionManager.session
        if (session == null) {
            // A shared session is created only when none exists. Category launches set no extra
            // field and fall through to the log branch.
            val newSession = DiscoverySession(getDiscoverySessionTypeFromLaunchType())

            when (getDiscoverySessionTypeFromLaunchType()) {
                DiscoveryType.Search -> newSession.searchQuery = this.launchParams?.searchQuery
                DiscoveryType.Boutique -> newSession.boutiqueId = launchParams?.event?.boutiqueBusinessId
                DiscoveryType.Brand -> newSession.brandName = launchParams?.brand?.name
                else -> LogSafe.d(TAG, "Unknown launch params in PLPViewModel.  Did you initialize?")
            }

            DiscoverySessionManager.session = newSession
        } else {
            // the DiscoverySession is already created, update the values which have changed
            // since the launch of this flow
            if (getDiscoverySessionTypeFromLaunchType() == DiscoveryType.Search
                    && !TextUtils.equals(session.searchQuery, launchParams?.searchQuery)) {
                // The search query is rewritten only when it differs, while the brand name is
                // rewritten on every page.
                session.searchQuery = launchParams?.searchQuery
            } else if (getDiscoverySessionTypeFromLaunchType() == DiscoveryType.Brand) {
                session.brandName=launchParams?.brand?.name
            }
        }

        // nextPageIndex still holds the index of the page just loaded, so pageNum is 1-based: page
        // 0 gives 1 and page 1 gives 2. The first page builds a fresh ListStateInfo; later pages
        // only update pageNum on the stored one.
        if (isFirstPage()) {
            val listState = ListStateInfo(response.meta.totalObjects,
                    nextPageIndex + 1,
                    54,
                    filterCache.getSelectedSortOption().displayValue)

            // build the list of filters that were applied for this list state
            val filtersList = filterCache.getAnalyticsFilterInfo(request.getQuery(FilterType.Division.localName),
                    request.getQuery(FilterType.Department.localName),
                    request.getQuery(FilterType.Class.localName), true)
            listState.buildFiltersList(filtersList)
            // Kept so later pages update this same object instead of rebuilding the filter list.
            currentPlpInfo = listState

            // Reads the manager again because a session may have been created above. The else
            // branch uses the local session, which stays null if this call created one.
            DiscoverySessionManager.session?.setPLPInfo(listState, getProductGroupId())
        } else {
            // update page next page num for plpInfo and update the sessionPLPInfo
            with(currentPlpInfo) {
                this?.pageNum = nextPageIndex + 1
            }
            session?.updateListState(currentPlpInfo)
        }
    }

    /**
     * Set on each first page; while null, later pages change nothing in the session.
     */
    private var currentPlpInfo: ListStateInfo? = null

    /**
     * Maps launch types 0 to 3 to session types. A null launchParams or any other type throws,
     * which fetchProductListResults' errorHandler reports as Failure.
     */
    private fun getDiscoverySessionTypeFromLaunchType() : DiscoveryType {

        val launchType = this.launchParams?.launchType

        return when (launchType) {
            1 -> DiscoveryType.Category
            2 -> DiscoveryType.Brand
            3 -> DiscoveryType.Search
            0 -> DiscoveryType.Boutique
            else -> throw RuntimeException("unhandled product list launch type")
        }
    }

    private fun createSortOption(displayValue:String, value:String) : SortOption {
        return SortOption().apply {
            this.displayValue = displayValue
            this.value = value
        }
    }

    // cache the list of standard sort options that are available in the app.
    /** The same as standardSortOptions, for the callers that call it. */
    fun getStandardSortOptions(): List<SortOption> = standardSortOptions

    /**
     * JvmName gives the property getter a different JVM name, so it does not clash with
     * getStandardSortOptions above. The list is built once, on first access in the init block; the
     * values are lowercased, so "lowToHigh" is stored as "lowtohigh".
     */
    @get:JvmName("standardSortOptionList")
    val standardSortOptions : List<SortOption> by lazy {

        ArrayList<SortOption>().apply {
            add(createSortOption(getResourceString(R.string.sort_by_featured_title), "bestSellers".toLowerCase()))
            add(createSortOption(getResourceString(R.string.sort_by_price_low_to_high_title), "lowToHigh".toLowerCase()))
            add(createSortOption(getResourceString(R.string.sort_by_price_high_to_low_title), "highToLow".toLowerCase()))
        }
    }

    /**
     * Runs after every property initializer above, so filterCache exists here. Sort options are
     * registered before the stored key is selected.
     */
    init {
        filterCache.setSortOptions(standardSortOptions)

        // if the user has selected a sort order on PLPs in the past then store it in the filter cache
        filterCache.setSelectedSortOption(BaseApplication.instance.store.selectedSortOptionKey)
    }

    /**
     * only care about deep link if it is still active
     */
    private fun isActiveDeepLink() : Boolean {
        // A null intentParts or a null flag counts as processed. Example: intentProcessed false
        // gives true, and true or null gives false.
        return !(launchParams?.intentParts?.intentProcessed ?: true)
    }
}
