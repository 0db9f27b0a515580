package com.dortavan.common.payment.validator

import com.dortavan.common.payment.PaymentField

/**
 * A check on one card form field, with the message shown when it fails.
 */
abstract class PaymentFieldValidationRule(val target: PaymentField) {
    abstract fun isValid(): Boolean
    abstract fun getErrorMessage(): String
}
