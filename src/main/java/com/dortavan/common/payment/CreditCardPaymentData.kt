/*
 * Holds the card form's four text values, each reached by PaymentFieldType through getField and
 * updateField, and turns them into a CreditCard for tokenising. It can also build a read-only copy
 * of a saved Braintree card for editing. isSamePaymentData compares all four fields, treating null
 * as empty, so an untouched form matches its starting data.
 */
package com.dortavan.common.payment

import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType

/**
 * What the card form holds: number, expiry "MM/YY", security code and name on card. An existing
 * card (being edited) is shown read-only.
 */
data class CreditCardPaymentData(
        val isExistingCard: Boolean,
        var cardNumber: String? = null,
        var expiryDate: String? = null,
        var securityCode: String? = null,
        var nameOnCard: String? = null
) {
    /**
     * Recomputed from cardNumber on every read; null while no number has been entered.
     */
    val creditCardType: CreditCard.CreditCardType?
        get() = cardNumber?.let { CreditCard.CreditCardType.detect(it) }

    /**
     * As an expression with no else branch, this when must name every PaymentFieldType; a new type
     * fails to compile until it is mapped here.
     */
    fun getField(fieldType: PaymentFieldType): String? = when (fieldType) {
        PaymentFieldType.CardNumber -> cardNumber
        PaymentFieldType.ExpiryDate -> expiryDate
        PaymentFieldType.SecurityCode -> securityCode
        PaymentFieldType.NameOnCard -> nameOnCard
    }

    fun updateField(fieldType: PaymentFieldType, value: String?) {
        when (fieldType) {
            PaymentFieldType.CardNumber -> cardNumber = value
            PaymentFieldType.ExpiryDate -> expiryDate = value
            PaymentFieldType.SecurityCode -> securityCode = value
            PaymentFieldType.NameOnCard -> nameOnCard = value
        }
    }

    /**
     * Null and empty compare equal, so a null nameOnCard matches "", and every field type must
     * match for a true result.
     */
    fun isSamePaymentData(other: CreditCardPaymentData): Boolean =
            PaymentFieldType.values().all { getField(it).orEmpty() == other.getField(it).orEmpty() }

    /** The card to tokenise: spaces dropped from the number, "07/25" gives month 7 and year 2025. */
    fun toCreditCard(makePreferred: Boolean): CreditCard {
        // A null expiry splits into [""], so the month and year both fall back to 0; "7/25" still
        // gives month 7.
        val parts = expiryDate.orEmpty().split("/")
        return CreditCard().apply {
            ccNumber = cardNumber.orEmpty().replace(" ", "")
            expiresMonth = parts.getOrNull(0)?.toIntOrNull() ?: 0
            expiresYear = parts.getOrNull(1)?.toIntOrNull()?.let { 2000 + it } ?: 0
            setCvv(securityCode.orEmpty())
            name = nameOnCard
            isPreferred = makePreferred
        }
    }

    /**
     * expirationYear % 100 keeps two digits, so 2025 shows as 25; a null cardLast4 leaves just
     * "x-".
     */
    companion object {
        /** A saved card shown for editing: masked number "x-1234", expiry "07/25", no security code. */
        @JvmStatic
        fun fromBraintreePaymentMethod(method: BraintreePaymentMethod): CreditCardPaymentData =
                CreditCardPaymentData(
                        isExistingCard = true,
                        cardNumber = "x-" + method.cardLast4.orEmpty(),
                        expiryDate = String.format("%02d/%02d", method.expirationMonth, method.expirationYear % 100),
                        nameOnCard = method.cardholderName
                )
    }
}
