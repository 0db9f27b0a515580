/*
 * Holds one AddressField per AddressFieldType plus a preferred flag, all as LiveData that the form
 * layout binds to. update copies an Address into them. Getters give the layout and validators
 * direct access to each field.
 */
package com.dortavan.common.address

import androidx.lifecycle.MutableLiveData
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.address.AddressFieldType

/**
 * The address form's fields, as the layout binds them. All but the second address line are
 * required; the phone number shows a helper text until it has an error.
 */
class AddressViewData {
    /**
     * Every AddressFieldType value gets a field when the object is built, so getValue in
     * getFieldByAddressType does not fail for any type.
     */
    private val fields = AddressFieldType.values().associateWith { type ->
        when (type) {
            AddressFieldType.AddressLine2 -> AddressField(type, false)
            // Only the phone field has a helper-text LiveData, filled from PHONE_HELPER.
            AddressFieldType.PhoneNumber -> AddressField(type, true, helperText = MutableLiveData(), helperTextString = PHONE_HELPER)
            else -> AddressField(type, true)
        }
    }
    /**
     * Starts as false so the bound control has a value before any address is shown.
     */
    private val preferred = MutableLiveData<Boolean>(false)

    fun getFieldByAddressType(fieldType: AddressFieldType): AddressField = fields.getValue(fieldType)

    fun getFirstNameField() = getFieldByAddressType(AddressFieldType.FirstName)
    fun getLastNameField() = getFieldByAddressType(AddressFieldType.LastName)
    fun getAddressLine1Field() = getFieldByAddressType(AddressFieldType.AddressLine1)
    fun getAddressLine2Field() = getFieldByAddressType(AddressFieldType.AddressLine2)
    fun getCityField() = getFieldByAddressType(AddressFieldType.City)
    fun getStateField() = getFieldByAddressType(AddressFieldType.State)
    fun getPostalCodeField() = getFieldByAddressType(AddressFieldType.PostalCode)
    fun getPhoneNumberField() = getFieldByAddressType(AddressFieldType.PhoneNumber)
    fun getPreferred(): MutableLiveData<Boolean> = preferred

    /** Shows the address in the fields. */
    fun update(address: Address) {
        // LiveData.setValue must run on the main thread, so update has to be called from there.
        getFirstNameField().data.value = address.firstName
        getLastNameField().data.value = address.lastName
        getAddressLine1Field().data.value = address.address1
        getAddressLine2Field().data.value = address.address2
        getCityField().data.value = address.city
        getStateField().data.value = address.state
        getPostalCodeField().data.value = address.postalCode
        getPhoneNumberField().data.value = address.phoneNumber
        // A null preferred flag on the address shows as false, not null.
        preferred.value = address.preferred ?: false
    }

    private companion object {
        const val PHONE_HELPER = "For delivery questions only"
    }
}
