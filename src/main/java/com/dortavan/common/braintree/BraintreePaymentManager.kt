package com.dortavan.common.braintree

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.ClientTokenProvider
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.UserCanceledException
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.dortavan.common.event.BraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayBraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayCheckCompleteEvent
import com.dortavan.common.event.PaypalNonceCreatedEvent

/**
 * LifecycleObserver that handles all interactions between the application and the
 * Braintree SDK.
 *
 * This takes [BraintreePaymentEvent]s from the [BraintreePaymentViewModel] and triggers
 * the corresponding calls to the Braintree SDK.
 *
 * Results from the calls to the SDK are sent to the [EventManager] to be consumed by any
 * object that is interested.
 */
class BraintreePaymentManager(
        private val activity: FragmentActivity,
        private val viewModel: BraintreePaymentViewModel,
        private val clientTokenProvider: ClientTokenProvider,
        private val paymentSupportState: PaymentSupportState,
        private val returnUrlScheme: String,
        private val isLoading: (Boolean) -> Unit
) : DefaultLifecycleObserver, GooglePayListener, PayPalListener {

    /**
     * These are assigned only in onCreate, so touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var braintreeClient: BraintreeClient
    private lateinit var googlePayClient: GooglePayClient
    private lateinit var payPalClient: PayPalClient
    private lateinit var dataCollector: DataCollector

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The Google Pay, PayPal and data collector clients all wrap this client, so it has to be
        // created first.
        braintreeClient = BraintreeClient(activity, clientTokenProvider, returnUrlScheme)
        googlePayClient = GooglePayClient(activity, braintreeClient)
        payPalClient = PayPalClient(activity, braintreeClient)

        dataCollector = DataCollector(braintreeClient)

        // Results come back through this object's GooglePayListener and PayPalListener callbacks,
        // which clear the loading state.
        googlePayClient.setListener(this)
        payPalClient.setListener(this)

        // Warm up Braintree
        braintreeClient.getConfiguration { _, _ -> }

        // In addition, request that GooglePay determine whether it's ready or not
        checkIfGooglePlayIsReady()

        // Collect device data
        collectDeviceData()

        // Attach to the BraintreePaymentViewModel
        observeLiveData()
    }

    private fun observeLiveData() {
        // The activity is the lifecycle owner here. A new observer receives the current value at
        // once, so the last event set on the view model is delivered again when observing starts.
        viewModel.onEvent.observe(activity) { event ->
            when (event) {
                is BraintreePaymentEvent.AddOrEditCreditCard -> {
                    val cardClient = CardClient(braintreeClient)
                    cardClient.tokenize(event.card) { cardNonce, error ->
                        if (cardNonce != null) {
                            // Success carries the caller's params through with an empty error.
                            // Failure sends null nonce and params, and the message may itself be
                            // null.
                            EventManager.post(BraintreeNonceCreatedEvent(cardNonce.string, event.params, ""))
                        } else {
                            EventManager.post(BraintreeNonceCreatedEvent(null, null, error?.message))
                        }
                    }
                }

                is BraintreePaymentEvent.GooglePayPaymentInitiated -> {
                    // Turn on the isLoading state
                    isLoading(true)

                    // Allowed networks are only known once Braintree configuration is loaded, so
                    // the request is sent from inside this callback. Loading stays on until
                    // onGooglePaySuccess or onGooglePayFailure runs.
                    googlePayClient.getTokenizationParameters { tokenizationParameters, allowedNetworks ->
                        // Set the allowed card networks
                        val googlePayRequest = event.request
                        // "CARD" must match the key used for setAllowedAuthMethods in the view
                        // model.
                        googlePayRequest.setAllowedCardNetworks("CARD", viewModel.getAllowedGooglePayCardNetworks(allowedNetworks))
                        googlePayClient.requestPayment(activity, googlePayRequest)
                    }
                }

                is BraintreePaymentEvent.PaypalBillingAgreementRequest -> {
                    // Turn on the isLoading state
                    isLoading(true)

                    val payPalVaultRequest = PayPalVaultRequest()
                    payPalVaultRequest.displayName = event.displayName
                    payPalClient.tokenizePayPalAccount(activity, payPalVaultRequest)
                }

                is BraintreePaymentEvent.CollectDeviceData -> {
                    collectDeviceData()
                }

                is BraintreePaymentEvent.CheckIfGooglePayReady -> {
                    checkIfGooglePlayIsReady()
                }
                else -> {}
            }
        }
    }

    /**
     * A check-complete event is posted right away when Google Pay is unsupported, or when it was
     * already checked and found ready. Otherwise the client is queried again.
     */
    private fun checkIfGooglePlayIsReady() {
        if (paymentSupportState.isGooglePaySupported()) {
            if (!paymentSupportState.isGooglePayCheckComplete() || !paymentSupportState.isGooglePayEnabledAndReady()) {
                // The stored state is updated with either result, but the event is posted only
                // when ready. The error is not used.
                googlePayClient.isReadyToPay(activity) { isReadyToPay, error ->
                    paymentSupportState.setGoogledPayIsReadyToPay(isReadyToPay)
                    if (isReadyToPay) {
                        EventManager.post(GooglePayCheckCompleteEvent())
                    }
                }
            } else {
                EventManager.post(GooglePayCheckCompleteEvent())
            }
        } else {
            EventManager.post(GooglePayCheckCompleteEvent())
        }
    }

    private fun collectDeviceData() {
        // Without a client token nothing is collected. A later CollectDeviceData event retries.
        if (paymentSupportState.hasBraintreeClientToken()) {
            dataCollector.collectDeviceData(activity) { deviceData, error ->
                if (deviceData != null) {
                    // Only non-null data is forwarded, and collection errors are dropped.
                    viewModel.deviceDataCollected(deviceData)
                }
            }
        }
    }

    //region GooglePayListener
    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        // Turn off the isLoading state
        isLoading(false)

        // Other nonce types clear the loading state but post nothing.
        if (paymentMethodNonce is GooglePayCardNonce) {
            val googlePayCardNonce: GooglePayCardNonce = paymentMethodNonce
            // Reading the transactional flag resets it, so it applies to this one result only.
            EventManager.post(GooglePayBraintreeNonceCreatedEvent(googlePayCardNonce, viewModel.isTransactionalGooglePayFlow()))
        }
    }

    override fun onGooglePayFailure(error: Exception) {
        // Turn off the isLoading state
        isLoading(false)

        // Failures reuse the card nonce event with a null nonce, so one consumer handles both.
        // A user cancel clears the loading state without posting an error.
        if (error !is UserCanceledException) {
            EventManager.post(BraintreeNonceCreatedEvent(null, null, error.message))
        }
    }
    //endregion

    //region PayPalListener
    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        // Turn off the isLoading state
        isLoading(false)

        EventManager.post(PaypalNonceCreatedEvent(payPalAccountNonce.string, payPalAccountNonce.billingAddress, payPalAccountNonce.email))
    }

    override fun onPayPalFailure(error: Exception) {
        // Turn off the isLoading state
        isLoading(false)

        // A user cancel clears the loading state without posting an error.
        if (error is UserCanceledException) {
            // Ignore this
        } else {
            EventManager.post(BraintreeNonceCreatedEvent(null, null, error.message))
        }

    }
    //endregion
}
