/*
 * Posts a StillWantItPost on the IO scheduler and passes the Result to
 * ApiErrorProcessor.processApiResponse on the main thread. On an IOException, RetryTransformer
 * resends the POST up to three more times, waiting 500, 1000 and 1500 ms; other errors go straight
 * to the subscriber.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.model.payments.StillWantItPost
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.StillWantItService
import com.lanvolix.ruelala.data.remote.response.PostStillWantItResponse
import io.reactivex.Observable

class StillWantItV3Helper(private val api: StillWantItService.SwiApi) {

    fun postStillWantIt(post: StillWantItPost): Observable<PostStillWantItResponse> =
        api.postStillWantIt(post)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, PostStillWantItResponse::class.java)) }
            .compose(RetryTransformer.applyRetryWhen())
}
