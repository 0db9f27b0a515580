/*
 * Retrofit calls for the member account, all on one path. An Rx form returns Result, which
 * ApiErrorProcessor unwraps, and a suspend form returns Response, which the caller checks itself.
 */
package com.lanvolix.ruelala.data.remote

import com.lornelio.ruelala.core.constant.NetworkConstants
import com.lanvolix.ruelala.data.remote.post.AccountPatch
import com.lanvolix.ruelala.data.remote.response.GetAccountResponse
import com.lanvolix.ruelala.data.remote.response.PatchAccountResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

interface AccountService {

    interface AccountApi {
        /**
         * Declared nullable, but Retrofit rejects a null body when the call is made.
         */
        @PATCH(NetworkConstants.ACCOUNT)
        fun patchAccount(@Body patch: AccountPatch?): Observable<Result<PatchAccountResponse>>

        @GET(NetworkConstants.ACCOUNT)
        fun account(): Observable<Result<GetAccountResponse>>

        /**
         * A non-2xx answer comes back as a Response to check rather than a thrown error; only
         * transport failures throw.
         */
        @GET(NetworkConstants.ACCOUNT)
        suspend fun accountV2(): Response<GetAccountResponse>
    }
}
