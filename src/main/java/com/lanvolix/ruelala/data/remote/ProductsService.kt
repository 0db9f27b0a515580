/*
 * Retrofit declarations of GETs about one product, each filling the {id} path segment with the
 * given id, URL-encoded. They fetch the product itself, its details, similar products, upsell
 * products and the MEMBER_SHOPPED list. Several come in both styles, an Observable of Result and a
 * suspend function returning Response.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.response.GetProductResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsUpsellResponse
import com.lanvolix.ruelala.data.remote.response.GetShoppedProductsResponse
import com.lanvolix.ruelala.data.remote.response.GetSimilarProductsResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface ProductsService {

    interface ProductsApi {
        @GET(NetworkConstants.PRODUCTS + "{id}")
        fun getProduct(@Path("id") productId: String): Observable<Result<GetProductResponse>>

        @GET(NetworkConstants.PRODUCTS + "{id}")
        suspend fun getProductV2(@Path("id") productId: String): Response<GetProductResponse>

        /**
         * Uses the same id as getProductV2 but the /details subpath, and parses the answer into
         * the same GetProductResponse type.
         */
        @GET(NetworkConstants.PRODUCTS + "{id}/details")
        suspend fun getProductDetails(@Path("id") productId: String): Response<GetProductResponse>

        @GET(NetworkConstants.PRODUCTS + "{id}/similar")
        fun getSimilarProducts(@Path("id") productId: String): Observable<Result<GetSimilarProductsResponse>>

        @GET(NetworkConstants.PRODUCTS + "{id}/similar")
        suspend fun getSimilarProductsV2(@Path("id") productId: String): Response<GetSimilarProductsResponse>

        /**
         * The parameter is named businessId, yet it fills the same {id} segment as the product id
         * in the other calls.
         */
        @GET(NetworkConstants.PRODUCTS + "{id}/upsell")
        fun getUpsellProducts(@Path("id") businessId: String): Observable<Result<GetProductsUpsellResponse>>

        /**
         * MEMBER_SHOPPED is appended after "{id}/". For id 42 the path is the products path, then
         * 42/, then that constant.
         */
        @GET(NetworkConstants.PRODUCTS + "{id}/" + NetworkConstants.MEMBER_SHOPPED)
        suspend fun getShoppedProducts(@Path("id") productId: String): Response<GetShoppedProductsResponse>
    }
}
