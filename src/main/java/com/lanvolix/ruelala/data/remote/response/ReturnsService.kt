/*
 * Retrofit API whose single suspend call fetches a raw PDF body from a full URL given at call
 * time.
 */
package com.lanvolix.ruelala.data.remote.response

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ReturnsService {

    interface ReturnsApi {
        @GET
        suspend fun getPDF(@Url url: String): Response<ResponseBody>
    }
}
