/*
 * Singleton stages of order placement: not started, in progress, completed.
 */
package com.dortavan.common.viewmodel

sealed interface PlaceOrderState {
    object NotYetStarted : PlaceOrderState
    object InProgress : PlaceOrderState
    object Completed : PlaceOrderState
}
