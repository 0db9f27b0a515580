package com.dortavan.common.viewmodel.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.GetShoppedProductsResponse
import io.reactivex.disposables.CompositeDisposable

/**
 * The products other members shopped along with a product.
 */
class MembersShoppedViewModel(private val dataLayer: DataLayer) : ViewModel() {

    constructor() : this(DataLayerFactory().dataLayer)

    private val shoppedProducts = MutableLiveData<ApiResult<GetShoppedProductsResponse>>()
    private val disposables = CompositeDisposable()

    fun observeShoppedProducts(): LiveData<ApiResult<GetShoppedProductsResponse>> = shoppedProducts

    fun fetchShoppedProducts(productId: String) {
        disposables.add(dataLayer.getShoppedProducts(productId).subscribe(
                { response ->
                    shoppedProducts.value = if (response.isSuccessResponse() && response.data != null) ApiResult.Success(response)
                    else ApiResult.Failure(null, response.errorResponse)
                },
                { error -> shoppedProducts.value = ApiResult.Failure(error) }
        ))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
