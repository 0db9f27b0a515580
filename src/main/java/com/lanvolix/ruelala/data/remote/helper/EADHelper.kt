/*
 * Runs the EAD request on the IO scheduler and switches to the main thread. There it hands each
 * Result to ApiErrorProcessor.processApiResponse with GetEADResponse as the expected type and
 * emits whatever that returns; nothing retries a failure.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.EADService
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.GetEADResponse
import io.reactivex.Observable

/**
 * Estimated arrival dates of a sku at a zip code.
 */
class EADHelper(private val api: EADService.EADApi) {

    fun getEADInfo(skuContextId: String, zipCode: String): Observable<GetEADResponse> = api.getEADInfo(skuContextId, zipCode)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetEADResponse::class.java)) }
}
