/*
 * Builds a fixed query map for one order-history page, taking the page size from NetworkConstants.
 */
package com.lanvolix.ruelala.data.remote.request

import com.lornelio.ruelala.core.constant.NetworkConstants

/**
 * One page of the order history.
 */
class OrderHistoryRequest(page: Int) {
    val queries: Map<String, String> = mapOf(
        "page" to page.toString(),
        "pageSize" to NetworkConstants.ORDER_HISTORY_PAGE_SIZE.toString()
    )
}
