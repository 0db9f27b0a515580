/*
 * Sends the registration POST on the IO scheduler and converts its Result through
 * ApiErrorProcessor.processApiResponse on the main thread. On an IOException it re-sends the whole
 * request up to three more times, 500, 1000 and 1500 ms apart.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.RegisterService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.RegisterPost
import com.lanvolix.ruelala.data.remote.response.PostLoginResponse
import io.reactivex.Observable

class RegisterV3Helper(private val api: RegisterService.RegisterApi) {

    fun register(post: RegisterPost): Observable<PostLoginResponse> = api.register(post)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, PostLoginResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())
}
