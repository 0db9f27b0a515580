/*
 * Fetches the product catalog list and its categories from the catalog API, each in two forms. The
 * Observable methods run the call through the IO scheduler transformer and turn the Retrofit
 * Result into the typed response with ApiErrorProcessor. They then apply the general retry
 * transformer. The suspend methods pass the raw API result to process inside retryIO and return an
 * ApiResponse wrapper.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.retryIO
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.ProductsCatalogService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.request.ProductsCategoriesRequest
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCategoriesResponse

import io.reactivex.Observable

import retrofit2.adapter.rxjava2.Result

class ProductsCatalogHelper constructor(
    private val api: ProductsCatalogService.ProductsCatalogApi
) {
    fun getProductsCatalogProductList(request: ProductsCatalogRequest): Observable<GetProductsCatalogResponse> {
        return api.getProducts(request.getQueries())
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { productResponse: Result<GetProductsCatalogResponse> ->
                val response = ApiErrorProcessor.processApiResponse(productResponse, GetProductsCatalogResponse::class.java)
                // A null result from processApiResponse makes !! throw inside flatMap, and RxJava
                // delivers that as onError, so it reaches the retry transformer composed below
                // like any other failure.
                Observable.just(response!!)
            }
            .compose(RetryTransformer.applyGeneralRetryWhen())
    }

    suspend fun getCatalogProductsList(request: ProductsCatalogRequest): ApiResponse<GetProductsCatalogResponse> =
        retryIO {
            // The API call sits inside the block, so each time retryIO runs the block a fresh
            // request is issued rather than reusing an earlier one.
            process(api.getProductsList(request.getQueries()))
        }

    fun getProductsCatalogCategories(request: ProductsCategoriesRequest): Observable<GetProductsCategoriesResponse> {
        return api.getCategories(request.getQueries())
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { categoriesResponse: Result<GetProductsCategoriesResponse> ->
                val response = ApiErrorProcessor.processApiResponse(categoriesResponse, GetProductsCategoriesResponse::class.java)
                // As with the product list, a null processed response surfaces as an error before
                // the retry stage instead of as an emitted item.
                Observable.just(response!!)
            }
            .compose(RetryTransformer.applyGeneralRetryWhen())
    }

    suspend fun getProductCategories(request: ProductsCategoriesRequest): ApiResponse<GetProductsCategoriesResponse> =
        retryIO {
            process(api.getProductCategories(request.getQueries()))
        }
}
