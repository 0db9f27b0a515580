/*
 * Fetches categories, brands, live brands and search suggestions. Categories and live brands are
 * suspend calls that wrap process() in retryIO and return ApiResponse. Brands and suggestions are
 * RxJava chains that compose IO schedulers, map each response through ApiErrorProcessor with a
 * non-null assertion, and end with the general retry transformer.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.CategoriesBrandsService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.search.GetBrandsResponse
import com.lanvolix.ruelala.data.remote.response.search.GetCategoriesResponse
import com.lanvolix.ruelala.data.remote.response.search.GetSuggestionsResponse
import com.lanvolix.ruelala.data.retryIO

import io.reactivex.Observable

class CategoriesBrandsHelper(private val api: CategoriesBrandsService.CategoriesBrandsApi) {

    suspend fun getCategories(): ApiResponse<out GetCategoriesResponse> {
        return retryIO {
            api.getCategories().process()
        }
    }

    /**
     * Brands are offered only as an Observable and live brands only through the suspend path, so
     * callers pick the style by which list they need.
     */
    fun getBrands(): Observable<GetBrandsResponse> {
        return api.getBrands()
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { brandsResponse ->
                    Observable.just(ApiErrorProcessor.processApiResponse(brandsResponse, GetBrandsResponse::class.java)!!)
                }.compose(RetryTransformer.applyGeneralRetryWhen())
    }

    suspend fun getLiveBrands(): ApiResponse<out GetBrandsResponse> {
        return retryIO {
            api.getLiveBrands().process()
        }
    }

    /**
     * searchTerms is forwarded unchanged; every call issues a fresh request, and no caching or
     * debouncing happens in this class.
     */
    fun getSuggestions(searchTerms: String): Observable<GetSuggestionsResponse> {
        return api.getSuggestions(searchTerms)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { suggestionsResponse ->
                    Observable.just(ApiErrorProcessor.processApiResponse(suggestionsResponse, GetSuggestionsResponse::class.java)!!)
                }.compose(RetryTransformer.applyGeneralRetryWhen())
    }
}
