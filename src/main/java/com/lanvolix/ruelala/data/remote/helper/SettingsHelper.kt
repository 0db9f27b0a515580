/*
 * Each method wraps its SettingsApi call the same way: the Result goes through
 * ApiErrorProcessor.processApiResponse, and a retry transformer placed last resubscribes to the
 * whole chain, so a retry repeats the request.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.SettingsService
import com.lanvolix.ruelala.data.remote.response.GetExperimentsResponse
import com.lanvolix.ruelala.data.remote.response.GetMobileSegmentsResponse
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse
import io.reactivex.Observable

class SettingsHelper(private val api: SettingsService.SettingsApi) {

    /**
     * General retry: every error except SiteOfflineException gets up to three more attempts,
     * whereas getMobileSegments below retries only IOException.
     */
    fun getSwitches(params: Map<String, String>): Observable<GetSwitchesResponse> = api.getSwitches(params)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetSwitchesResponse::class.java)) }
        .compose(RetryTransformer.applyGeneralRetryWhen())

    fun getMobileSegments(): Observable<GetMobileSegmentsResponse> = api.getMobileSegments()
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetMobileSegmentsResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    /**
     * No scheduler transformer is applied here, so the request and its result run on the thread
     * that subscribes. A retry resubscribes from the timer's computation thread.
     */
    fun getExperiments(memberId: String): Observable<GetExperimentsResponse> = api.getExperiments(memberId)
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetExperimentsResponse::class.java)) }
        .compose(RetryTransformer.applyGeneralRetryWhen())
}
