package com.dortavan.common.event

/** Posted when the cart's contents have changed. */
class CartUpdatedEvent
