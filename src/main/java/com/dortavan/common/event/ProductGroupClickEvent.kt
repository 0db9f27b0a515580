package com.dortavan.common.event

import com.lanvolix.ruelala.data.store.ChildEvent

/** Posted when a product group of a boutique is tapped. */
class ProductGroupClickEvent(val event: ChildEvent)
