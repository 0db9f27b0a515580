package com.dortavan.common.address

import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.payments.BillingAddress

/**
 * Copies the form's address into a card's billing address; a null address leaves it empty.
 */
fun BillingAddress.populate(address: Address?) {
    address ?: return
    firstName = address.firstName
    lastName = address.lastName
    address1 = address.address1
    address2 = address.address2
    city = address.city
    state = address.state
    postalCode = address.postalCode
    country = address.country
    phoneNumber = address.phoneNumber
}
