/*
 * Names the store's property-change events. Each constant's propertyName equals its own name, and
 * matches() compares that name with a java.beans PropertyChangeEvent's property name.
 */
package com.dortavan.common.event

import java.beans.PropertyChangeEvent

enum class StorePropertyEvent(val propertyName: String){
    ADDED_ADDRESS("ADDED_ADDRESS"),
    SELECTED_SHIPPING_ADDRESS("SELECTED_SHIPPING_ADDRESS"),
    SELECTED_BILLING_ADDRESS("SELECTED_BILLING_ADDRESS"),
    SELECTED_CREDIT_CARD("SELECTED_CREDIT_CARD"),
    SELECTED_BRAINTREE_PAYMENT_METHOD("SELECTED_BRAINTREE_PAYMENT_METHOD"),
    ADDED_CREDIT_CARD_ADDRESS("ADDED_CREDIT_CARD_ADDRESS"),
    ADDED_CREDIT_CARD("ADDED_CREDIT_CARD"),
    GOOGLE_SIGN_IN_REQUEST("GOOGLE_SIGN_IN_REQUEST"),
    SCAN_CREDIT_CARD_REQUEST("SCAN_CREDIT_CARD_REQUEST");

    /**
     * The comparison is exact and case-sensitive, so an event whose property name is null never
     * matches.
     */
    fun matches(event: PropertyChangeEvent): Boolean {
        return this.propertyName == event.propertyName
    }
}
