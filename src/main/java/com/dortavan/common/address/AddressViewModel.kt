/*
 * Backs an address entry form whose field values live in AddressViewData, with two mediators that
 * recompute validity and whether anything changed each time a field's data emits. Assigning
 * address normalizes its preferred flag, stores a copy as the comparison baseline, pushes it into
 * the form and recomputes whether the preferred option shows. Edits then flow back into address
 * through onAddressInputUpdate. Postal-code lookup through Geocoder and Place autocomplete both
 * write into the form fields, which in turn trigger the same mediators.
 */
package com.dortavan.common.address

import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.places.api.model.Place
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.address.AddressFieldType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressViewModel(
    private val params: AddressViewModelParams
) : ViewModel() {

    /**
     * Every assignment runs updateBinding, so setting an address also resets the baseline that
     * addressIsUpdated compares against.
     */
    var address: Address = Address()
        set(value) {
            field = value
            updateBinding()
        }
    /**
     * Fixed at construction and true only for a shipping form when no shipping addresses exist
     * yet.
     */
    private val isFirstShippingAddress = !params.isBillingAddress && params.existingShippingAddresses.isEmpty()
    private var originalAddress = Address()

    // Live data fields
    private val nextFocusedFieldLiveData = MutableLiveData<AddressFieldType>()
    /**
     * Must stay declared after isFirstShippingAddress, since its initial value reads that property
     * while address is still the default Address().
     */
    private val addressPreferredVisibilityLiveData = MutableLiveData(isPreferredOptionVisible())
    private val isStateAndCityFetchedLiveData = MutableLiveData<Boolean>()

    val addressDataBinding: AddressViewData = AddressViewData()
    val addressPreferredVisibility: LiveData<Boolean> get() = addressPreferredVisibilityLiveData
    val nextFocusedField: LiveData<AddressFieldType> get() = nextFocusedFieldLiveData
    val isStateAndCityFetched: LiveData<Boolean> get() = isStateAndCityFetchedLiveData
    val addressIsValid: MediatorLiveData<Boolean>
    val addressIsUpdated: MediatorLiveData<Boolean>

    init {

        // Observer to check if all the fields in the address are valid
        addressIsValid = MediatorLiveData<Boolean>().apply {
            // Adds one source per field, but each emission re-checks every field, so the value is
            // true only when all fields are valid.
            AddressFieldType.values().forEach { fieldType ->
                val field = addressDataBinding.getFieldByAddressType(fieldType)
                this.addSource(field.data) {
                    val isValid = AddressFieldType.values()
                        .map { addressDataBinding.getFieldByAddressType(it) }
                        .all { it.isValid() }
                    value = isValid
                }
            }
            // A MediatorLiveData listens to its sources only while it has an active observer, so
            // this empty observer keeps validity tracked even when no UI observes it.
            observeForever { }
        }

        // Observer to check if the current address has been updated with any new values
        addressIsUpdated = MediatorLiveData<Boolean>().apply {
            AddressFieldType.values().forEach {
                this.addSource(addressDataBinding.getFieldByAddressType(it).data) { data ->
                    onAddressInputUpdate(it, data)
                    value = !address.isSameAddress(originalAddress)
                }
            }
            // The preferred toggle is not an AddressFieldType, so it needs its own source to copy
            // its value into address.
            this.addSource(addressDataBinding.getPreferred()) { preferred ->
                address.preferred = preferred
                value = !address.isSameAddress(originalAddress)
            }
        }
    }

    fun checkFieldValidity() {
        AddressFieldType.values().forEach {
            setFieldValidity(it)
        }
    }

    /**
     * Cleanup and validation run only when a field loses focus, so errors appear after leaving a
     * field rather than while typing.
     */
    fun fieldFocusChanged(addressFieldType: AddressFieldType, isNowFocused: Boolean) {
        if (!isNowFocused) {
            cleanFinalFieldValue(addressFieldType)
            setFieldValidity(addressFieldType)
        }
    }

    // Hidden for billing addresses, the first shipping address, and saved addresses unless they are saved as not preferred
    private fun isPreferredOptionVisible(): Boolean = !params.isBillingAddress && (!isFirstShippingAddress) &&
        (params.isBillingAddress || address.id == null ||
            (address.id?.isNotEmpty() == true && address.preferred == false))

    /*
     * Stores the new value in the address and, once the field is valid, restores its helper text or clears its error.
     */
    private fun onAddressInputUpdate(fieldType: AddressFieldType, newValue: String?) {
        address.updateAddressField(fieldType, newValue)
        val field = addressDataBinding.getFieldByAddressType(fieldType)
        // Invalid fields are left alone here; errors are only shown through applyValidation.
        if (field.isValid()) {
            if (field.helperText != null) {
                field.helperText.value = field.helperTextString
            } else {
                field.fieldError.value = null
            }
        }
    }

    private fun updateBinding() {
        // A first shipping address is always preferred; otherwise a null preferred becomes false,
        // so the baseline never holds null.
        if (isFirstShippingAddress) {
            address.preferred = true
        } else {
            address.preferred = address.preferred ?: false
        }
        // The snapshot is taken after normalizing preferred, so that normalization alone does not
        // count as an update.
        originalAddress = Address(address)
        addressDataBinding.update(address)
        addressPreferredVisibilityLiveData.value = isPreferredOptionVisible()
    }

    private fun cleanFinalFieldValue(addressFieldType: AddressFieldType) {
        val field = addressDataBinding.getFieldByAddressType(addressFieldType)
        // Trims the value, and for State also upper-cases it, for example " ny " becomes "NY";
        // each assignment emits to both mediators.
        field.data.value = field.data.value?.trim()
        if (addressFieldType == AddressFieldType.State) {
            field.data.value = field.data.value?.toUpperCase()
        }
    }

    private fun setFieldValidity(addressFieldType: AddressFieldType) {
        val field = addressDataBinding.getFieldByAddressType(addressFieldType)
        field.applyValidation()
    }

    /**
     * The empty handler drops any exception, so a failed lookup leaves the fields unchanged and
     * isStateAndCityFetched unset; the returned Job lets the caller cancel or await it.
     */
    fun getStateAndCity(geocoder: Geocoder): Job = viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
        val zipCode = addressDataBinding.getPostalCodeField().data.value ?: return@launch
        // The blocking geocoder call runs on the IO dispatcher and asks for at most one match.
        val addresses = withContext(Dispatchers.IO) {
            geocoder.getFromLocationName(zipCode, 1)
        }
        if (addresses.isNotEmpty()) {
            // We will only set the state and city if it is not currently set.
            addressDataBinding.getStateField().data.apply {
                if (this.value.isNullOrEmpty()) {
                    // Looks up the lower-cased adminArea in statesAbbreviations and falls back to
                    // the lower-cased countryName when adminArea is null or has no entry.
                    value = addresses[0].adminArea?.let { statesAbbreviations[it.toLowerCase()] }
                        ?: statesAbbreviations[addresses[0].countryName.toLowerCase()]
                }
            }
            addressDataBinding.getCityField().data.apply {
                if (this.value.isNullOrEmpty()) {
                    value = addresses[0].locality ?: addresses[0].subAdminArea
                }
            }
            // Set only when the geocoder returned at least one result.
            isStateAndCityFetchedLiveData.value = true
        }
    }

    fun updateAddress(place: Place) {
        // If the place has no address components, every lookup below yields an empty string.
        val components = place.addressComponents?.asList().orEmpty()
        val streetNum = components.firstOrNull { it.types.contains(STREET_NUMBER) }?.name.orEmpty()
        val route = components.firstOrNull { it.types.contains(ROUTE) }?.name.orEmpty()
        val city = components.firstOrNull { it.types.contains(LOCALITY) }?.name.orEmpty()
        // Uses shortName for the state, unlike the other components, which use name.
        val state = components.firstOrNull { it.types.contains(ADMINISTRATIVE_AREA_LEVEL_1) }?.shortName.orEmpty()
        val zipCode = components.firstOrNull { it.types.contains(POSTAL_CODE) }?.name.orEmpty()

        // For example "12" and "Main St" give "12 Main St"; with both missing the line is a single
        // space. These fields are always overwritten, whereas the geocoder path fills only empty
        // ones.
        addressDataBinding.getAddressLine1Field().data.value = "$streetNum $route"
        addressDataBinding.getPostalCodeField().data.value = zipCode
        addressDataBinding.getCityField().data.value = city
        addressDataBinding.getStateField().data.value = state

        // Focus moves to the first empty field in this order; if all are filled it returns to
        // AddressLine1.
        nextFocusedFieldLiveData.value = when {
            addressDataBinding.getAddressLine2Field().data.value.isNullOrEmpty() -> AddressFieldType.AddressLine2
            addressDataBinding.getPhoneNumberField().data.value.isNullOrEmpty() -> AddressFieldType.PhoneNumber
            addressDataBinding.getFirstNameField().data.value.isNullOrEmpty() -> AddressFieldType.FirstName
            addressDataBinding.getLastNameField().data.value.isNullOrEmpty() -> AddressFieldType.LastName
            else -> AddressFieldType.AddressLine1
        }
    }

    companion object {
        /**
         * These strings are matched against each component's types list.
         */
        private const val STREET_NUMBER = "street_number"
        private const val ROUTE = "route"
        private const val LOCALITY = "locality"
        private const val ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1"
        private const val POSTAL_CODE = "postal_code"
    }
}
