package com.lanvolix.ruelala.data.model.search

/**
 * Which search the search screen runs: products, or brands.
 */
enum class SearchTermType(val displayName: String) {
    SearchQuery("Query"),
    BrandSearch("Brand")
}
