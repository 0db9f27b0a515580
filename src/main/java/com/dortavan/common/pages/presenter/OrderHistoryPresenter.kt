/*
 * Pages through order history. getFirstPage requests page 1 and shows a list, empty or retry view,
 * and getNextPage appends later pages. The orders list and the nextPage, lastPageLoaded and
 * loading fields are shared by both callbacks. nextPage stays at 1 until the first page succeeds,
 * which both blocks getNextPage and makes retryPressed fetch page one again.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import com.lornelio.ruelala.core.constant.NetworkConstants
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.model.order.Order
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.request.OrderHistoryRequest
import com.dortavan.common.pages.views.OrderHistoryView
import com.dortavan.common.pages.views.View

/**
 * Paged order history. Pages are fetched one at a time; a page shorter than the page size is the
 * last. While a later page loads, the list holds a placeholder order with id -1.
 */
class OrderHistoryPresenter(view: OrderHistoryView) : Presenter {

    private val TAG = "OrderHistoryPresenter"
    private var view: OrderHistoryView? = view
    private val orders = ArrayList<Order>()
    /**
     * A value of 1 means no page has loaded yet. It becomes 2 after the first page and rises by
     * one with each later page that succeeds.
     */
    private var nextPage = 1
    private var lastPageLoaded = false
    private var loading = false

    override fun onStart() {
        // The list is kept across restarts; only an empty one is loaded again.
        if (orders.isEmpty() && !loading) getFirstPage()
    }

    override fun onDestroy() {
        detachView()
    }

    override fun attachView(v: View?) {
        view = v as OrderHistoryView
    }

    override fun detachView() {
        view = null
    }

    override fun attachIncomingIntent(intent: Intent?) {}

    private fun getFirstPage() {
        loading = true
        view?.showLoading()
        DataLayerFactory().getDataLayer().getOrderHistory(OrderHistoryRequest(1))
            .subscribe({ response ->
                loading = false
                val page = response.data
                if (!response.isSuccessResponse) {
                    view?.showRetryView()
                } else if (page.isNullOrEmpty()) {
                    view?.showEmptyView()
                } else {
                    // Only this presenter's copy is filled here. The view receives the same page
                    // through loadFirstPage.
                    orders.addAll(page)
                    // For example, were the page size 20, a first page of 20 keeps paging open and
                    // a page of 7 ends it.
                    lastPageLoaded = page.size < NetworkConstants.ORDER_HISTORY_PAGE_SIZE
                    nextPage = 2
                    view?.showListView()
                    view?.loadFirstPage(page)
                }
            }) { e ->
                loading = false
                LogSafe.e(TAG, e.message)
                view?.showRetryView()
            }
    }

    /** Asks for the following page unless one is loading or the last page is shown. */
    fun getNextPage() {
        // The nextPage == 1 test stops a scroll from asking for page 2 before page 1 has loaded.
        if (loading || nextPage == 1 || lastPageLoaded) return
        loading = true
        // The placeholder is added to the view only, never to orders, and is handed back to
        // loadNextPage with the result.
        val loadingOrder = Order().apply { id = -1 }
        view?.addLoadingOrder(loadingOrder)
        DataLayerFactory().getDataLayer().getOrderHistory(OrderHistoryRequest(nextPage))
            .subscribe({ response ->
                loading = false
                // A failed response gives an empty page and leaves nextPage and lastPageLoaded as
                // they were, so the same page is asked for next time.
                val page = if (response.isSuccessResponse) response.data.orEmpty() else emptyList()
                if (response.isSuccessResponse) {
                    nextPage++
                    lastPageLoaded = page.size < NetworkConstants.ORDER_HISTORY_PAGE_SIZE
                }
                orders.addAll(page)
                view?.loadNextPage(page, loadingOrder)
            }) { e ->
                loading = false
                LogSafe.e(TAG, e.message)
                // On error the view still gets the placeholder back, with no orders.
                view?.loadNextPage(emptyList(), loadingOrder)
            }
    }

    fun itemClicked(position: Int) {
        // The placeholder sits past the end of orders, so a tap on it gets null here and returns.
        val order = orders.getOrNull(position) ?: return
        if (order.id != -1L) view?.launchOrderDetails(order.id)
    }

    fun retryPressed() {
        // Before the first page has loaded this fetches page one. Afterwards it asks for the next
        // page, which returns at once if one is already loading or the last page is in.
        if (nextPage == 1) getFirstPage() else getNextPage()
    }
}
