/*
 * Retrofit declaration of one registration POST that converts a RegisterPost into the body. It
 * answers with the same response type as login, and each outcome arrives as a Result item.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.post.RegisterPost
import com.lanvolix.ruelala.data.remote.response.PostLoginResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface RegisterService {

    interface RegisterApi {
        @POST(NetworkConstants.REGISTER)
        fun register(@Body post: RegisterPost): Observable<Result<PostLoginResponse>>
    }
}
