/*
 * Retrofit declaration of a ping GET whose body stays an unparsed ResponseBody; the emitted Result
 * carries either the whole HTTP response, headers included, or the failure.
 */
package com.lanvolix.ruelala.data.remote

import okhttp3.ResponseBody
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface GeolocationService {

    interface GeolocationApi {
        @GET(NetworkConstants.GEOLOCATION_PING)
        fun pingGeolocation(): Observable<Result<ResponseBody>>
    }
}
