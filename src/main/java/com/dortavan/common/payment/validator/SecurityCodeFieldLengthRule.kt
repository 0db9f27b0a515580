/*
 * Checks the security-code length against the card brand detected from a separate card-number
 * field, so this rule reads two fields. The constructor requires both field types to match, which
 * stops the arguments from being swapped.
 */
package com.dortavan.common.payment.validator

import com.lornelio.ruelala.core.extensions.digitsOnly
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.dortavan.common.R
import com.dortavan.common.payment.PaymentField
import com.dortavan.common.util.getResourceString

class SecurityCodeFieldLengthRule(securityCodeField: PaymentField, val cardNumberField: PaymentField) : PaymentFieldValidationRule(securityCodeField) {
    init {
        require(securityCodeField.fieldType == PaymentFieldType.SecurityCode)
        require(cardNumberField.fieldType == PaymentFieldType.CardNumber)
    }

    override fun isValid(): Boolean {
        // A null result counts as length 0.
        val securityCodeLength = target.data.value.digitsOnly()?.length ?: 0
        val cardNumber = cardNumberField.data.value
        // With no card number there is no brand to test against, so the code passes.
        if (cardNumber.isNullOrEmpty()) {
            return true
        }
        val type = CreditCard.CreditCardType.detect(cardNumber)
        // Four digits are needed for American Express and three for any other detected brand. An
        // unrecognized number fails whatever the code length.
        return when (type) {
            CreditCard.CreditCardType.AMERICAN_EXPRESS -> securityCodeLength == 4
            CreditCard.CreditCardType.UNKNOWN -> false
            else -> securityCodeLength == 3
        }
    }

    override fun getErrorMessage(): String = getResourceString(R.string.security_code_invalid)
}
