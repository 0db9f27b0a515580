/*
 * Enumerates the four kinds of payment card field, carrying no other data.
 */
package com.lanvolix.ruelala.data.model.payments

enum class PaymentFieldType {
    CardNumber,
    ExpiryDate,
    SecurityCode,
    NameOnCard
}
