package com.dortavan.common.base

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dortavan.common.R

/**
 * Fragment transactions with the animation of a transition type: 5 none, 6 up from the bottom,
 * any other a cross-fade.
 */
object FragmentTransactionFactory {
    fun getTransactionOfType(fragmentManager: FragmentManager, transitionType: Int): FragmentTransaction {
        val transaction = fragmentManager.beginTransaction()
        when (transitionType) {
            5 -> {}
            6 -> transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            else -> transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        }
        return transaction
    }
}
