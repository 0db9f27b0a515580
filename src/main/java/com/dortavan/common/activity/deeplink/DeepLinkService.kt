package com.dortavan.common.activity.deeplink

import android.content.Intent
import android.net.Uri
import com.lornelio.ruelala.core.util.UriParts
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.HomeScreenNavigable

/**
 * Reads deep links (https://<host>/<path>) and takes the member there. Paths:
 * sections/<index>, boutique/<id>[/<product group id>], account, account/orders[/<order id>],
 * cart, search[?q=<query>], categories[/<division>/<department>/<class>], brands[/<brand>];
 * a link on an Attentive host opens the Attentive page; anything else opens as a web page.
 */
object DeepLinkService {

    fun checkForDeepLinkOnIntent(intentParts: DeepLinkIntentParts?, uriParts: UriParts?): DeepLinkDestination? {
        if (intentParts == null || intentParts.intentProcessed || intentParts.action != Intent.ACTION_VIEW) return null
        return deepLinkDestinationFromUri(uriParts)
    }

    fun deepLinkDestinationFromUri(uriParts: UriParts?): DeepLinkDestination? {
        uriParts ?: return null
        if (uriParts.host?.contains("attn.tv") == true) return DeepLinkDestination.Attentive(uriParts.toUrl())
        val segments = uriParts.pathSegments.orEmpty()
        val first = segments.firstOrNull() ?: return null
        return when (first) {
            "sections" -> segments.getOrNull(1)?.toIntOrNull()?.let { DeepLinkDestination.Section(it) }
            "boutique" -> when {
                segments.size >= 3 -> DeepLinkDestination.ProductGroup(segments[1], segments[2])
                segments.size == 2 -> DeepLinkDestination.Boutique(segments[1])
                else -> null
            }
            "account" -> when {
                segments.getOrNull(1) != "orders" -> DeepLinkDestination.Account
                segments.size >= 3 -> segments[2].toLongOrNull()?.let { DeepLinkDestination.OrderDetail(it) }
                else -> DeepLinkDestination.OrderHistory
            }
            "cart" -> DeepLinkDestination.Checkout
            "search" -> uriParts.queryParams?.get("q")?.let { DeepLinkDestination.SearchQuery(it) } ?: DeepLinkDestination.Search
            "categories" -> DeepLinkDestination.Categories(segments.drop(1))
            "brands" -> DeepLinkDestination.Brands(segments.getOrNull(1))
            else -> DeepLinkDestination.WebPage(uriParts.toUrl())
        }
    }

    /**
     * Follows the intent's link once, if it has one, and marks the intent processed; a category
     * trail, a brand and a product group are left for the screen that follows them on (the
     * categories, brands and product groups pages read the intent and mark it).
     */
    fun executeDeepLinkIfAvailable(intentParts: DeepLinkIntentParts?, uriParts: UriParts?, navigable: HomeScreenNavigable) {
        val destination = checkForDeepLinkOnIntent(intentParts, uriParts) ?: return
        if (destination !is DeepLinkDestination.Categories && destination !is DeepLinkDestination.Brands &&
                destination !is DeepLinkDestination.ProductGroup) {
            intentParts?.setIntentProcessed()
        }
        when (destination) {
            is DeepLinkDestination.Section -> navigable.navigateToSection(destination.sectionIndex)
            is DeepLinkDestination.Boutique -> BaseApplication.instance.store.getBoutiqueById(destination.boutiqueId)?.let { navigable.navigateToBoutique(it) }
            is DeepLinkDestination.ProductGroup -> BaseApplication.instance.store.getBoutiqueById(destination.boutiqueId)?.let { navigable.navigateToBoutique(it) }
            DeepLinkDestination.Account -> navigable.navigateToAccount()
            DeepLinkDestination.Search -> navigable.navigateToSearch()
            is DeepLinkDestination.SearchQuery -> navigable.navigateToSearchWithQuery(destination.query)
            is DeepLinkDestination.Categories -> navigable.navigateToCatNav()
            is DeepLinkDestination.Brands -> navigable.navigateToBrandsNav()
            DeepLinkDestination.Checkout -> navigable.launchCheckout(false)
            DeepLinkDestination.OrderHistory -> navigable.launchOrderHistory()
            is DeepLinkDestination.OrderDetail -> navigable.launchOrderDetail(true, destination.orderId)
            is DeepLinkDestination.Attentive -> navigable.processAttentiveDeepLink(destination.url)
            is DeepLinkDestination.WebPage -> navigable.launchWebView("", destination.url, null, true)
        }
    }

    private fun UriParts.toUrl(): String {
        val builder = Uri.Builder().scheme(scheme ?: "https").authority(host)
        pathSegments?.forEach { builder.appendPath(it) }
        queryParams?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}

/** The deep link parts of a view intent with data, or null. */
fun deepLinkParts(intent: Intent): DeepLinkIntentParts? =
        if (intent.data != null) DeepLinkIntentParts(intent) else null

@JvmName("deepLinkPartsOf")
fun Intent.deepLinkParts(): DeepLinkIntentParts? = deepLinkParts(this)

/** The uri taken apart; null stays null. */
fun uriParts(uri: Uri?): UriParts? = uri?.let {
    UriParts(it.scheme, it.host, it.pathSegments, it.queryParameterNames.associateWith { name -> it.getQueryParameter(name).orEmpty() })
}

@JvmName("uriPartsOf")
fun Uri.uriParts(): UriParts = uriParts(this)!!
