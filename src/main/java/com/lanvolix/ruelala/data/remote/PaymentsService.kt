/*
 * Retrofit declarations of saved payment methods, their client token, the preferred method and
 * Afterpay data. Most reads exist twice, as an Observable of Result and as a suspend function
 * returning Response. The writes POST new methods, PUT changes to one method by id, and DELETE one
 * method by id.
 */
package com.lanvolix.ruelala.data.remote

import com.lornelio.ruelala.core.constant.NetworkConstants
import com.lanvolix.ruelala.data.model.payments.CardNoncePost
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.lanvolix.ruelala.data.model.payments.PaypalPaymentsPost
import com.lanvolix.ruelala.data.remote.response.DeletePaymentsResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.PostPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.TokenResponse
import com.lanvolix.ruelala.data.remote.response.afterpay.GetAfterpayPaymentResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PaymentsService {

    interface PaymentsApi {
        @get:GET(NetworkConstants.PAYMENTS + "clientToken")
        val clientToken: Observable<Result<TokenResponse>>

        @GET(NetworkConstants.PAYMENTS + "clientToken")
        suspend fun clientTokenV2(): Response<TokenResponse>

        @get:GET(NetworkConstants.PAYMENTS)
        val payments: Observable<Result<GetPaymentsResponse>>

        @GET(NetworkConstants.PAYMENTS)
        suspend fun paymentsV2(): Response<GetPaymentsResponse>

        @get:GET(NetworkConstants.PAYMENTS + "preferred")
        val paymentsPreferred: Observable<Result<GetPaymentPreferredResponse>>

        @GET(NetworkConstants.PAYMENTS + "preferred")
        suspend fun paymentsPreferredV2(): Response<GetPaymentPreferredResponse>

        /**
         * The id fills the {id} path segment, URL-encoded by Retrofit; the suspend call returns
         * the Response whatever its status.
         */
        @DELETE(NetworkConstants.PAYMENTS + "{id}")
        suspend fun deletePaymentMethod(@Path("id") id: String): Response<DeletePaymentsResponse>

        /**
         * Sends sensorData as the value of the header named by AKAMAI_HEADER, alongside the body;
         * postNewPayment below sends the same POST as a suspend call.
         */
        @POST(NetworkConstants.PAYMENTS)
        fun postPaymentMethod(@Body post: PaymentsPost, @Header(NetworkConstants.AKAMAI_HEADER) sensorData: String): Observable<Result<PostPaymentsResponse>>

        @POST(NetworkConstants.PAYMENTS + "paypal")
        fun postPaypalPaymentMethod(@Body post: PaypalPaymentsPost): Observable<Result<PostPaymentsResponse>>

        /**
         * updatePaymentMethod and the first putPaymentUpdate overload issue the identical PUT.
         */
        @PUT(NetworkConstants.PAYMENTS + "{id}")
        suspend fun updatePaymentMethod(@Path("id") id: String, @Body post: PaymentsPost): Response<PostPaymentsResponse>

        @POST(NetworkConstants.PAYMENTS)
        suspend fun postNewPayment(@Body post: PaymentsPost, @Header(NetworkConstants.AKAMAI_HEADER) sensorData: String): Response<PostPaymentsResponse>

        @PUT(NetworkConstants.PAYMENTS + "{id}")
        suspend fun putPaymentUpdate(@Path("id") id: String, @Body post: PaymentsPost): Response<PostPaymentsResponse>

        /**
         * Kotlin picks this overload at compile time from the body's type: passing a CardNoncePost
         * sends that object, instead of a PaymentsPost, to the same {id} path.
         */
        @PUT(NetworkConstants.PAYMENTS + "{id}")
        suspend fun putPaymentUpdate(@Path("id") id: String, @Body post: CardNoncePost): Response<PostPaymentsResponse>

        @POST(NetworkConstants.PAYMENTS + "paypal")
        suspend fun postNewPaypalPaymentMethod(@Body post: PaypalPaymentsPost, @Header(NetworkConstants.AKAMAI_HEADER) sensorData: String): Response<PostPaymentsResponse>

        @GET(NetworkConstants.AFTERPAY_PAYMENT_DATA)
        suspend fun afterpayPaymentData(): Response<GetAfterpayPaymentResponse>
    }
}
