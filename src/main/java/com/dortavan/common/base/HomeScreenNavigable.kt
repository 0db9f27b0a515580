/*
 * Lets deep link handling send the member to a home section, a boutique, account, search with or
 * without a query, category or brand navigation, an order's detail, order history, checkout, a web
 * view, or processAttentiveDeepLink.
 */
package com.dortavan.common.base

import com.lanvolix.ruelala.data.store.TopLevelEvent

/**
 * A screen that can take the member where a deep link points.
 */
interface HomeScreenNavigable {
    fun navigateToSection(sectionIndex: Int)
    fun navigateToBoutique(event: TopLevelEvent)
    fun navigateToAccount()
    fun navigateToSearch()
    fun navigateToSearchWithQuery(query: String)
    fun navigateToCatNav()
    fun navigateToBrandsNav()
    fun launchOrderDetail(fromDeepLink: Boolean, orderId: Long)
    fun launchCheckout(cartWasUpdated: Boolean)
    fun launchOrderHistory()
    fun launchWebView(title: String, url: String?, content: String?, allowExternalLinks: Boolean)
    fun processAttentiveDeepLink(url: String)
}
