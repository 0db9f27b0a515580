/*
 * Retrofit calls to the Borderfree proxy for countries, currencies and exchange rates, plus the
 * checkout post. The lookups are Rx only, returning Result for ApiErrorProcessor to unwrap. The
 * checkout is offered both as Rx and as suspend.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.post.BorderfreeCheckoutPost
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCountriesResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCurrenciesResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetFxRateResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.PostBorderfreeCheckoutResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface BorderfreeService {

    interface BorderfreeApi {
        @GET(NetworkConstants.BORDERFREE_PROXY_COUNTRIES)
        fun getCountries(): Observable<Result<GetCountriesResponse>>

        @GET(NetworkConstants.BORDERFREE_PROXY_CURRENCIES)
        fun getCurrencies(): Observable<Result<GetCurrenciesResponse>>

        /**
         * The currency code is appended URL-encoded to the exchange-rate path, one request per
         * currency.
         */
        @GET(NetworkConstants.BORDERFREE_PROXY_FXRATE + "{code}")
        fun getFxRate(@Path("code") currencyCode: String): Observable<Result<GetFxRateResponse>>

        @POST(NetworkConstants.BORDERFREE_CHECKOUT)
        fun postCheckoutData(@Body post: BorderfreeCheckoutPost): Observable<Result<PostBorderfreeCheckoutResponse>>

        /**
         * The same endpoint and body as postCheckoutData, for coroutine callers who check the
         * Response themselves.
         */
        @POST(NetworkConstants.BORDERFREE_CHECKOUT)
        suspend fun postCheckoutDataV2(@Body post: BorderfreeCheckoutPost): Response<PostBorderfreeCheckoutResponse>
    }
}
