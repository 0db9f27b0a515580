/*
 * Sends address create or update requests and reports their progress and outcome through a single
 * LiveData of ApiResult. onAddressSave chooses POST or PUT based on the update type. Each call
 * runs in viewModelScope and emits Loading(true). On a response it emits Loading(false), then
 * Success with the returned address or Failure with the exception and error response. If the
 * request throws, the exception handler only emits Loading(false), so observers see no Failure for
 * that save.
 */
package com.dortavan.common.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AddressUpdateViewModel constructor( val apiFactory: DataLayerFactory): ViewModel() {

    /**
     * Loading flags and results share this one stream, so the observer must tell them apart by
     * type; each new value replaces the previous one.
     */
    private val addressUpdateActionLiveData = MutableLiveData<ApiResult<Address>>()
    val addressUpdateActionStatus: LiveData<ApiResult<Address>>
        get() = addressUpdateActionLiveData

    private val addressApiErrorHandler = CoroutineExceptionHandler { _, _ ->
        setLoadingStatus(false)
    }

    /**
     * original is used only on the Update path, where it decides how much of the address is sent.
     */
    fun onAddressSave(address: Address, updateType: AddressUpdateType, original: Address? = null) {
        when (updateType) {
            AddressUpdateType.Update -> putUpdateAddress(address, original)
            AddressUpdateType.Create -> postNewAddress(address)
        }
    }

    private fun postNewAddress(address: Address) = viewModelScope.launch(addressApiErrorHandler) {
        setLoadingStatus(true)
        when (val response = apiFactory.getDataLayer().postNewAddress(AddressesPost(address))) {
            is ApiResponse.Success -> {
                setLoadingStatus(false)
                addressUpdateActionLiveData.value = ApiResult.Success(response.value.data)
            }
            is ApiResponse.Failure -> {
                setLoadingStatus(false)
                addressUpdateActionLiveData.value = ApiResult.Failure(response.exception, response.errorResponse)
            }
        }
    }

    private fun putUpdateAddress(address: Address, original: Address?) {
        // If the edit differs from the original only in preferred, the request is built without
        // the address and carries only preferred; for example, marking an unchanged address as
        // preferred.
        val addressPost = if (address.isSameAddressIgnoringPreferred(original)) {
            AddressesPost().also { it.preferred = address.preferred }
        } else {
            AddressesPost(address)
        }

        viewModelScope.launch(addressApiErrorHandler) {
            setLoadingStatus(true)
            // The PUT targets the id of the edited address, not the id of original.
            when (val response = apiFactory.getDataLayer().putAddressUpdate(address.id, addressPost)) {
                is ApiResponse.Success -> {
                    setLoadingStatus(false)
                    addressUpdateActionLiveData.value = ApiResult.Success(response.value.data)
                }
                is ApiResponse.Failure -> {
                    setLoadingStatus(false)
                    addressUpdateActionLiveData.value = ApiResult.Failure(response.exception, response.errorResponse)
                }
            }
        }
    }

    /**
     * Wraps the flag in ApiResult.Loading and replaces whatever result the LiveData held.
     */
    private fun setLoadingStatus(isLoading: Boolean) {
        addressUpdateActionLiveData.value = ApiResult.Loading(isLoading)
    }

}
