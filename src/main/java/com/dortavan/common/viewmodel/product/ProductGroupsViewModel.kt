/*
 * Loads a boutique's product groups one page at a time and publishes each page together with a
 * flag that is true when the boutique's container type is "EventTextList". It also fetches the
 * product behind a group on demand, and turns a product-group deep link into a ChildEvent to open.
 * initialize resets the paging state and calls loadPage. loadPage either publishes a page the
 * stored boutique already holds, or fetches it, stores it in the boutique and then publishes it
 * from there. publishPage is the only place that advances nextPageIndex, and onNextPage and
 * retryPressed rely on that. Every subscription goes into disposables, which onCleared clears.
 */
package com.dortavan.common.viewmodel.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.request.GetProductGroupsRequest
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.lornelio.ruelala.core.util.UriParts
import com.dortavan.common.activity.deeplink.DeepLinkDestination
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts
import com.dortavan.common.activity.deeplink.DeepLinkService
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.adapters.ProductGroupListEntry
import io.reactivex.disposables.CompositeDisposable

/**
 * A boutique's product groups, page by page. Pages the store already holds are shown from it;
 * others are fetched and stored in the boutique first. Each page arrives through
 * productGroupsListResult together with the "text list" (EventTextList) flag.
 */
class ProductGroupsViewModel : ViewModel() {

    /**
     * Stays 0 until initialize runs, so boutique() looks up the id "0" before then.
     */
    private var boutiqueId: Long = 0
    /**
     * The page that loadPage asks for. After a failure it still names the failed page, so
     * retryPressed requests that same page again.
     */
    private var nextPageIndex = FIRST_PAGE
    /**
     * Set only while a network fetch is in flight, never for pages served from the store, and
     * onNextPage checks it so that no second request starts.
     */
    private var loading = false
    private var intentParts: DeepLinkIntentParts? = null
    private var linkUriParts: UriParts? = null
    /**
     * Every non-null entry of each page published since the last initialize. checkForDeepLink
     * searches it when the boutique's own groups give no match.
     */
    private val shownEntries = ArrayList<ProductGroupListEntry>()
    private val disposables = CompositeDisposable()

    /**
     * The Success list holds only the entries of the page just published, not the whole list so
     * far. The Boolean is the text-list flag.
     */
    private val _productGroupsListResult = MutableLiveData<Pair<ApiResult<MutableList<ProductGroupListEntry?>>, Boolean?>>()
    val productGroupsListResult: LiveData<Pair<ApiResult<MutableList<ProductGroupListEntry?>>, Boolean?>> get() = _productGroupsListResult

    private val _productResult = MutableLiveData<ApiResult<Pair<RGGProduct, Long?>>>()
    val productResult: LiveData<ApiResult<Pair<RGGProduct, Long?>>> get() = _productResult

    private val _childEventResult = MutableLiveData<Pair<ChildEvent?, Boolean?>>()
    val childEventResult: LiveData<Pair<ChildEvent?, Boolean?>> get() = _childEventResult

    /**
     * Looked up again on each call. If the store lacks the boutique, the callers simply return.
     */
    private fun boutique(): TopLevelEvent? = BaseApplication.instance.store.getBoutiqueById(boutiqueId.toString())

    /**
     * Also false when the boutique is not in the store.
     */
    private fun isTextList(): Boolean = boutique()?.containerType == "EventTextList"

    /** Starts over at the first page of the given boutique. */
    fun initialize(boutiqueId: Long) {
        this.boutiqueId = boutiqueId
        nextPageIndex = FIRST_PAGE
        shownEntries.clear()
        loadPage()
    }

    fun attachIncomingIntentParts(parts: DeepLinkIntentParts?, uriParts: UriParts?) {
        intentParts = parts
        linkUriParts = uriParts
    }

    /** Asks for the following page unless one is loading or the boutique has no more. */
    fun onNextPage() {
        val event = boutique() ?: return
        // Equal to FIRST_PAGE means the first page is not yet published, because it is loading or
        // has failed. Example: with totalProductGroupPages 3, publishing page 3 sets nextPageIndex
        // to 4, and 4 > 3 stops further paging.
        if (loading || nextPageIndex == FIRST_PAGE || nextPageIndex > event.totalProductGroupPages) return
        loadPage()
    }

    /** After a failure the page that failed is asked for again. */
    fun retryPressed() {
        loadPage()
    }

    private fun loadPage() {
        val event = boutique() ?: return
        // Captured before the asynchronous call, so the callback stores and publishes the page
        // that was requested.
        val page = nextPageIndex
        // Read once here, so the Loading, Success and Failure results of one request all carry the
        // same flag.
        val textList = isTextList()
        if (event.hasProductGroupPage(page)) {
            publishPage(event, page, textList)
            return
        }
        loading = true
        _productGroupsListResult.value = Pair(ApiResult.Loading(true), textList)
        val request = GetProductGroupsRequest.ProductGroupsRequestBuilder()
            .setBoutiqueContextId(boutiqueId.toString())
            .setPage(page)
            .build()
        disposables.add(DataLayerFactory().dataLayer.getProductGroups(request)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe({ response ->
                loading = false
                if (response.isSuccessResponse) {
                    // One page or fewer is stored as page 1 of 1, whatever the answer's page says.
                    val meta = response.meta
                    if (page == FIRST_PAGE && meta.totalPages <= 1) {
                        event.updateProductGroupPage(1, 1, response.data)
                    } else {
                        // Stored under the answer's currentPage, while publishPage then reads the
                        // requested page number.
                        event.updateProductGroupPage(meta.currentPage, meta.totalPages, response.data)
                    }
                    // The entries are read back from the boutique, so a page fetched now and one
                    // later served from the store come out alike.
                    publishPage(event, page, textList)
                } else {
                    // nextPageIndex is left unchanged here, which lets retryPressed ask for the
                    // same page.
                    _productGroupsListResult.value = Pair(ApiResult.Failure(null, response.errorResponse), textList)
                }
            }) { error ->
                loading = false
                _productGroupsListResult.value = Pair(ApiResult.Failure(error), textList)
            })
    }

    /**
     * Wraps each stored group in an entry with a false flag, appends the entries to shownEntries
     * and advances the paging. Example: publishing page 2 sets nextPageIndex to 3.
     */
    private fun publishPage(event: TopLevelEvent, page: Int, textList: Boolean) {
        val entries: MutableList<ProductGroupListEntry?> =
            event.getProductGroupsForPage(page).map { ProductGroupListEntry(it, false) }.toMutableList()
        entries.filterNotNull().forEach { shownEntries.add(it) }
        nextPageIndex = page + 1
        _productGroupsListResult.value = Pair(ApiResult.Success(entries), textList)
    }

    /** An "Item" group whose product is not loaded yet: the product is fetched and stored first. */
    fun pushProductForEvent(event: ChildEvent) {
        // A product already on the event is returned at once with the event's endDate, and no
        // request is made.
        val loaded = event.v3ChildProduct
        if (loaded != null) {
            _productResult.value = ApiResult.Success(Pair(loaded, event.endDate))
            return
        }
        _productResult.value = ApiResult.Loading(true)
        disposables.add(DataLayerFactory().dataLayer.getProduct(event.childProductId)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe({ response ->
                val data = response.data
                if (response.isSuccessResponse && data != null) {
                    // A response that is already an RGGProduct is used as it is. Any other data
                    // fills a new RGGProduct through update.
                    val product = data as? RGGProduct ?: RGGProduct().apply { update(data) }
                    product.isUpdatedWithDetails = true
                    event.putChildProduct(product)
                    _productResult.value = ApiResult.Success(Pair(product, event.endDate))
                } else {
                    _productResult.value = ApiResult.Failure(null, response.errorResponse)
                }
            }) { error -> _productResult.value = ApiResult.Failure(error) })
    }

    /**
     * A product-group link of this boutique opens that group once the list is shown: it is looked
     * for among the boutique's groups, else among the entries shown.
     */
    fun checkForDeepLink() {
        // Returns at once unless attachIncomingIntentParts has stored intent parts first.
        val parts = intentParts ?: return
        // The result serves only as a gate: null stops here.
        DeepLinkService.checkForDeepLinkOnIntent(parts, linkUriParts) ?: return
        val destination = DeepLinkService.deepLinkDestinationFromUri(linkUriParts) as? DeepLinkDestination.ProductGroup ?: return
        // Looks up the boutique named in the link, which is not necessarily boutiqueId.
        val event = BaseApplication.instance.store.getBoutiqueById(destination.boutiqueId) ?: return
        val groupId = destination.productGroupId.toLongOrNull() ?: return
        // Falls back to shownEntries when allChildEvents is null, empty or holds no group with
        // this id.
        val group = event.allChildEvents?.takeIf { it.isNotEmpty() }?.firstOrNull { it.id == groupId }
            ?: shownEntries.firstOrNull { it.productGroup?.id == groupId }?.productGroup
        // Nothing is emitted when neither search finds the group.
        group?.let { _childEventResult.value = Pair(it, true) }
    }

    override fun onCleared() {
        // Disposing the pending subscriptions stops their callbacks from writing to the LiveData
        // after the ViewModel is gone.
        disposables.clear()
    }

    companion object {
        private const val FIRST_PAGE = 1
    }
}
