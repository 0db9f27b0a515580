/*
 * Checkout events that CheckoutPageViewModel posts on its analytics live data. The data classes
 * carry what each event reports; the objects carry nothing.
 */
package com.dortavan.common.viewmodel

import com.lanvolix.ruelala.data.model.cart.Cart
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.order.CompletedOrder

/**
 * Checkout events the page tracks.
 */
sealed interface CheckoutAnalyticsEvent {
    data class ItemRemoved(val item: ShipmentItem) : CheckoutAnalyticsEvent
    data class ItemQuantityChanged(val item: ShipmentItem, val quantity: Int) : CheckoutAnalyticsEvent
    /**
     * Objects are singletons, so two posts of the same event are equal to each other.
     */
    object ShippingUpSellTracked : CheckoutAnalyticsEvent
    data class OrderCompleted(val completedOrder: CompletedOrder) : CheckoutAnalyticsEvent
    object InternationalCheckoutTapped : CheckoutAnalyticsEvent
    data class CheckoutScreen(val cart: Cart?, val orderId: Long?) : CheckoutAnalyticsEvent
}
