package com.lanvolix.ruelala.data.event

/**
 * Posted when the bag's item count has been refreshed.
 */
class CartCountUpdatedEvent(val count: Int)
