/*
 * Retrofit declarations of two POSTs, login and forgot password, each converting its post object
 * into the request body. Neither signals failure through onError: every HTTP error or network
 * failure arrives as a Result item for the caller, such as LoginV3Helper, to inspect.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.post.ForgotPasswordPost
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.lanvolix.ruelala.data.remote.response.ForgotPasswordResponse
import com.lanvolix.ruelala.data.remote.response.PostLoginResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface LoginService {

    interface LoginApi {
        @POST(NetworkConstants.LOGIN)
        fun login(@Body post: LoginPost): Observable<Result<PostLoginResponse>>

        @POST(NetworkConstants.FORGOT_PASSWORD)
        fun forgotPassword(@Body post: ForgotPasswordPost): Observable<Result<ForgotPasswordResponse>>
    }
}
