/*
 * Four singleton states telling whether payment methods were loaded, exist, and one is chosen.
 */
package com.dortavan.common.viewmodel

sealed interface PaymentStatus {
    object NotRetrieved : PaymentStatus
    object NoPaymentMethods : PaymentStatus
    object NoPaymentMethodSelected : PaymentStatus
    object PaymentMethodSelected : PaymentStatus
}
