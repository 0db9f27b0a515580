package com.dortavan.common.payment

import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.dortavan.common.payment.validator.ExpiryDateValidationRule
import com.dortavan.common.payment.validator.MandatoryPaymentFieldRule
import com.dortavan.common.payment.validator.SecurityCodeFieldLengthRule

/**
 * The card form's fields, as the layout binds them. Every field is required; the expiry must read
 * MM/YY and the security code must fit the card type.
 */
class PaymentViewData {
    val cardNumberField = PaymentField(PaymentFieldType.CardNumber, true)
    val expiryDateField = PaymentField(PaymentFieldType.ExpiryDate, true)
    val securityCodeField = PaymentField(PaymentFieldType.SecurityCode, true)
    val nameOnCardField = PaymentField(PaymentFieldType.NameOnCard, true)

    init {
        listOf(cardNumberField, expiryDateField, securityCodeField, nameOnCardField).forEach {
            it.validationRules.add(MandatoryPaymentFieldRule(it))
        }
        expiryDateField.validationRules.add(ExpiryDateValidationRule(expiryDateField))
        securityCodeField.validationRules.add(SecurityCodeFieldLengthRule(securityCodeField, cardNumberField))
    }

    fun getFieldByPaymentFieldType(fieldType: PaymentFieldType): PaymentField = when (fieldType) {
        PaymentFieldType.CardNumber -> cardNumberField
        PaymentFieldType.ExpiryDate -> expiryDateField
        PaymentFieldType.SecurityCode -> securityCodeField
        PaymentFieldType.NameOnCard -> nameOnCardField
    }

    /** Shows the given data in the fields. */
    fun update(paymentData: CreditCardPaymentData) {
        PaymentFieldType.values().forEach { getFieldByPaymentFieldType(it).data.value = paymentData.getField(it) }
    }
}
