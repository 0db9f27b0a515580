/*
 * Holds one address input's text and error text as LiveData, plus an ordered list of validation
 * rules. A required field gets an IsRequiredRule at construction; more rules can be appended
 * later. Callers check the field with isValid, or call applyValidation to publish the first
 * failing rule's message into fieldError.
 */
package com.dortavan.common.address

import androidx.lifecycle.MutableLiveData
import com.lanvolix.ruelala.data.model.address.AddressFieldType
import com.dortavan.common.address.validator.AddressFieldValidationRule
import com.dortavan.common.address.validator.IsRequiredRule

data class AddressField(val fieldType: AddressFieldType, val isRequired: Boolean, val data: MutableLiveData<String> = MutableLiveData(),
                        val fieldError: MutableLiveData<String> = MutableLiveData(),
                        val helperText: MutableLiveData<String>? = null, val helperTextString: String? = null) {
    /**
     * Rules are checked in insertion order, so the first rule added decides which message is shown
     * when several fail.
     */
    val validationRules: MutableList<AddressFieldValidationRule> = mutableListOf()

    init {
        if (this.isRequired) validationRules.add(IsRequiredRule(this))
        // Helper text is set only when both the LiveData and the string are given; otherwise
        // helperText keeps its initial value.
        if (helperText != null && helperTextString != null) helperText.value = helperTextString
    }

    fun isValid(): Boolean = validationRules.all { it.isValid() }

    private fun getValidationErrorMessage(): String? =
            validationRules.firstOrNull { !it.isValid() }?.getErrorMessage()

    fun applyValidation() {
        // The rules are evaluated twice, once in isValid and again to find the message. A null
        // value clears any error shown earlier.
        if (!isValid()) fieldError.value = getValidationErrorMessage() else fieldError.value = null
    }
}
