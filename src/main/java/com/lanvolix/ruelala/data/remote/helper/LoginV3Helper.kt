/*
 * Both calls share one chain. The Retrofit call runs on the IO scheduler, and its Result reaches
 * ApiErrorProcessor.processApiResponse on the main thread. The retry transformer wraps everything
 * above it, so a retry re-sends the POST itself.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.LoginService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.ForgotPasswordPost
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.lanvolix.ruelala.data.remote.response.ForgotPasswordResponse
import com.lanvolix.ruelala.data.remote.response.PostLoginResponse
import io.reactivex.Observable

class LoginV3Helper(private val api: LoginService.LoginApi) {

    /**
     * Only IOException errors are retried, with up to three more sends 500, 1000 and 1500 ms
     * apart; any other error reaches the subscriber at once.
     */
    fun login(post: LoginPost): Observable<PostLoginResponse> = api.login(post)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, PostLoginResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    fun forgotPassword(post: ForgotPasswordPost): Observable<ForgotPasswordResponse> = api.forgotPassword(post)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, ForgotPasswordResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())
}
