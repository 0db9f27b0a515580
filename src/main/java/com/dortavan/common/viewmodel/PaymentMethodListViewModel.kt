/*
 * Builds the ordered list of payment choices from the member's saved methods, fetched through the
 * data layer. For the CHECKOUT view type, a Google Pay row goes first and an Afterpay row goes
 * last, each only when its condition holds. Other view types get the saved methods alone. The
 * Google Pay nonce set through updateGooglePayNonce is put into the Google Pay row the next time
 * the list is built.
 */
package com.dortavan.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braintreepayments.api.GooglePayCardNonce
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.util.GooglePaySupport
import io.reactivex.disposables.Disposable

/**
 * The payment methods to choose from at checkout or for Still Want It: Google Pay when it can
 * be used (only at checkout), then the saved methods, then Afterpay while its switch is on (only
 * at checkout).
 */
class PaymentMethodListViewModel(
        private val dataLayer: DataLayer,
        private val paymentSupportState: PaymentSupportState
) : ViewModel() {

    /**
     * Takes the data layer from a new factory and the payment support state from the application.
     */
    constructor() : this(DataLayerFactory().dataLayer, BaseApplication.instance.paymentState)

    private val paymentMethods = MutableLiveData<ApiResult<ArrayList<PaymentMethod>>>()
    /**
     * Kept between fetches. Until a nonce is set it is null, and the Google Pay row is then built
     * with null.
     */
    private var googlePayCardNonce: GooglePayCardNonce? = null
    private var request: Disposable? = null

    fun paymentMethodListLiveData(): LiveData<ApiResult<ArrayList<PaymentMethod>>> = paymentMethods

    fun updateGooglePayNonce(nonce: GooglePayCardNonce) {
        googlePayCardNonce = nonce
    }

    fun getGooglePayCardNonce(): GooglePayCardNonce? = googlePayCardNonce

    /** Starts loading the list; null while a load is already running. */
    fun fetchPayments(paymentViewType: PaymentViewType, offer: Offer?): Disposable? {
        // A second call is ignored while the previous subscription still reports itself as not
        // disposed. On the first call there is no request, so the check passes.
        if (request?.isDisposed == false) return null
        paymentMethods.value = ApiResult.Loading(true)
        return dataLayer.getPaymentMethods().subscribe(
                { response ->
                    paymentMethods.value = ApiResult.Loading(false)
                    val saved = response.data
                    // A success flag without data counts as a failure, so the list never holds
                    // only the added rows.
                    if (response.isSuccessResponse() && saved != null) {
                        val list = ArrayList<PaymentMethod>()
                        // For example, at checkout with Google Pay ready, two saved methods and
                        // Afterpay on, the list is [Google Pay, saved1, saved2, Afterpay].
                        if (paymentViewType == PaymentViewType.CHECKOUT && paymentSupportState.isGooglePayEnabledAndReady) {
                            list.add(GooglePaySupport.newGooglePayPaymentMethod(googlePayCardNonce))
                        }
                        list.addAll(saved)
                        if (paymentViewType == PaymentViewType.CHECKOUT && BaseApplication.instance.store.afterpayEnabled) {
                            list.add(AfterpayPaymentMethod())
                        }
                        paymentMethods.value = ApiResult.Success(list)
                    } else {
                        // Loading(false) has already been posted, so observers see the end of
                        // loading before the failure.
                        paymentMethods.value = ApiResult.Failure(null, response.errorResponse)
                    }
                },
                { error ->
                    paymentMethods.value = ApiResult.Loading(false)
                    paymentMethods.value = ApiResult.Failure(error)
                }
        ).also { request = it }
    }

    override fun onCleared() {
        // Disposes only the last request started.
        request?.dispose()
    }
}
