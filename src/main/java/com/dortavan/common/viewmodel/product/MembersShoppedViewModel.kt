/*
 * Fetches the products other members shopped along with a product, in a coroutine, and publishes
 * the whole response as an ApiResult. No Loading state is posted, so observers see only the
 * outcome. Both a failed response and a thrown exception become a Failure.
 */
package com.dortavan.common.viewmodel.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetShoppedProductsResponse
import kotlinx.coroutines.launch

/**
 * The products other members shopped along with a product. A response without data counts as a failure.
 */
class MembersShoppedViewModel(private val dataLayer: DataLayer) : ViewModel() {

    constructor() : this(DataLayerFactory().dataLayer)

    private val shoppedProducts = MutableLiveData<ApiResult<GetShoppedProductsResponse>>()

    fun observeShoppedProducts(): LiveData<ApiResult<GetShoppedProductsResponse>> = shoppedProducts

    fun fetchShoppedProducts(productId: String) {
        // The coroutine is cancelled together with the ViewModel, and a late result is then not
        // posted.
        viewModelScope.launch {
            shoppedProducts.value = try {
                when (val response = dataLayer.getShoppedProducts(productId)) {
                    is ApiResponse.Success ->
                        if (response.value.data != null) ApiResult.Success(response.value) else ApiResult.Failure(null)
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                // Exceptions thrown by the call become a Failure instead of propagating out of the
                // coroutine.
                ApiResult.Failure(e)
            }
        }
    }
}
