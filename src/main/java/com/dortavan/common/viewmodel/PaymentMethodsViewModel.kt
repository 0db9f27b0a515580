/*
 * Backs the account screen for saved payment methods. The list comes from PaymentInfoCache when it
 * holds one, and from the server otherwise, after which the result is cached. A Google Pay row is
 * put first when it is usable. Deleting a method or changing the preferred one clears the cache;
 * changing the preferred one then fetches again, so the screen shows the server's new state.
 * One-time requests to the screen, such as checking Google Pay readiness or asking for a billing
 * address, go out through the events LiveData.
 */
package com.dortavan.common.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.dortavan.common.cache.PaymentInfoCache
import com.dortavan.common.util.GooglePaySupport
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The member's payment methods in the account: the list (Google Pay first when it can be used),
 * adding PayPal, editing, deleting and choosing the preferred one.
 */
@HiltViewModel
class PaymentMethodsViewModel @Inject constructor(
        private val dataLayer: DataLayer,
        private val paymentSupportState: PaymentSupportState
) : ViewModel() {

    private val paymentMethods = MutableLiveData<ApiResult<List<PaymentMethod>>>()
    private val events = MutableLiveData<PaymentMethodsEvent>()
    private val disposables = CompositeDisposable()
    /**
     * Device data passed in from outside. It is sent only with the preferred-method update.
     */
    private var deviceData: String? = null
    /**
     * A guard for the server fetch only. Cache reads and other requests do not set it.
     */
    private var loading = false

    fun paymentMethodListLiveData(): LiveData<ApiResult<List<PaymentMethod>>> = paymentMethods

    fun paymentMethodsEventLiveData(): LiveData<PaymentMethodsEvent> = events

    fun updateDeviceData(data: String) {
        deviceData = data
    }

    /** From the cache when it holds the list, else from the server (then cached). */
    fun fetchBraintreePaymentMethods() {
        if (loading) return
        val cached = PaymentInfoCache.getPaymentInfo()
        if (cached != null) {
            // A cache hit posts Success without a Loading state first.
            paymentMethods.value = ApiResult.Success(withGooglePay(cached))
            return
        }
        loading = true
        paymentMethods.value = ApiResult.Loading(true)
        // The shared CompositeDisposable keeps this request alive alongside any delete or update
        // still running.
        disposables.add(dataLayer.getPaymentMethods().subscribe(
                { response ->
                    loading = false
                    paymentMethods.value = ApiResult.Loading(false)
                    val data = response.data
                    if (response.isSuccessResponse() && data != null) {
                        // Only the saved methods are cached, never the Google Pay row, so the row
                        // is worked out again on each read.
                        PaymentInfoCache.addPaymentInfo(data)
                        paymentMethods.value = ApiResult.Success(withGooglePay(data))
                    } else {
                        paymentMethods.value = ApiResult.Failure(null, response.errorResponse)
                    }
                },
                { error ->
                    loading = false
                    paymentMethods.value = ApiResult.Loading(false)
                    paymentMethods.value = ApiResult.Failure(error)
                }
        ))
    }

    private fun withGooglePay(saved: List<BraintreePaymentMethod>): List<PaymentMethod> {
        val list = ArrayList<PaymentMethod>()
        // When Google Pay is supported but the readiness check has not finished, the screen is
        // asked to run it and the list is posted without the row. After the check, the screen can
        // fetch again to get it.
        if (paymentSupportState.isGooglePaySupported) {
            if (paymentSupportState.isGooglePayEnabledAndReady) {
                list.add(GooglePaySupport.newGooglePayPaymentMethod(null))
                // Google Pay becomes the default only when it is the only entry, that is, when
                // there are no saved methods.
                if (saved.isEmpty()) GooglePaySupport.setGooglePayAsDefaultPaymentMethod(true)
            } else if (!paymentSupportState.isGooglePayCheckComplete) {
                events.value = PaymentMethodsEvent.CheckIfGooglePlayReady
            }
        }
        list.addAll(saved)
        return list
    }

    /** A PayPal row not yet linked asks for a billing agreement. */
    fun handlePaymentClicked(paymentMethod: BraintreePaymentMethod) {
        // Only a PayPal method with no last four digits leads to the billing address request. Any
        // other click posts nothing.
        if (TextUtils.isEmpty(paymentMethod.cardLast4) && paymentMethod.getCardType() == CreditCard.CreditCardType.PAYPAL) {
            events.value = PaymentMethodsEvent.RequestBillingAddress
        }
    }

    fun handleEditPaymentClicked(paymentMethod: BraintreePaymentMethod) {
        // A PayPal method without an account email goes to the click path instead of the edit
        // page. That path posts an event only when cardLast4 is empty too.
        if (paymentMethod.getCardType() == CreditCard.CreditCardType.PAYPAL && TextUtils.isEmpty(paymentMethod.accountEmail)) {
            handlePaymentClicked(paymentMethod)
        } else {
            events.value = PaymentMethodsEvent.PushEditPaymentPageFragment(paymentMethod)
        }
    }

    fun handleDeletePaymentClicked(paymentMethod: BraintreePaymentMethod) {
        // Shares the list's LiveData for its loading and failure states. After a success the list
        // is left at Loading(false), and PaymentMethodDeleted is posted.
        paymentMethods.value = ApiResult.Loading(true)
        disposables.add(dataLayer.deletePaymentMethod(paymentMethod.id).subscribe(
                { response ->
                    paymentMethods.value = ApiResult.Loading(false)
                    if (response.isSuccessResponse()) {
                        // The cache is cleared so that the next fetch goes to the server and
                        // leaves out the deleted method.
                        PaymentInfoCache.clearPaymentInfo()
                        events.value = PaymentMethodsEvent.PaymentMethodDeleted
                    } else {
                        paymentMethods.value = ApiResult.Failure(null, response.errorResponse)
                    }
                },
                { error ->
                    paymentMethods.value = ApiResult.Loading(false)
                    paymentMethods.value = ApiResult.Failure(error)
                }
        ))
    }

    /** Saved methods are updated on the server; Google Pay is preferred on the device only. */
    fun onPreferredClicked(paymentMethod: PaymentMethod) {
        // The flag is set on the object in memory before any request, so the shown row changes
        // even if the server update fails later.
        paymentMethod.setPreferred(true)
        if (paymentMethod !is BraintreePaymentMethod) {
            // For Google Pay, the choice is saved through GooglePaySupport. Clearing the cache
            // makes the fetch that follows reload from the server. That fetch returns without
            // doing anything if a server fetch is already running.
            GooglePaySupport.setGooglePayAsDefaultPaymentMethod(true)
            PaymentInfoCache.clearPaymentInfo()
            fetchBraintreePaymentMethods()
            return
        }
        // Sends the method's existing billing address with the preferred flag, along with the
        // device data.
        val post = PaymentsPost().apply {
            preferred = true
            device = deviceData
            billingAddress = paymentMethod.billingAddress
        }
        paymentMethods.value = ApiResult.Loading(true)
        disposables.add(dataLayer.updatePaymentMethod(paymentMethod.id, post).subscribe(
                { response ->
                    paymentMethods.value = ApiResult.Loading(false)
                    if (response.isSuccessResponse()) {
                        // Once a saved method is preferred on the server, Google Pay no longer
                        // counts as the default on the device.
                        GooglePaySupport.setGooglePayAsDefaultPaymentMethod(false)
                        PaymentInfoCache.clearPaymentInfo()
                        fetchBraintreePaymentMethods()
                    } else {
                        paymentMethods.value = ApiResult.Failure(null, response.errorResponse)
                    }
                },
                { error ->
                    paymentMethods.value = ApiResult.Loading(false)
                    paymentMethods.value = ApiResult.Failure(error)
                }
        ))
    }

    override fun onCleared() {
        // Stops every subscription that is still running, including deletes and updates.
        disposables.clear()
    }
}
