/*
 * Loads the first products of one boutique for a home-page carousel. The result is posted paired
 * with the TopLevelEvent it was requested for. Each request starts its own coroutine and writes to
 * the same live data. When several carousels use one instance, the observer tells replies apart by
 * the paired event, and replies arrive in whatever order they finish.
 */
package com.dortavan.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.store.TopLevelEvent
import kotlinx.coroutines.launch

/**
 * The products of a boutique's carousel on the home page: the first page of the boutique's
 * catalog, handed back with the boutique it belongs to.
 */
class CatalogProductsListViewModel : ViewModel() {

    private val carouselProducts = MutableLiveData<Pair<ApiResult<List<RGGProduct>>, TopLevelEvent>>()

    fun observeCarouselProductsListLiveData(): LiveData<Pair<ApiResult<List<RGGProduct>>, TopLevelEvent>> = carouselProducts

    fun requestCarouselProductsList(event: TopLevelEvent) {
        // Page 0 with a page size of CAROUSEL_PAGE_SIZE gives the first ten products. The boutique
        // filter is the event id converted to text.
        val request = ProductsCatalogRequest.ProductsCatalogRequestBuilder()
            .setPage(0)
            .setPageSize(CAROUSEL_PAGE_SIZE)
            .setBoutiqueFilter(event.id.toString())
            .build()
        viewModelScope.launch {
            val result: ApiResult<List<RGGProduct>> = try {
                // A success with no data becomes an empty Success, not a Failure. An exception
                // thrown by the call becomes a Failure. In every case a pair is posted.
                when (val response = DataLayerFactory().dataLayer.getCatalogProductsList(request)) {
                    is ApiResponse.Success -> ApiResult.Success(response.value.data ?: emptyList())
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
            carouselProducts.value = Pair(result, event)
        }
    }

    companion object {
        private const val CAROUSEL_PAGE_SIZE = 10
    }
}
