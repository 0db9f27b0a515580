/*
 * Checks a single address field: it passes when the field's current value has at least one
 * non-whitespace character, and fails with the shared "field required" string.
 */
package com.dortavan.common.address.validator

import com.dortavan.common.R
import com.dortavan.common.address.AddressField
import com.dortavan.common.util.getResourceString

/**
 * The field must not be empty or blank.
 */
class IsRequiredRule(field: AddressField) : AddressFieldValidationRule(field) {
    /**
     * A null value counts as blank, so a field never set fails the check.
     */
    override fun isValid(): Boolean = !target.data.value.isNullOrBlank()
    override fun getErrorMessage(): String = getResourceString(R.string.field_required)
}
