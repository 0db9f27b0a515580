/*
 * Checks that an expiry-date field holds a month from 01 to 12, a slash and exactly two year
 * digits; the constructor rejects any other field type.
 */
package com.dortavan.common.payment.validator

import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.dortavan.common.R
import com.dortavan.common.payment.PaymentField
import com.dortavan.common.util.getResourceString
import java.util.regex.Pattern

class ExpiryDateValidationRule(field: PaymentField) : PaymentFieldValidationRule(field) {

    init {
        require(field.fieldType == PaymentFieldType.ExpiryDate)
    }

    /**
     * A month of 00 or 13, a one-digit month or a four-digit year fails to match.
     */
    private val expression = "^(0[1-9]|1[0-2])\\/\\d{2}$"
    private val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)

    override fun getErrorMessage() = getResourceString(R.string.expiry_date_invalid)

    override fun isValid(): Boolean {
        val expiryDate = target.data.value
        return (expiryDate != null && pattern.matcher(expiryDate).matches())
    }
}
