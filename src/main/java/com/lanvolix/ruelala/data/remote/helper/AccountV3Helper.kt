/*
 * Wraps the account API in two styles. The RxJava methods apply I/O schedulers, convert each raw
 * result with ApiErrorProcessor into a typed response, then add a retry policy. The suspend method
 * runs the call inside retryIO and returns an ApiResponse built by process. Both styles share only
 * the injected api.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.AccountService
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.AccountPatch
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetAccountResponse
import com.lanvolix.ruelala.data.remote.response.PatchAccountResponse
import com.lanvolix.ruelala.data.retryIO
import io.reactivex.Observable

/**
 * Account V3 Helper
 *
 * @constructor
 *
 * @param api
 */
class AccountV3Helper(private val api: AccountService.AccountApi) {

  /**
   * Patches the account
   *
   * @param patch
   */
  fun patchAccount(patch: AccountPatch?): Observable<PatchAccountResponse> {
    // The retry step comes after processing, so an error from either the call or the processing
    // reaches it. patchAccount uses applyRetryWhen, while account() uses applyGeneralRetryWhen.
    return api.patchAccount(patch)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap {
          Observable.just(
              ApiErrorProcessor.processApiResponse(it, PatchAccountResponse::class.java)
          )
        }
        .compose(RetryTransformer.applyRetryWhen())
  }

  /**
   * Gets the user's account information
   */
  fun account(): Observable<GetAccountResponse> {
    return api.account()
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap {
          Observable.just(
              ApiErrorProcessor.processApiResponse(it, GetAccountResponse::class.java)
          )
        }
        .compose(RetryTransformer.applyGeneralRetryWhen())
  }

  /**
   * V2 account call that returns a processed response of the [GetAccountResponse]
   *
   * @return [ApiResponse]
   */
  suspend fun accountV2(): ApiResponse<GetAccountResponse> = retryIO {
    // retryIO wraps both the call and process, so each retry repeats the request and the
    // processing.
    process(api.accountV2())
  }
}
