/*
 * Lists the states of address retrieval and selection as singleton objects.
 */
package com.dortavan.common.viewmodel

sealed interface AddressStatus {
    object NotRetrieved: AddressStatus
    object NoAddresses: AddressStatus
    object NoAddressSelected: AddressStatus
    object AddressSelected: AddressStatus
}
