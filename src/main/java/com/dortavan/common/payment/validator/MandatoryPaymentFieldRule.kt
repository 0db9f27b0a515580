/*
 * Fails a required field whose value is null or empty, and always passes optional ones. The error
 * text is picked per field type, and because the when must cover every PaymentFieldType, a new
 * type needs a message here.
 */
package com.dortavan.common.payment.validator

import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.dortavan.common.R
import com.dortavan.common.payment.PaymentField
import com.dortavan.common.util.getResourceString

class MandatoryPaymentFieldRule(field: PaymentField) : PaymentFieldValidationRule(field) {

    /**
     * Whitespace-only text passes, since isNullOrEmpty checks only null and length.
     */
    override fun isValid() = if (target.isRequired) !(target.data.value.isNullOrEmpty()) else true

    override fun getErrorMessage() = getResourceString(
        when (target.fieldType) {
            PaymentFieldType.SecurityCode -> R.string.error_empty_security_code_and_cvv
            PaymentFieldType.CardNumber -> R.string.error_empty_card_number
            PaymentFieldType.NameOnCard -> R.string.error_empty_name_on_card
            PaymentFieldType.ExpiryDate -> R.string.error_empty_expiry_date
        }
    )
}
