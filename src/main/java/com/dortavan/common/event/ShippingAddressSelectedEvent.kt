package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.address.Address

/** Posted when a shipping address has been chosen. */
class ShippingAddressSelectedEvent(val shippingAddress: Address?)
