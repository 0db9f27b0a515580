package com.lanvolix.ruelala.data.remote.post

import android.net.Uri

/**
 * What a page the Borderfree checkout web view opens means to the app. For the PayPal return pages
 * [queryParams] holds the query string to hand back to the checkout.
 */
enum class BorderfreeUrlCategory {
    SuccessUrl,
    PendingUrl,
    FailureUrl,
    BasketUrl,
    PaypalSuccessUrl,
    PaypalCancelUrl,
    Other;

    var queryParams: String = ""
}

/**
 * Sorts a URL loaded by the Borderfree checkout: the merchant's order status pages (success,
 * pending, failure), the return to the bag, and PayPal's return and cancel pages.
 */
fun Uri.borderFreeUrlCategory(): BorderfreeUrlCategory {
    val path = (path ?: "").lowercase()
    val isPaypal = (host ?: "").lowercase().contains("paypal") || path.contains("paypal")
    val category = when {
        isPaypal && path.contains("cancel") -> BorderfreeUrlCategory.PaypalCancelUrl
        isPaypal && (path.contains("return") || path.contains("success")) -> BorderfreeUrlCategory.PaypalSuccessUrl
        path.contains("success") -> BorderfreeUrlCategory.SuccessUrl
        path.contains("pending") -> BorderfreeUrlCategory.PendingUrl
        path.contains("failure") -> BorderfreeUrlCategory.FailureUrl
        path.contains("basket") -> BorderfreeUrlCategory.BasketUrl
        else -> BorderfreeUrlCategory.Other
    }
    category.queryParams = encodedQuery ?: ""
    return category
}
