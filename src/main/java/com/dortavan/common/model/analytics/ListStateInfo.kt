package com.dortavan.common.model.analytics

import java.util.UUID

/**
 * The state of a product list as analytics sees it: result count, page, page size, sort and the
 * filters applied.
 */
class ListStateInfo(
        var totalResults: Int,
        var pageNum: Int,
        var pageSize: Int,
        var sortOption: String?
) {
    var listStateId: String = UUID.randomUUID().toString()
    var filters: List<Any> = emptyList()

    fun buildFiltersList(filtersList: List<Any>?) {
        filters = filtersList?.toList() ?: emptyList()
    }
}
