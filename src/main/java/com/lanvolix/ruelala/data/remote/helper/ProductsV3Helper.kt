/*
 * Loads single products and similar, upsell and shopped products from the products API, keyed by a
 * product id or, for upsells, a business id. The Observable methods follow one chain: IO
 * schedulers, then ApiErrorProcessor turning the Retrofit Result into the typed response, then the
 * general retry transformer, which the upsell call leaves out. The suspend methods instead call
 * process on the API result inside retryIO and return an ApiResponse wrapper.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.retryIO
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.ProductsService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetProductResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsUpsellResponse
import com.lanvolix.ruelala.data.remote.response.GetShoppedProductsResponse
import com.lanvolix.ruelala.data.remote.response.GetSimilarProductsResponse

import io.reactivex.Observable

import retrofit2.adapter.rxjava2.Result

class ProductsV3Helper constructor(
    private val api: ProductsService.ProductsApi
) {
    fun getProduct(productId: String): Observable<GetProductResponse> {
        return api.getProduct(productId)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { productResponse: Result<GetProductResponse> ->
                val response = ApiErrorProcessor.processApiResponse(productResponse, GetProductResponse::class.java)
                // Because the retry transformer is composed after flatMap, a processing failure,
                // including the NullPointerException from !! on a null result, reaches it just as
                // a network error would.
                Observable.just(response!!)
            }
            .compose(RetryTransformer.applyGeneralRetryWhen())
    }

    suspend fun getProductV2(productId: String): ApiResponse<GetProductResponse> =
        retryIO {
            // getProductV2 and getProductDetails return the same response type but call different
            // API methods with the same product id.
            process(api.getProductV2(productId))
        }

    suspend fun getProductDetails(productId: String): ApiResponse<GetProductResponse> =
        retryIO {
            process(api.getProductDetails(productId))
        }

    fun getSimilarProducts(productId: String): Observable<GetSimilarProductsResponse> {
        return api.getSimilarProducts(productId)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { similarProductsResponse: Result<GetSimilarProductsResponse> ->
                val response = ApiErrorProcessor.processApiResponse(similarProductsResponse, GetSimilarProductsResponse::class.java)
                Observable.just(response!!)
            }
            .compose(RetryTransformer.applyGeneralRetryWhen())
    }

    // Upsell requests are not retried.
    fun getUpsellProducts(businessId: String): Observable<GetProductsUpsellResponse> {
        return api.getUpsellProducts(businessId)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { upsellProductResponse: Result<GetProductsUpsellResponse> ->
                val response = ApiErrorProcessor.processApiResponse(upsellProductResponse, GetProductsUpsellResponse::class.java)
                // With no retry stage after this flatMap, an error from processing or from the !!
                // check goes straight to the subscriber.
                Observable.just(response!!)
            }
    }

    suspend fun getShoppedProducts(productId: String): ApiResponse<GetShoppedProductsResponse> =
        retryIO {
            process(api.getShoppedProducts(productId))
        }

    suspend fun getSimilarProductsV2(productId: String): ApiResponse<GetSimilarProductsResponse> =
        retryIO {
            // The API call is inside the block, so every run of the block by retryIO makes a new
            // request.
            process(api.getSimilarProductsV2(productId))
        }
}
