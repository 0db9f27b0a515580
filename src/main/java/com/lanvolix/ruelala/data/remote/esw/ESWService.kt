/*
 * Retrofit declaration of a GET whose whole relative path is the given file name, resolved against
 * the Retrofit instance's base URL, with the outcome emitted as a Result item.
 */
package com.lanvolix.ruelala.data.remote.esw

import com.lanvolix.ruelala.data.remote.response.esw.GetInternationalInformationResponse
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Path

interface ESWService {

    interface InternationalApi {
        @GET("{file}")
        fun getInternationalData(@Path("file") outputFile: String): Observable<Result<GetInternationalInformationResponse>>
    }
}
