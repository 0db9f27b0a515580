/*
 * Holds the existing shipping addresses and billing flag AddressViewModel reads.
 */
package com.dortavan.common.address

import com.lanvolix.ruelala.data.model.address.Address

data class AddressViewModelParams(
    val existingShippingAddresses: List<Address>,
    val isBillingAddress: Boolean = false
)
