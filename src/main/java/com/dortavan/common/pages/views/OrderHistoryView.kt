/*
 * Screen contract for paged order history: switches between empty, list and retry states, appends
 * pages along with a loading Order, and opens details by id.
 */
package com.dortavan.common.pages.views

import com.lanvolix.ruelala.data.model.order.Order

interface OrderHistoryView : View {
    fun showEmptyView()

    fun showListView()

    fun showRetryView()

    fun loadFirstPage(orders: List<Order>)

    fun loadNextPage(orders: List<Order>, loadingObject: Order)

    fun addLoadingOrder(order: Order)

    fun launchOrderDetails(orderId: Long)
}
