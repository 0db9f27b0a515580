package com.lanvolix.ruelala.data.remote.response

import com.lanvolix.ruelala.data.model.product.FilterCategory

/**
 * Paging and filters of a product list answer: [totalObjects] products match in all.
 */
class GetProductsCatalogResponseMeta {
    var totalObjects: Int = 0
    var currentPage: Int = 1
    var totalPages: Int = 1
    var filterOptions: List<FilterCategory>? = null
}
