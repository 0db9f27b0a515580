/*
 * Represents paying with Masterpass: a fixed MASTERPASS card type that needs no CVV, plus a
 * preferred flag that starts false.
 */
package com.lanvolix.ruelala.data.model.member

class MasterpassPaymentMethod : PaymentMethod {
    private var preferred = false
    override fun getCardType() = CreditCard.CreditCardType.MASTERPASS
    override fun isPreferred() = preferred
    override fun setPreferred(preferred: Boolean) {
        this.preferred = preferred
    }
    override fun isCvvRequired() = false
    override fun getPaymentDescription() = "Masterpass"
}
