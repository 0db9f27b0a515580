package com.dortavan.common.address

/**
 * Type to describe action for managing addresses.
 */
enum class AddressUpdateType {
    /**
     * Create posts a new address. Update puts changes to an existing one.
     */
    Create,
    Update
}
