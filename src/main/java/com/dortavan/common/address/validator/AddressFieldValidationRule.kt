package com.dortavan.common.address.validator

import com.dortavan.common.address.AddressField

/**
 * A check on one address field, with the message shown when it fails.
 */
abstract class AddressFieldValidationRule(val target: AddressField) {
    abstract fun isValid(): Boolean
    abstract fun getErrorMessage(): String
}
