/*
 * Retrofit declaration of one POST that converts a StillWantItPost into the body and emits its
 * outcome, HTTP error or network failure included, as a Result item for StillWantItV3Helper.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.model.payments.StillWantItPost
import com.lanvolix.ruelala.data.remote.response.PostStillWantItResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface StillWantItService {

    interface SwiApi {
        @POST(NetworkConstants.STILL_WANT_IT)
        fun postStillWantIt(@Body post: StillWantItPost): Observable<Result<PostStillWantItResponse>>
    }
}
