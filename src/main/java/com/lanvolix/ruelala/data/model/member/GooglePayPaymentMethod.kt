package com.lanvolix.ruelala.data.model.member

/**
 * Paying with Google Pay; [nonce] is the tokenised card once Google Pay has returned one.
 */
class GooglePayPaymentMethod(val nonce: Any?) : PaymentMethod {
    private var preferred = false
    override fun getCardType() = CreditCard.CreditCardType.GOOGLE_PAY
    override fun isPreferred() = preferred
    override fun setPreferred(preferred: Boolean) {
        this.preferred = preferred
    }
    override fun isCvvRequired() = false
    override fun getPaymentDescription() = "Google Pay"
}
