package com.dortavan.common.pages.views

/** Where a payment page was opened from. */
enum class PaymentViewType {
    ACCOUNT,
    CHECKOUT,
    STILL_WANT_IT
}
