/*
 * Represents paying with Afterpay: a fixed AFTERPAY card type that needs no CVV, and a preferred
 * flag that starts false.
 */
package com.lanvolix.ruelala.data.model.member

class AfterpayPaymentMethod : PaymentMethod {
    private var preferred = false
    override fun getCardType() = CreditCard.CreditCardType.AFTERPAY
    override fun isPreferred() = preferred
    override fun setPreferred(preferred: Boolean) {
        this.preferred = preferred
    }
    override fun isCvvRequired() = false
    override fun getPaymentDescription() = "Afterpay"
}
