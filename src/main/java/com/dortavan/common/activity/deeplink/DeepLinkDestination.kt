/*
 * The destinations a parsed deep link can resolve to. Targets that take no argument are
 * singletons, and the rest carry the ids, query, trail or url taken from the link.
 */
package com.dortavan.common.activity.deeplink

/**
 * Where a deep link leads.
 */
sealed class DeepLinkDestination {
    class Section(val sectionIndex: Int) : DeepLinkDestination()
    class Boutique(val boutiqueId: String) : DeepLinkDestination()
    class ProductGroup(val boutiqueId: String, val productGroupId: String) : DeepLinkDestination()
    object Account : DeepLinkDestination()
    object Search : DeepLinkDestination()
    class SearchQuery(val query: String) : DeepLinkDestination()
    class Categories(val categoryTrail: List<String>) : DeepLinkDestination()
    /**
     * brandName is null for a link to the brands page that names no brand.
     */
    class Brands(val brandName: String?) : DeepLinkDestination()
    object Checkout : DeepLinkDestination()
    object OrderHistory : DeepLinkDestination()
    /**
     * The order id is numeric, so a link whose id does not parse gives no destination of this
     * type.
     */
    class OrderDetail(val orderId: Long) : DeepLinkDestination()
    class Attentive(val url: String) : DeepLinkDestination()
    class WebPage(val url: String) : DeepLinkDestination()
}
