/*
 * Tracks the cart item count and order id in memory, refreshes the count from the data layer and
 * posts a CartCountUpdatedEvent on each successful refresh.
 */
package com.lanvolix.ruelala.data.model.cart

import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.event.CartCountUpdatedEvent
import com.lanvolix.ruelala.data.remote.DataLayerFactory

class LocalCart {
    private var dataLayer: DataLayer? = null

    /**
     * incrementCartCount changes this value without posting an event; only refreshCartItemCount
     * broadcasts it.
     */
    var cartCount = 0
    var orderId: String? = null

    fun refreshCartItemCount() {
        getDataManager().getCartItemCount().subscribe(
            { response ->
                if (response.isSuccessResponse()) {
                    cartCount = response.data.count
                    EventManager.post(CartCountUpdatedEvent(cartCount))
                }
            },

            {
                // Errors are ignored; the previous cart count is kept
            }
        )
    }

    /**
     * Gets the data layer from the factory on the first call and reuses it afterwards.
     */
    private fun getDataManager(): DataLayer {
        if (dataLayer == null) {
            dataLayer = DataLayerFactory().getDataLayer()
        }

        return dataLayer!!
    }

    fun incrementCartCount(qty: Int) {
        // A later successful refresh overwrites this local adjustment with the fetched count.
        this.cartCount += qty
    }
}
