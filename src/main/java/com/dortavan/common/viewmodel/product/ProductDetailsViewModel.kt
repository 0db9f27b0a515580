/*
 * Loads one product through DataManager and publishes its state as LiveData: Loading first, then
 * Success with the response data or Failure with its exception. Exceptions thrown inside the
 * coroutine also become Failure through errorHandler. Callers observe first, then call
 * fetchProductDetails.
 */
package com.dortavan.common.viewmodel.product

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.Result
import com.lanvolix.ruelala.data.model.product.Product
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductDetailsViewModel : ViewModel() {

    private val dataManager = DataManager()
    private val productDetails = MutableLiveData<Result<Product>>()

    /**
     * Returns the mutable instance itself, so holders can also post values.
     */
    fun observeProductDetails(): MutableLiveData<Result<Product>> = productDetails

    /**
     * Catches uncaught exceptions from coroutines launched with it.
     */
    private val errorHandler = CoroutineExceptionHandler { _, error ->
        productDetails.postValue(Result.Failure(error))
    }

    /**
     * Each call launches a new coroutine without cancelling earlier ones. All of them are
     * cancelled when the ViewModel is cleared.
     */
    fun fetchProductDetails(productId: String): Job = viewModelScope.launch(errorHandler) {
        // postValue allows off-main-thread calls, but observers may see only the latest of rapid
        // posts.
        productDetails.postValue(Result.Loading(true))
        when (val response = dataManager.getProductDetails(productId)) {
            is ApiResponse.Success -> productDetails.postValue(Result.Success(response.value.data))
            is ApiResponse.Failure -> productDetails.postValue(Result.Failure(response.exception))
        }
    }
}
