/*
 * Posts card, PayPal and update requests through DataLayer and reports progress and the outcome on
 * paymentUpdateActionStatus. Each public post method builds its request, stamping the last device
 * data passed to updateDeviceData, and hands a suspending call to save, which runs it in
 * viewModelScope. Observers see Loading(true), then Loading(false), then Success or Failure. On
 * success the payment info cache is cleared before the result is set.
 */
package com.dortavan.common.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.payments.BillingAddress
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.lanvolix.ruelala.data.model.payments.PaypalPaymentsPost
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.PostPaymentsResponse
import com.dortavan.common.address.populate
import com.dortavan.common.cache.PaymentInfoCache
import com.dortavan.common.event.PaymentMethodAddedEvent
import kotlinx.coroutines.launch

/**
 * Saves a payment method: a new card (its Braintree nonce), a new PayPal account, or changes to a
 * saved one. A saved new method is announced with PaymentMethodAddedEvent.
 */
class PaymentUpdateViewModel(private val dataLayer: DataLayer) : ViewModel() {

    /**
     * Builds its DataLayer from a new DataLayerFactory when none is passed.
     */
    constructor() : this(DataLayerFactory().dataLayer)

    private val status = MutableLiveData<ApiResult<PostPaymentsResponse>>()
    /**
     * Null until updateDeviceData runs; posts built before then carry a null device.
     */
    private var deviceData: String? = null

    val paymentUpdateActionStatus: LiveData<ApiResult<PostPaymentsResponse>> get() = status

    fun updateDeviceData(data: String) {
        deviceData = data
    }

    fun postNewPayment(creditCard: CreditCard, address: Address?, nonce: String) {
        val post = PaymentsPost().apply {
            this.nonce = nonce
            cardholderName = creditCard.name
            device = deviceData
            preferred = creditCard.isPreferred
            billingAddress = BillingAddress().apply { populate(address) }
        }
        save(announce = true) { dataLayer.postNewPayment(post) }
    }

    fun postNewPaypalPayment(nonce: String, address: Address, makePreferred: Boolean) {
        val post = PaypalPaymentsPost().apply {
            this.nonce = nonce
            device = deviceData
            preferred = makePreferred
            billingAddress = BillingAddress().apply { populate(address) }
        }
        save(announce = true) { dataLayer.postNewPaypalPayment(post) }
    }

    /**
     * Sends only the device, preferred flag and the method's own billing address to the method's
     * id, with no nonce or name; the change is not announced as an added method.
     */
    fun putUpdatePayment(paymentMethod: BraintreePaymentMethod) {
        val post = PaymentsPost().apply {
            device = deviceData
            preferred = paymentMethod.isPreferred()
            billingAddress = paymentMethod.billingAddress
        }
        save(announce = false) { dataLayer.putPaymentUpdate(paymentMethod.id, post) }
    }

    private fun save(announce: Boolean, call: suspend () -> ApiResponse<PostPaymentsResponse>) {
        // Set on the calling thread before the coroutine starts; LiveData.value may only be set on
        // the main thread, which viewModelScope also uses.
        status.value = ApiResult.Loading(true)
        viewModelScope.launch {
            // Any Exception thrown by the call becomes Failure(e), so the status still ends with a
            // result.
            val result: ApiResult<PostPaymentsResponse> = try {
                when (val response = call()) {
                    is ApiResponse.Success -> {
                        val body = response.value
                        // A transport-level Success can still be a failed save: when
                        // isSuccessResponse is false, the result is a Failure with no exception
                        // and the body's errorResponse.
                        if (body.isSuccessResponse()) ApiResult.Success(body) else ApiResult.Failure(null, body.errorResponse)
                    }
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
            // Loading(false) comes just before the result; an observer that is inactive at that
            // moment only receives the latest value, the result.
            status.value = ApiResult.Loading(false)
            if (result is ApiResult.Success) {
                // Runs only on success. announce is true for new card and PayPal saves and false
                // for updates, so only new methods post PaymentMethodAddedEvent.
                PaymentInfoCache.clearPaymentInfo()
                if (announce) EventManager.post(PaymentMethodAddedEvent(result.data.data))
            }
            status.value = result
        }
    }
}
