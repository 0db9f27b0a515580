package com.dortavan.common.util

import com.google.android.material.snackbar.Snackbar
import com.dortavan.common.widget.OnViewSwiped

/**
 * Dismisses the snackbar when it is swiped away in any direction.
 */
class OnSnackbarSwiped(private val snackbar: Snackbar?) : OnViewSwiped {
    override fun onSwipeRight() { snackbar?.dismiss() }
    override fun onSwipeLeft() { snackbar?.dismiss() }
    override fun onSwipeTop() { snackbar?.dismiss() }
    override fun onSwipeBottom() { snackbar?.dismiss() }
}
