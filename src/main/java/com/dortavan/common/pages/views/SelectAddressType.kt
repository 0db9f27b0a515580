package com.dortavan.common.pages.views

/** Where a select-address page was opened from. */
enum class SelectAddressType {
    CHECKOUT,
    STILL_WANT_IT
}
