/*
 * Retrofit declarations of three settings GETs, for switches, mobile segments and experiments,
 * each emitting its outcome as a Result item; switches take their query parameters from a map.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.response.GetExperimentsResponse
import com.lanvolix.ruelala.data.remote.response.GetMobileSegmentsResponse
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface SettingsService {

    interface SettingsApi {
        @GET(NetworkConstants.SWITCHES)
        fun getSwitches(@QueryMap params: Map<String, String>): Observable<Result<GetSwitchesResponse>>

        @GET(NetworkConstants.MOBILE_SEGEMENTS)
        fun getMobileSegments(): Observable<Result<GetMobileSegmentsResponse>>

        /**
         * Retrofit fills {id} in the EXPERIMENTS path with memberId; that path must contain an
         * {id} placeholder, or Retrofit rejects the method when it is first called.
         */
        @GET(NetworkConstants.EXPERIMENTS)
        fun getExperiments(@Path("id") memberId: String): Observable<Result<GetExperimentsResponse>>
    }
}
