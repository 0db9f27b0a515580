/*
 * Turns UI requests for card entry, Google Pay, PayPal and device data into BraintreePaymentEvent
 * values on one LiveData, which an observer reads to drive the SDK. Each request method builds the
 * SDK request object before posting it. A Google Pay request also stores whether it was
 * transactional, and that flag is read back once when the payment result arrives.
 */
package com.dortavan.common.braintree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braintreepayments.api.Card
import com.braintreepayments.api.GooglePayRequest
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.lornelio.ruelala.core.constant.Constants
import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.dortavan.common.model.BraintreeCreditCardInfo
import javax.inject.Inject
import org.json.JSONArray

class BraintreePaymentViewModel @Inject constructor(val paymentSupportState: PaymentSupportState) : ViewModel() {
    /**
     * Set by initiateGooglePayPaymentRequest and cleared by the first read through
     * isTransactionalGooglePayFlow.
     */
    private var isTransactionalGooglePayRequest: Boolean = false

    private val _event = MutableLiveData<BraintreePaymentEvent>()
    /**
     * LiveData keeps only the latest event, so posting a new one replaces the old, and an observer
     * that attaches later receives that latest value.
     */
    var onEvent: LiveData<BraintreePaymentEvent> = _event

    fun isTransactionalGooglePayFlow(): Boolean {
        // also returns the stored value and then resets it to false, so a second call returns
        // false until another Google Pay request is started.
        return isTransactionalGooglePayRequest.also { isTransactionalGooglePayRequest = false }
    }

    /**
     * Check if the Braintree Client Token has been downloaded, and is ready to be used
     */
    /** Property form of isBraintreeReady(). */
    val isBraintreeReady: Boolean
        /**
         * Without the distinct JVM name, this getter would clash with the isBraintreeReady()
         * function's JVM signature.
         */
        @JvmName("braintreeReadyFlag") get() = isBraintreeReady()

    fun isBraintreeReady(): Boolean {
        return paymentSupportState.hasBraintreeClientToken()
    }

    //region Credit Card operations
    fun addOrEditCreditCard(params: BraintreeCreditCardInfo) {
        val card = Card().apply {
            number = params.creditCard.ccNumber
            expirationMonth = params.creditCard.expiresMonth.toString()
            expirationYear = params.creditCard.expiresYear.toString()
            cvv = params.creditCard.getCVVString()
        }

        _event.value = BraintreePaymentEvent.AddOrEditCreditCard(card, params)
    }
    //endregion

    //region Google Pay operations
    fun initiateGooglePayPaymentRequest(totalPrice: CurrencyAmount, isTransactionalFlow: Boolean) {
        val transactionInfo = TransactionInfo.newBuilder()
                .setCurrencyCode(Constants.ISO_CURRENCY_USD)
                .setTotalPrice(totalPrice.toDollarAmountAsString())
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .build();

        GooglePayRequest().apply {
            setTransactionInfo(transactionInfo)
            // Both auth methods are allowed for CARD, so cards with or without a device cryptogram
            // are accepted.
            setAllowedAuthMethods("CARD", JSONArray().apply {
                put("PAN_ONLY");
                put("CRYPTOGRAM_3DS");
            });
            setBillingAddressFormat(WalletConstants.BILLING_ADDRESS_FORMAT_FULL)
            setBillingAddressRequired(true)
            setPhoneNumberRequired(true)
        }.also { googlePayRequest ->
            isTransactionalGooglePayRequest = isTransactionalFlow
            _event.value = BraintreePaymentEvent.GooglePayPaymentInitiated(googlePayRequest)
        }
    }

    /**
     * Known network constants map to their names in the order given, and unknown networks are
     * dropped. For example, VISA then AMEX gives ["VISA","AMEX"], while null gives an empty array.
     */
    fun getAllowedGooglePayCardNetworks(allowedNetworks: Collection<Int>?): JSONArray {
        return JSONArray().apply {
            allowedNetworks?.forEach { cardNetwork ->
                when (cardNetwork) {
                    WalletConstants.CARD_NETWORK_AMEX -> this.put(AMEX)
                    WalletConstants.CARD_NETWORK_JCB -> this.put(JCB)
                    WalletConstants.CARD_NETWORK_MASTERCARD -> this.put(MASTERCARD)
                    WalletConstants.CARD_NETWORK_VISA -> this.put(VISA)
                }
            }
        }
    }

    fun checkIfGooglePlayReady() {
        _event.value = BraintreePaymentEvent.CheckIfGooglePayReady
    }
    //endregion

    //region PayPal operations
    fun requestPaypalBillingAgreement(displayName: String) {
        _event.value = BraintreePaymentEvent.PaypalBillingAgreementRequest(displayName)
    }
    //endregion

    //region Data Collector operations
    fun collectDeviceData() {
        _event.value = BraintreePaymentEvent.CollectDeviceData
    }

    fun deviceDataCollected(deviceData: String) {
        // The result goes out on the same LiveData as the request events, replacing whatever event
        // was there before.
        _event.value = BraintreePaymentEvent.DeviceDataCollected(deviceData)
    }
    //endregion

    companion object {
        private val AMEX = "AMEX"
        private val JCB = "JCB"
        private val MASTERCARD = "MASTERCARD"
        private val VISA = "VISA"
    }
}
