package com.lanvolix.ruelala.data.model.search

/**
 * Source of a search action
 *
 */

enum class SearchActionSource {
    NewSearch,
    SearchQuery,
    SearchBrandSuggestion,
    PDPShopAll,
    BrandAtoZ,
    BrandRecentSearch,
    BrandTrending,
    BrandFeatured
}
