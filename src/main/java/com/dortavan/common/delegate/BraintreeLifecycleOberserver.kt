/*
 * Connects an activity's lifecycle to Braintree payments. On ON_CREATE it uses a stored client
 * token, or fetches one in the background, then creates a BraintreeFragment, collects device data
 * and checks Google Pay readiness. Card tokenization and Google Pay requests go through that
 * fragment. Their results come back through the nonce and error callbacks, which republish them as
 * EventManager events. State shared between calls is the fragment, the last card info passed in,
 * and a one-shot flag marking a transactional Google Pay request.
 */
package com.dortavan.common.delegate

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.GooglePayment
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.GooglePaymentCardNonce
import com.braintreepayments.api.models.GooglePaymentRequest
import com.braintreepayments.api.models.PayPalAccountNonce
import com.braintreepayments.api.models.PaymentMethodNonce
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.lornelio.ruelala.core.constant.Constants
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.BraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayBraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayCheckCompleteEvent
import com.dortavan.common.event.PaypalNonceCreatedEvent
import com.dortavan.common.model.BraintreeCreditCardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class BraintreeLifecycleOberserver(
    private val activity: AppCompatActivity,
    private val paymentSupportState: PaymentSupportState,
    private val dataLayer: DataLayer,
    private val deviceDataCallback: (String) -> Unit
) : LifecycleObserver,
    PaymentMethodNonceCreatedListener,
    BraintreeErrorListener {

    companion object {
        private const val AMEX = "AMEX"
        private const val VISA = "VISA"
        private const val MASTERCARD = "MASTERCARD"
        private const val JCB = "JCB"
    }

    /**
     * Stays null until fragment creation succeeds, and isBraintreeReady reflects exactly that.
     * Only this class assigns it.
     */
    var braintreeFragment: BraintreeFragment? = null
        private set

    /**
     * Overwritten on each addOrEditCreditCard call, then attached to the nonce event for
     * non-Google-Pay, non-PayPal nonces, so the event carries the card that produced the nonce.
     */
    private var creditCardInfo: BraintreeCreditCardInfo? = null
    private var isTransactionalGooglePayRequest = false

    val isBraintreeReady: Boolean
        get() = braintreeFragment != null

    /**
     * Reading this returns the current flag and clears it, so it answers true at most once per
     * request. For example, after a transactional request the first read gives true and a second
     * read gives false.
     */
    private val isTransactionalGooglePayFlow: Boolean
        get() = isTransactionalGooglePayRequest.also {
            isTransactionalGooglePayRequest = false
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun initializeBraintree() {
        // A cached token skips the network call entirely.
        if (paymentSupportState.hasBraintreeClientToken()) {
            initializeBraintreeFragmentIfRequired()
        } else {
            getClientTokenAndInitializeBraintree()
        }
    }

    private fun initializeBraintreeFragmentIfRequired() {
        // The null check keeps a second fragment from being created if this is reached again after
        // one already exists. The token is non-null here because both callers ensure it is set
        // first.
        if (braintreeFragment == null) {
            try {
                braintreeFragment = BraintreeFragment.newInstance(
                    activity, paymentSupportState.braintreeClientToken!!
                )
                // Registering this object routes the fragment's nonce and error callbacks to
                // onPaymentMethodNonceCreated and onError below.
                braintreeFragment?.addListener(this@BraintreeLifecycleOberserver)
                // Both of these calls depend on the fragment assigned just above, so they must
                // come after it.
                collectDeviceData()
                checkForGooglePayEnabled()
            } catch (ex: InvalidArgumentException) {
                // Log it and post completion so waiting screens are not left pending.
                BaseApplication.logException(ex)
                // Posted even on failure, so that screens waiting on the Google Pay check still
                // receive completion.
                EventManager.post(GooglePayCheckCompleteEvent())
            }
        }
    }

    private fun getClientTokenAndInitializeBraintree() {
        // Tied to the activity's lifecycleScope, so it is cancelled when the activity is
        // destroyed. On success it stores the token and creates the fragment on the main thread.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            when (val clientTokenResult = dataLayer.getClientTokenWithCoroutine()) {
                is ApiResponse.Success -> {
                    // If the response is not a success, nothing else happens here: no fragment is
                    // created and no event is posted.
                    if (clientTokenResult.value.isSuccessResponse()) {
                        paymentSupportState.braintreeClientToken =
                            clientTokenResult.value.data.clientToken
                        // Fragment creation is switched onto the main thread because this
                        // coroutine runs on the Default dispatcher.
                        withContext(Dispatchers.Main) {
                            initializeBraintreeFragmentIfRequired()
                        }
                    }
                }
                is ApiResponse.Failure -> {
                    LogSafe.d(clientTokenResult.exception?.localizedMessage)
                    BaseApplication.logException(clientTokenResult.exception)
                }
            }
        }
    }

    private fun collectDeviceData() {
        if (!this.isBraintreeReady) {
            return
        }
        // The collected string goes straight to the constructor's callback, and nothing is stored
        // here.
        DataCollector.collectDeviceData(braintreeFragment) { deviceData ->
            deviceDataCallback.invoke(deviceData)
        }
    }

    private fun checkGooglePayReadyToPay() {
        GooglePayment.isReadyToPay(braintreeFragment) { isReadyToPay ->
            paymentSupportState.googledPayIsReadyToPay = isReadyToPay
            // The readiness result is saved before completion is posted, so subscribers see the
            // updated state.
            EventManager.post(GooglePayCheckCompleteEvent())
        }
    }

    fun checkForGooglePayEnabled() {
        if (braintreeFragment == null) {
            return
        }
        // The Google Pay check is re-run when the previous check never finished or did not end
        // enabled and ready. For example, if Google Pay is supported, the check is complete and it
        // is enabled and ready, only the completion event is posted.
        if (paymentSupportState.isGooglePaySupported
            && (!paymentSupportState.isGooglePayCheckComplete
                    || !paymentSupportState.isGooglePayEnabledAndReady)
        ) {
            checkGooglePayReadyToPay()
        } else {
            EventManager.post(GooglePayCheckCompleteEvent())
        }
    }

    fun addOrEditCreditCard(params: BraintreeCreditCardInfo?) {
        // Does nothing until the fragment exists, so no event follows a call made too early.
        if (!isBraintreeReady) return
        creditCardInfo = params

        // For example, month 7 and year 2027 produce the expiration date "7/2027".
        val cardBuilder = CardBuilder().cardNumber(creditCardInfo?.creditCard?.ccNumber)
            .expirationDate("${creditCardInfo?.creditCard?.expiresMonth}/${creditCardInfo?.creditCard?.expiresYear}")
            .cvv("${creditCardInfo?.creditCard?.cvv}")
        // The result arrives asynchronously, through onPaymentMethodNonceCreated on success or
        // onError on failure.
        Card.tokenize(braintreeFragment, cardBuilder)
    }

    fun initiateGooglePayPaymentRequest(totalPrice: CurrencyAmount, isTransactionalFlow: Boolean) {
        GooglePayment.getTokenizationParameters(braintreeFragment) { tokenizationParameters, allowedCardNetworks ->
            val transactionInfo = TransactionInfo.newBuilder()
                .setCurrencyCode(Constants.ISO_CURRENCY_USD)
                .setTotalPrice(totalPrice.toDollarAmountAsString())
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .build()

            // The network codes reported by the callback are converted into the name strings
            // required by the request.
            val networks = getAllowedGooglePayCardNetworks(allowedCardNetworks)

            val googlePaymentRequest = GooglePaymentRequest()
                .transactionInfo(transactionInfo)
                .setAllowedCardNetworks("CARD", networks)
                .setAllowedAuthMethods(
                    "CARD",
                    JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")
                )
                .billingAddressRequired(true)
                .billingAddressFormat(WalletConstants.BILLING_ADDRESS_FORMAT_FULL)
                .phoneNumberRequired(true)

            // The flag is set just before the request so that the later Google Pay nonce callback
            // can read it.
            isTransactionalGooglePayRequest = isTransactionalFlow
            GooglePayment.requestPayment(braintreeFragment, googlePaymentRequest)
        }
    }

    /**
     * Convert the generic integer codes to the braintree specific card networks.
     * Constants are defined on {@link WalletConstants}.
     */
    private fun getAllowedGooglePayCardNetworks(availableNetworks: Collection<Int>): JSONArray {
        // Each code is appended at most once per occurrence in the input. For example, input codes
        // for AMEX, DISCOVER and VISA give ["AMEX","VISA"]. Discover and any code not listed here
        // are left out.
        val allowedCardNetworks = JSONArray()
        for (network in availableNetworks) {
            when (network) {
                WalletConstants.CARD_NETWORK_AMEX -> allowedCardNetworks.put(AMEX)
                WalletConstants.CARD_NETWORK_DISCOVER -> {
                }
                WalletConstants.CARD_NETWORK_JCB -> allowedCardNetworks.put(JCB)
                WalletConstants.CARD_NETWORK_MASTERCARD -> allowedCardNetworks.put(MASTERCARD)
                WalletConstants.CARD_NETWORK_VISA -> allowedCardNetworks.put(VISA)
            }
        }

        return allowedCardNetworks
    }

    override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce?) {
        // The result is dispatched by nonce type. Reading isTransactionalGooglePayFlow here also
        // clears the flag for the next request.
        if (paymentMethodNonce is GooglePaymentCardNonce) {
            EventManager.post(GooglePayBraintreeNonceCreatedEvent(paymentMethodNonce, isTransactionalGooglePayFlow))
        } else if (paymentMethodNonce is PayPalAccountNonce) {
            EventManager.post(
                PaypalNonceCreatedEvent(paymentMethodNonce.nonce, paymentMethodNonce.billingAddress, paymentMethodNonce.email)
            )
        } else {
            // Any other nonce, including null, is treated as a card result. It is paired with the
            // last stored card info and an empty error message.
            EventManager.post(BraintreeNonceCreatedEvent(paymentMethodNonce?.nonce, creditCardInfo, ""))
        }
    }

    override fun onError(error: Exception?) {
        // Errors reuse the card nonce event, with a null nonce and null card info, so subscribers
        // tell failure apart by the missing nonce and the message.
        EventManager.post(BraintreeNonceCreatedEvent(null, null, error?.message))
    }
}
