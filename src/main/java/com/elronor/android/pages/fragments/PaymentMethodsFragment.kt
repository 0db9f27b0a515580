/*
 * Provides the app-specific pieces of a shared payment-methods screen. The Hilt-generated base
 * class handles injection. The host activity, captured in onAttach, supplies navigation. Request
 * errors go to the current activity when it is a BaseGiltActivity.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.pages.adapters.PaymentMethodsListAdapter
import com.dortavan.common.base.NavigationManager
import com.dortavan.common.base.PaymentMethodsListener
import com.dortavan.common.pages.adapters.payment.BaseViewPaymentsListAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentMethodsFragment : Hilt_PaymentMethodsFragment(), PaymentMethodsListener{
    private var pageActivity: BaseGiltActivity? = null

    override val navigationManager: NavigationManager? get() = pageActivity?.navigationManager

    /**
     * Each read builds a new adapter with an empty list and this fragment as its listener.
     */
    override val adapter: BaseViewPaymentsListAdapter get() =
        PaymentMethodsListAdapter(
            requireActivity(),
            R.layout.adapter_view_payment_method,
            ArrayList(),
            this
        )

    /**
     * If the activity is not a BaseGiltActivity, the message is dropped.
     */
    override fun handleError(errorMessage: String) {
        (activity as? BaseGiltActivity)?.handleRequestError(errorMessage, false)
    }

    override val paypalDisplayName: String = "Gilt"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Any other host type fails fast with a message naming the required class.
            pageActivity = context as BaseGiltActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must be an instance of " + BaseGiltActivity::class.java
                    .canonicalName
            )
        }
    }
}
