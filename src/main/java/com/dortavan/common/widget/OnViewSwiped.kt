package com.dortavan.common.widget

/**
 * Told which way a view was swiped.
 */
interface OnViewSwiped {
    fun onSwipeRight()
    fun onSwipeLeft()
    fun onSwipeTop()
    fun onSwipeBottom()
}
