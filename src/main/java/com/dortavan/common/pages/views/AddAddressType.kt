package com.dortavan.common.pages.views

/** Where an add-address page was opened from. */
enum class AddAddressType {
    ACCOUNT,
    CHECKOUT,
    CHECKOUT_EDIT_SHIPPING_METHOD,
    STILL_WANT_IT
}
