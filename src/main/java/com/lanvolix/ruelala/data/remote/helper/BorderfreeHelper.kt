/*
 * Wraps the Borderfree API calls for countries, currencies, exchange rates and checkout
 * submission. Four methods are RxJava chains: each takes the service's Observable, composes the IO
 * scheduler transformer, then wraps every raw response's ApiErrorProcessor result in
 * Observable.just as the typed response. Of these, only checkout adds a retry transformer. The
 * suspend V2 checkout instead runs the service call's process() result inside retryIO and returns
 * an ApiResponse rather than a stream.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.BorderfreeService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.BorderfreeCheckoutPost
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCountriesResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCurrenciesResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetFxRateResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.PostBorderfreeCheckoutResponse
import com.lanvolix.ruelala.data.retryIO

import io.reactivex.Observable

class BorderfreeHelper(private val api: BorderfreeService.BorderfreeApi) {

    /**
     * No retry transformer is composed here, so a failed request or processing error goes straight
     * to the subscriber.
     */
    fun getCountries(): Observable<GetCountriesResponse> {
        return api.getCountries()
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { response ->
                    Observable.just(ApiErrorProcessor.processApiResponse(response, GetCountriesResponse::class.java))
                }
    }

    fun getCurrencies(): Observable<GetCurrenciesResponse> {
        return api.getCurrencies()
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { response ->
                    Observable.just(ApiErrorProcessor.processApiResponse(response, GetCurrenciesResponse::class.java))
                }
    }

    /**
     * currencyCode is passed to the service unchanged, with no validation here.
     */
    fun getFxRate(currencyCode: String): Observable<GetFxRateResponse> {
        return api.getFxRate(currencyCode)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { response ->
                    Observable.just(ApiErrorProcessor.processApiResponse(response, GetFxRateResponse::class.java))
                }
    }

    /**
     * The retry transformer is composed after flatMap, so it applies to the whole chain above it,
     * including the response processing step.
     */
    fun postCheckoutRequest(postData: BorderfreeCheckoutPost): Observable<PostBorderfreeCheckoutResponse> {
        return api.postCheckoutData(postData)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { response ->
                    Observable.just(ApiErrorProcessor.processApiResponse(response, PostBorderfreeCheckoutResponse::class.java))
                }.compose(RetryTransformer.applyRetryWhen())

    }

    /**
     * Coroutine counterpart of postCheckoutRequest; it passes 3 to retryIO, while the other
     * retryIO calls in these helpers use its defaults.
     */
    suspend fun postCheckoutRequestV2(postData: BorderfreeCheckoutPost): ApiResponse<PostBorderfreeCheckoutResponse> {
        return retryIO(3) {
            api.postCheckoutDataV2(postData).process()
        }
    }
}
