package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.AddressesService
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.DeleteAddressResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressesResponse
import com.lanvolix.ruelala.data.remote.response.PostAddressesResponse
import com.lanvolix.ruelala.data.retryIO
import io.reactivex.Observable

/**
 * Address V3 Helper
 *
 * @constructor
 *
 * @param api
 */
class AddressV3Helper(private val api: AddressesService.AddressesApi) {

  /**
   * Get Addresses
   *
   */
  fun getAddresses(): Observable<GetAddressesResponse> {
    // The !! throws if processApiResponse returns null. Inside flatMap that becomes onError, which
    // reaches the retry transformer below.
    return api.getAddresses()
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { addressResponse ->
          val response =
              ApiErrorProcessor.processApiResponse(addressResponse, GetAddressesResponse::class.java)!!
          Observable.just(response)
        }
        .compose(RetryTransformer.applyRetryWhen())
  }

  /**
   * Get address preferred is the deprecated version of the [getAddressesPreferredV2] network call.
   *
   * @return Observable
   */
  @Deprecated(
      message = "Replace this with the coroutines version",
      replaceWith = ReplaceWith(
          "AddressV3Helper.getAddressesPreferredV2()",
          "com.lanvolix.ruelala.data.remote.helper.AddressV3Helper.getAddressesPreferredV2()"
      )
  )
  fun getAddressesPreferred(): Observable<GetAddressPreferredResponse> {
    // Only this call passes true as the third argument to processApiResponse, and it has no !!, so
    // its processed value goes straight into Observable.just.
    return api.getAddressesPreferred()
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap {
          Observable.just(
              ApiErrorProcessor.processApiResponse(it, GetAddressPreferredResponse::class.java, true)
          )
        }
        .compose(RetryTransformer.applyRetryWhen())
  }

  /**
   * V2 address preferred that returns a coroutines compatible object
   *
   * @return [ApiResponse]
   */
  suspend fun getAddressesPreferredV2(): ApiResponse<GetAddressPreferredResponse> = retryIO {
    // retryIO reruns the request and process together, so each attempt's response is processed on
    // its own.
    process(api.getAddressesPreferredV2())
  }

  /**
   * Post Address
   *
   * @param addressesPost
   */
  fun postAddress(addressesPost: AddressesPost): Observable<PostAddressesResponse> {
    // Same chain as getAddresses: a null processed response fails through !! before the retry
    // transformer.
    return api.postAddress(addressesPost)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { addressResponse ->
          val response =
              ApiErrorProcessor.processApiResponse(addressResponse, PostAddressesResponse::class.java)!!
          Observable.just(response)
        }
        .compose(RetryTransformer.applyRetryWhen())
  }

  /**
   * Delete Address
   *
   * @param addressId
   */
  fun deleteAddress(addressId: String): Observable<DeleteAddressResponse> {
    // The retry transformer wraps the whole chain, so a retried delete sends the request again
    // with the same addressId.
    return api.deleteAddress(addressId)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { addressResponse ->
          val response =
              ApiErrorProcessor.processApiResponse(addressResponse, DeleteAddressResponse::class.java)!!
          Observable.just(response)
        }
        .compose(RetryTransformer.applyRetryWhen())
  }

  /**
   * Update Address
   *
   * @param updatedAddress
   * @param addressId
   */
  fun updateAddress(addressId: String,
      updatedAddress: AddressesPost): Observable<PostAddressesResponse> {
    // The address id comes first, ahead of the body, here and in the api call. The failure path
    // through !! and retry matches postAddress.
    return api.updateAddress(addressId, updatedAddress)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { postAddressResult ->
          val response =
              ApiErrorProcessor.processApiResponse(postAddressResult, PostAddressesResponse::class.java)!!
          Observable.just(response)
        }
        .compose(RetryTransformer.applyRetryWhen())
  }

  /**
   * Post New Address
   *
   * Posts a new address using the coroutines model and returns an [ApiResponse] of the type
   * [PostAddressesResponse].
   *
   * @param addressesPost the object with all the new user information
   * @return [ApiResponse]
   */
  suspend fun postNewAddress(addressesPost: AddressesPost): ApiResponse<PostAddressesResponse> = retryIO {
    // The whole request runs inside retryIO, so a retry posts the same AddressesPost again.
    process(api.postNewAddress(addressesPost))
  }

  /**
   * PUT Address Update
   *
   * Updates the address using the coroutines model and returns an [ApiResponse] of the type
   * [PostAddressesResponse].
   *
   * @param addressesPost the object with all the new user information
   * @param addressId     the address id of the address we want to update
   * @return [ApiResponse]
   */
  suspend fun putAddressUpdate(
      addressId: String,
      addressesPost: AddressesPost
  ): ApiResponse<PostAddressesResponse> = retryIO {
    // Unlike updateAddress, this returns an ApiResponse rather than an Observable, and retries
    // come from retryIO instead of a transformer.
    process(api.putAddressUpdate(addressId, addressesPost))
  }
}
