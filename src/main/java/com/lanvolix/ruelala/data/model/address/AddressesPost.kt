/*
 * Request body for address writes, with every field nullable. The no-argument constructor leaves
 * them all null, so only the fields set afterwards carry values. The Address constructor copies
 * every field except id.
 */
package com.lanvolix.ruelala.data.model.address

/**
 * Body of an address create/update: the address fields, or only [preferred] when just that changes.
 */
class AddressesPost() {
    var firstName: String? = null
    var lastName: String? = null
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var postalCode: String? = null
    var country: String? = null
    var phoneNumber: String? = null
    var preferred: Boolean? = null

    constructor(address: Address) : this() {
        firstName = address.firstName
        lastName = address.lastName
        address1 = address.address1
        address2 = address.address2
        city = address.city
        state = address.state
        postalCode = address.postalCode
        // A null country is sent as "US".
        country = address.country ?: "US"
        phoneNumber = address.phoneNumber
        preferred = address.preferred
    }
}
