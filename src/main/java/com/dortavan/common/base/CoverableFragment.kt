package com.dortavan.common.base

/**
 * A page on the NavigationManager's stack, told when another page covers it, when it is shown
 * again, and when it is popped.
 */
interface CoverableFragment {
    fun onCovered()
    fun onRevealed()
    fun onPopped()
}
