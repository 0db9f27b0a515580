/*
 * Names the address form fields, from first name to phone number.
 */
package com.lanvolix.ruelala.data.model.address

enum class AddressFieldType {
    FirstName,
    LastName,
    AddressLine1,
    AddressLine2,
    City,
    State,
    PostalCode,
    PhoneNumber
}
