package com.dortavan.common.payment

/**
 * Two values that tell a payment create apart from a payment update.
 */
enum class PaymentUpdateType {
    Create, Update
}
