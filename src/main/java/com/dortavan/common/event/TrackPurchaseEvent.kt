package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.offer.Offer

/** Posted for the purchase trackers; type 0 before and 1 after the payment tracking. */
class TrackPurchaseEvent(val type: Int, val orderId: Long, val offer: Offer)
