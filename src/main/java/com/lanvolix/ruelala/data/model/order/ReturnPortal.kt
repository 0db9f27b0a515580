/*
 * Holds a return portal's state, url and message; isEnabled is true only when state equals
 * "enabled".
 */
package com.lanvolix.ruelala.data.model.order

data class ReturnPortal(
    val state: String? = null,
    val url: String? = null,
    val message: String? = null
) {
    val isEnabled get() = state == STATE_ENABLED

    companion object {
        const val STATE_DISABLED = "disabled"
        const val STATE_ENABLED = "enabled"
    }
}
