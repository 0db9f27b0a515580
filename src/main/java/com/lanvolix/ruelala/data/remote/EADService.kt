/*
 * Retrofit declaration of one GET that sends skuContextId and zipCode as query parameters and
 * emits its outcome, HTTP error or network failure included, as a Result item.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.response.GetEADResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Query

interface EADService {

    interface EADApi {
        @GET(NetworkConstants.EAD)
        fun getEADInfo(@Query("skuContextId") skuContextId: String, @Query("zipCode") zipCode: String): Observable<Result<GetEADResponse>>
    }
}
