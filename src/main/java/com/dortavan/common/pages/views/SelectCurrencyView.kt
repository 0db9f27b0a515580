/*
 * Screen contract for the currency picker: initialize inflates and returns its root, viewCreated
 * receives the SelectCurrencyFragment, and the presenter toggles the clear button and shows
 * errors.
 */
package com.dortavan.common.pages.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dortavan.common.pages.fragments.SelectCurrencyFragment

interface SelectCurrencyView {
    fun initialize(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View

    fun viewCreated(fragment: SelectCurrencyFragment)

    fun showHideClearButton(show: Boolean)

    fun showErrorMessage(message: String?)

    fun getAdapterLayout(): Int
}
