package com.elronor.android.lib.utils

import android.view.View

/**
 * Visibility helpers the banner code calls on its views.
 */
fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setVisibleElseGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
