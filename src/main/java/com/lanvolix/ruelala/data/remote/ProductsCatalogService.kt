/*
 * Retrofit declarations of two GET endpoints, the product catalog and its categories, each offered
 * as an Observable of Result and as a suspend function returning Response. Every entry of the
 * queries map becomes one query parameter, and an empty map sends none.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCategoriesResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface ProductsCatalogService {

    interface ProductsCatalogApi {
        /**
         * Retrofit URL-encodes each key and value; for the map {"page": "2"} the request gets
         * ?page=2 appended.
         */
        @GET(NetworkConstants.PRODUCTS_CATALOG)
        fun getProducts(@QueryMap queries: Map<String, String>): Observable<Result<GetProductsCatalogResponse>>

        @GET(NetworkConstants.PRODUCTS_CATALOG)
        suspend fun getProductsList(@QueryMap queries: Map<String, String>): Response<GetProductsCatalogResponse>

        @GET(NetworkConstants.PRODUCTS_CATEGORIES)
        fun getCategories(@QueryMap queries: Map<String, String>): Observable<Result<GetProductsCategoriesResponse>>

        @GET(NetworkConstants.PRODUCTS_CATEGORIES)
        suspend fun getProductCategories(@QueryMap queries: Map<String, String>): Response<GetProductsCategoriesResponse>
    }
}
