/*
 * Gives each way a member can reach a brand or search product list the name reported as
 * click_source, and converts a search action's source into it. toBrandNavigationSource only
 * forwards to toSearchActionNavigationSource.
 */
package com.dortavan.common.analytics

import com.lanvolix.ruelala.data.model.search.SearchActionSource

/**
 * Where a member started a brand or search product list; analyticsName is the click_source.
 */
enum class BrandsAnalyticsNavigationSource(val analyticsName: String) {
    BrandsAZ("brands_az"),
    BrandsTypeahead("brands_typeahead"),
    RecentBrandSearch("recent_brand_search"),
    BrandsTrending("brands_trending"),
    BrandsFeatured("brands_featured"),
    PDPShopAll("pdp_shop_all"),
    NewSearch("new_search"),
    RecentSearch("recent_search")
}

fun SearchActionSource.toBrandNavigationSource(): BrandsAnalyticsNavigationSource? = toSearchActionNavigationSource(this)

/**
 * The when is an expression with no else branch, so Kotlin requires a branch for every
 * SearchActionSource value, and a new source needs its mapping here. SearchQuery is reported as
 * RecentSearch, not NewSearch.
 */
fun toSearchActionNavigationSource(source: SearchActionSource): BrandsAnalyticsNavigationSource? = when (source) {
    SearchActionSource.NewSearch -> BrandsAnalyticsNavigationSource.NewSearch
    SearchActionSource.SearchQuery -> BrandsAnalyticsNavigationSource.RecentSearch
    SearchActionSource.SearchBrandSuggestion -> BrandsAnalyticsNavigationSource.BrandsTypeahead
    SearchActionSource.PDPShopAll -> BrandsAnalyticsNavigationSource.PDPShopAll
    SearchActionSource.BrandAtoZ -> BrandsAnalyticsNavigationSource.BrandsAZ
    SearchActionSource.BrandRecentSearch -> BrandsAnalyticsNavigationSource.RecentBrandSearch
    SearchActionSource.BrandTrending -> BrandsAnalyticsNavigationSource.BrandsTrending
    SearchActionSource.BrandFeatured -> BrandsAnalyticsNavigationSource.BrandsFeatured
}
