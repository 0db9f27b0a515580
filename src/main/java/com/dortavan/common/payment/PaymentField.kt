package com.dortavan.common.payment

import androidx.lifecycle.MutableLiveData
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.dortavan.common.payment.validator.PaymentFieldValidationRule

/**
 * One input of the card form: its value, the error shown under it, and its validation rules
 * (checked in the order added; the first failing one gives the error).
 */
data class PaymentField(val fieldType: PaymentFieldType, val isRequired: Boolean,
                        val data: MutableLiveData<String> = MutableLiveData(),
                        val fieldError: MutableLiveData<String> = MutableLiveData()) {

    val validationRules: MutableList<PaymentFieldValidationRule> = mutableListOf()

    fun isValid(): Boolean = validationRules.all { it.isValid() }

    fun applyValidation() {
        fieldError.value = validationRules.firstOrNull { !it.isValid() }?.getErrorMessage()
    }
}
