package com.dortavan.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dortavan.common.viewmodel.PaymentMethodListViewModel

/** Builds the payment method list's view model with the app's data layer and payment state. */
val paymentMethodListViewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaymentMethodListViewModel() as T
}

/** Taps on this view stop here instead of reaching the page beneath it. */
fun android.view.View.makeViewTouchOpaque() {
    isClickable = true
    isFocusable = true
}
