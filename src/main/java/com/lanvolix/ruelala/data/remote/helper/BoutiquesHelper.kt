/*
 * Fetches site sections and product groups from the boutiques API. Section lookups are suspend
 * functions that run the call's process() result inside retryIO with default arguments. Product
 * groups come both as an RxJava chain, with IO schedulers, ApiErrorProcessor mapping and the
 * general retry transformer, and as a suspend V2 equivalent.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.BoutiquesService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.request.GetProductGroupsRequest
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetProductGroupsResponse
import com.lanvolix.ruelala.data.remote.response.GetSiteSectionResponse
import com.lanvolix.ruelala.data.retryIO

import io.reactivex.Observable

class BoutiquesHelper(val api: BoutiquesService.BoutiquesApi) {

    suspend fun getSiteSections(segments: String): ApiResponse<out GetSiteSectionResponse> = retryIO {
        api.getSiteSections(segments).process()
    }

    /**
     * Same as getSiteSections except that it calls the sorted-sections endpoint.
     */
    suspend fun getSiteSortedSections(segments: String): ApiResponse<out GetSiteSectionResponse> = retryIO {
        api.getSiteSectionsSorted(segments).process()
    }

    /**
     * Only request.queries is sent. The `!!` turns a null processing result into a
     * NullPointerException that flows down the stream as an error, reaching the general retry
     * transformer composed last.
     */
    fun getProductGroups(request: GetProductGroupsRequest): Observable<GetProductGroupsResponse> {
        return api.getProductGroups(request.queries)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { response ->
                    Observable.just(ApiErrorProcessor.processApiResponse(response, GetProductGroupsResponse::class.java)!!)
                }.compose(RetryTransformer.applyGeneralRetryWhen())
    }

    suspend fun getProductGroupsV2(request: GetProductGroupsRequest): ApiResponse<GetProductGroupsResponse> {
        return retryIO {
            api.getProductGroupsV2(request.queries).process()
        }
    }

}
