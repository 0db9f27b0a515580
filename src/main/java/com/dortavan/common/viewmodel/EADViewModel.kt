/*
 * Loads the estimated arrival dates of a SKU for the ZIP code stored on the device and publishes
 * them as an ApiResult. Each new request disposes the one before it, so only the latest answer
 * reaches the observers. Clearing the ViewModel disposes the last request.
 */
package com.dortavan.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.product.EADItem
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.util.getStoredZipCode
import io.reactivex.disposables.Disposable

/**
 * The estimated arrival date of a sku at the member's ZIP code.
 */
class EADViewModel(private val dataLayer: DataLayer) : ViewModel() {

    /**
     * Builds its own data layer when the framework creates the ViewModel without arguments.
     */
    constructor() : this(DataLayerFactory().dataLayer)

    private val eadInfo = MutableLiveData<ApiResult<List<EADItem>>>()
    private var request: Disposable? = null

    fun observeEADInfo(): LiveData<ApiResult<List<EADItem>>> = eadInfo

    /** Null when no ZIP code is known (nothing is asked). */
    fun requestEADInfo(skuId: String): Disposable? {
        val zipCode = getStoredZipCode()
        // An empty ZIP code counts the same as a missing one: no Loading state is posted and the
        // LiveData keeps its last value.
        if (zipCode.isNullOrEmpty()) return null
        // A slower earlier request for another SKU must not overwrite the answer to this one.
        request?.dispose()
        eadInfo.value = ApiResult.Loading(true)
        // A response without data becomes a Failure that carries the server's error response; a
        // thrown error becomes a Failure that carries the Throwable.
        return dataLayer.getEADInfo(skuId, zipCode).subscribe(
                { response ->
                    eadInfo.value = response.data?.let { ApiResult.Success(it) } ?: ApiResult.Failure(null, response.errorResponse)
                },
                { error -> eadInfo.value = ApiResult.Failure(error) }
        ).also { request = it }
    }

    override fun onCleared() {
        request?.dispose()
    }
}
