/*
 * Retrofit calls for the member's saved addresses: list, preferred, create, update and delete.
 * Create, update and the preferred read each come in an Rx form, wrapped in Result for
 * ApiErrorProcessor, and in a suspend form. Create and update send the same AddressesPost body and
 * get the same response type.
 */
package com.lanvolix.ruelala.data.remote

import com.lornelio.ruelala.core.constant.NetworkConstants
import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.remote.response.DeleteAddressResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressesResponse
import com.lanvolix.ruelala.data.remote.response.PostAddressesResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AddressesService {

    interface AddressesApi {
        @GET(NetworkConstants.ADDRESSES)
        fun getAddresses(): Observable<Result<GetAddressesResponse>>

        /**
         * "preferred" is appended to the addresses path. A member without one may get a 404, which
         * the Rx callers can turn into an empty answer by passing notFoundIsEmpty to
         * processApiResponse.
         */
        @GET(NetworkConstants.ADDRESSES + "preferred")
        fun getAddressesPreferred(): Observable<Result<GetAddressPreferredResponse>>

        @GET(NetworkConstants.ADDRESSES + "preferred")
        suspend fun getAddressesPreferredV2(): Response<GetAddressPreferredResponse>

        @POST(NetworkConstants.ADDRESSES)
        fun postAddress(@Body post: AddressesPost): Observable<Result<PostAddressesResponse>>

        /**
         * The id is put into the path URL-encoded, and a null id is rejected by Retrofit.
         */
        @DELETE(NetworkConstants.ADDRESSES + "{id}")
        fun deleteAddress(@Path("id") addressId: String): Observable<Result<DeleteAddressResponse>>

        /**
         * A PUT to the id path replaces that address, whereas a POST to the bare path creates a
         * new one.
         */
        @PUT(NetworkConstants.ADDRESSES + "{id}")
        fun updateAddress(@Path("id") addressId: String, @Body post: AddressesPost): Observable<Result<PostAddressesResponse>>

        @POST(NetworkConstants.ADDRESSES)
        suspend fun postNewAddress(@Body post: AddressesPost): Response<PostAddressesResponse>

        @PUT(NetworkConstants.ADDRESSES + "{id}")
        suspend fun putAddressUpdate(@Path("id") addressId: String, @Body post: AddressesPost): Response<PostAddressesResponse>
    }
}
