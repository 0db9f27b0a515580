/*
 * Wraps a payments API client in two calling styles. The RxJava methods take each raw result, turn
 * it into a typed response through ApiErrorProcessor, emit it with Observable.just and attach a
 * retry policy. The suspend methods pass each API call through process inside retryIO and return
 * an ApiResponse. The only state is the injected api, so calls carry nothing between them. The
 * create calls also send the value of getSensorData, read when the request is built.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.PaymentsService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.DeletePaymentsResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.PostPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.TokenResponse
import com.lanvolix.ruelala.data.remote.response.afterpay.GetAfterpayPaymentResponse
import com.lanvolix.ruelala.data.model.payments.CardNoncePost
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.lanvolix.ruelala.data.model.payments.PaypalPaymentsPost
import com.lanvolix.ruelala.data.retryIO
import com.lanvolix.ruelala.data.util.getSensorData
import io.reactivex.Observable
import kotlin.ReplaceWith

class PaymentsV3Helper(
        private val api: PaymentsService.PaymentsApi
) {

    @Deprecated(message = "Replace this with the coroutines version",
            replaceWith = ReplaceWith("PaymentsV3Helper.getClientTokenV2()",
                    "com.lanvolix.ruelala.data.remote.helper.PaymentsV3Helper.getClientTokenV2()"))
    /**
     * Uses applyGeneralRetryWhen, while the other Observable methods use applyRetryWhen. If
     * processApiResponse returns null, the !! throws inside flatMap, and RxJava delivers that as
     * an onError that reaches the retry policy.
     */
    fun getClientToken(): Observable<TokenResponse> {
        return api.clientToken
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { tokenResponseResult ->
                    val response = ApiErrorProcessor.processApiResponse(tokenResponseResult, TokenResponse::class.java)
                    Observable.just(response!!)
                }
                .compose(RetryTransformer.applyGeneralRetryWhen())
    }

    /**
     * The api call sits inside the retryIO block, so any attempt the block makes issues its own
     * request rather than reusing an earlier result.
     */
    suspend fun getClientTokenV2(): ApiResponse<TokenResponse> =
            retryIO { process(api.clientTokenV2()) }

    /**
     * Unlike getClientToken, no scheduler transformer is composed here, so the request runs
     * wherever the api Observable or the subscriber places it.
     */
    fun getPaymentMethods(): Observable<GetPaymentsResponse> {
        return api.payments
                .flatMap { getPaymentsResponseResult ->
                    val response = ApiErrorProcessor.processApiResponse(getPaymentsResponseResult, GetPaymentsResponse::class.java)
                    Observable.just(response!!)
                }
                .compose(RetryTransformer.applyRetryWhen())
    }

    suspend fun getPaymentMethodsV2(): ApiResponse<GetPaymentsResponse> =
            retryIO { process(api.paymentsV2()) }

    fun getPaymentPreferred(): Observable<GetPaymentPreferredResponse> {
        return api.paymentsPreferred
                .flatMap { paymentPreferredResponse ->
                    Observable.just(ApiErrorProcessor.processApiResponse(paymentPreferredResponse, GetPaymentPreferredResponse::class.java, true))
                }
                .compose(RetryTransformer.applyRetryWhen())
    }

    suspend fun getPaymentPreferredV2(): ApiResponse<GetPaymentPreferredResponse> =
            retryIO { process(api.paymentsPreferredV2()) }

    /**
     * The id is passed to the api unchanged, and the result is typed as DeletePaymentsResponse.
     */
    suspend fun deletePaymentMethod(id: String): ApiResponse<DeletePaymentsResponse> =
            retryIO { process(api.deletePaymentMethod(id)) }

    fun postPaymentMethod(paymentsPost: PaymentsPost): Observable<PostPaymentsResponse> {
        // getSensorData is called once, when this Observable is built. A resubscription by the
        // retry policy therefore sends the same value.
        return api.postPaymentMethod(paymentsPost, getSensorData())
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { postPaymentsResponseResult ->
                    val response = ApiErrorProcessor.processApiResponse(postPaymentsResponseResult, PostPaymentsResponse::class.java)
                    Observable.just(response!!)
                }
                .compose(RetryTransformer.applyRetryWhen())
    }

    fun postPaypalPaymentMethod(paymentsPost: PaypalPaymentsPost): Observable<PostPaymentsResponse> {
        // Same pipeline as postPaymentMethod, but no sensor data is passed to the api.
        return api.postPaypalPaymentMethod(paymentsPost)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .flatMap { postPaymentsResponseResult ->
                    val response = ApiErrorProcessor.processApiResponse(postPaymentsResponseResult, PostPaymentsResponse::class.java)
                    Observable.just(response!!)
                }
                .compose(RetryTransformer.applyRetryWhen())
    }

    /**
     * Takes the same arguments as putPaymentUpdate but calls a different api method,
     * updatePaymentMethod.
     */
    suspend fun updatePaymentMethod(paymentId: String, paymentsPost: PaymentsPost): ApiResponse<PostPaymentsResponse> =
            retryIO { process(api.updatePaymentMethod(paymentId, paymentsPost)) }

    suspend fun postNewPayment(paymentPost: PaymentsPost) : ApiResponse<PostPaymentsResponse> =
            retryIO { process(api.postNewPayment(paymentPost, getSensorData())) }

    suspend fun putPaymentUpdate(paymentId: String, paymentPost: PaymentsPost) : ApiResponse<PostPaymentsResponse> =
            retryIO { process(api.putPaymentUpdate(paymentId, paymentPost)) }

    /**
     * Overload chosen by body type: a CardNoncePost goes to the api's matching putPaymentUpdate
     * instead of a full PaymentsPost.
     */
    suspend fun putPaymentUpdate(paymentId: String, cardNoncePost: CardNoncePost) : ApiResponse<PostPaymentsResponse> =
            retryIO { process(api.putPaymentUpdate(paymentId, cardNoncePost)) }

    /**
     * Calls postNewPaypalPaymentMethod with sensor data, which postPaypalPaymentMethod does not
     * send.
     */
    suspend fun postNewPaypalPayment(paymentPost: PaypalPaymentsPost) : ApiResponse<PostPaymentsResponse> =
            retryIO { process(api.postNewPaypalPaymentMethod(paymentPost, getSensorData())) }

    suspend fun afterpayPaymentData() : ApiResponse<GetAfterpayPaymentResponse> =
            retryIO { process(api.afterpayPaymentData()) }
}
