/*
 * Retrofit declarations of catalogue lookups in two styles. Suspend calls return a Response for
 * any HTTP status and throw on network failure. Observable calls emit every outcome, failures
 * included, as one Result item. getLiveBrands appends "live" to the brands path, and
 * getSuggestions sends the terms as the q query parameter.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.response.search.GetBrandsResponse
import com.lanvolix.ruelala.data.remote.response.search.GetCategoriesResponse
import com.lanvolix.ruelala.data.remote.response.search.GetSuggestionsResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface CategoriesBrandsService {

    interface CategoriesBrandsApi {
        @GET(NetworkConstants.CATEGORIES)
        suspend fun getCategories(): Response<GetCategoriesResponse>

        @GET(NetworkConstants.BRANDS)
        fun getBrands(): Observable<Result<GetBrandsResponse>>

        @GET(NetworkConstants.BRANDS + "live")
        suspend fun getLiveBrands(): Response<GetBrandsResponse>

        @GET(NetworkConstants.SUGGESTIONS)
        fun getSuggestions(@Query("q") searchTerms: String): Observable<Result<GetSuggestionsResponse>>
    }
}
