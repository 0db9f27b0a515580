package com.dortavan.common.analytics

/**
 * The screen from which a member opened the ship-to country or currency options.
 */
enum class InternationalOptionSource(val sourceTag: String) {
    Account("account"),
    Cart("cart")
}
