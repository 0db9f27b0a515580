/*
 * Retrofit calls for the bag, its offer, orders, order history and international checkout. Most
 * bag actions come twice: an Rx form returning Observable<Result>, which hands HTTP failures over
 * as values for ApiErrorProcessor to unwrap, and a suspend form returning Response, whose status
 * the caller checks. The offer update, both order posts and international checkout are suspend
 * only, while the item count, order history and order detail are Rx only.
 */
package com.lanvolix.ruelala.data.remote

import com.lornelio.ruelala.core.constant.NetworkConstants
import com.lanvolix.ruelala.data.remote.post.AddToCartPost
import com.lanvolix.ruelala.data.remote.post.GooglePayOrderPost
import com.lanvolix.ruelala.data.remote.post.InternationalCheckoutPost
import com.lanvolix.ruelala.data.remote.post.OrderPost
import com.lanvolix.ruelala.data.remote.post.UpdateCartPut
import com.lanvolix.ruelala.data.remote.post.UpdateOfferPut
import com.lanvolix.ruelala.data.remote.response.AddUpdateCartResponse
import com.lanvolix.ruelala.data.remote.response.DeleteCartResponse
import com.lanvolix.ruelala.data.remote.response.GetCartItemCountResponse
import com.lanvolix.ruelala.data.remote.response.GetCartResponse
import com.lanvolix.ruelala.data.remote.response.GetOfferResponse
import com.lanvolix.ruelala.data.remote.response.GetOrderDetailResponse
import com.lanvolix.ruelala.data.remote.response.GetOrderHistoryResponse
import com.lanvolix.ruelala.data.remote.response.PostOrderResponse
import com.lanvolix.ruelala.data.remote.response.RemoveCartItemResponse
import com.lanvolix.ruelala.data.remote.response.esw.PostInternationalCheckoutResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CartService {

    interface CartApi {
        /**
         * Adding and updating a line both answer with AddUpdateCartResponse. A null body, though
         * the type allows it, makes Retrofit throw when the call is made.
         */
        @POST(NetworkConstants.CART_ITEMS)
        fun postAddToCart(@Body post: AddToCartPost?): Observable<Result<AddUpdateCartResponse>>

        @POST(NetworkConstants.CART_ITEMS)
        suspend fun postAddToCartV2(@Body post: AddToCartPost?): Response<AddUpdateCartResponse>

        /**
         * A null id is rejected by Retrofit at call time; a given id is URL-encoded into the path
         * after the cart items path.
         */
        @PUT(NetworkConstants.CART_ITEMS + "{id}")
        fun putUpdateCart(@Path("id") id: String?, @Body put: UpdateCartPut?): Observable<Result<AddUpdateCartResponse>>

        @PUT(NetworkConstants.CART_ITEMS + "{id}")
        suspend fun putUpdateCartV2(@Path("id") id: String?, @Body put: UpdateCartPut?): Response<AddUpdateCartResponse>

        @DELETE(NetworkConstants.CART_ITEMS + "{id}")
        fun removeCartItem(@Path("id") id: String?): Observable<Result<RemoveCartItemResponse>>

        @DELETE(NetworkConstants.CART_ITEMS + "{id}")
        suspend fun removeCartItemV2(@Path("id") id: String?): Response<RemoveCartItemResponse>

        @get:GET(NetworkConstants.CART)
        val cart: Observable<Result<GetCartResponse>>

        @GET(NetworkConstants.CART)
        suspend fun cartV2(): Response<GetCartResponse>

        @get:GET(NetworkConstants.OFFER)
        val offer: Observable<Result<GetOfferResponse>>

        @GET(NetworkConstants.OFFER)
        suspend fun offerV2(): Response<GetOfferResponse>

        /**
         * Answers with the same type as the offer read, so callers can take the updated offer from
         * it directly.
         */
        @PUT(NetworkConstants.OFFER)
        suspend fun putUpdateOffer(@Body put: UpdateOfferPut?): Response<GetOfferResponse>

        @POST(NetworkConstants.ORDERS)
        suspend fun postOrder(@Body post: OrderPost?): Response<PostOrderResponse>

        /**
         * Google Pay orders post to the orders path with "googlePay" appended; everything else
         * goes to the bare path.
         */
        @POST(NetworkConstants.ORDERS + "googlePay")
        suspend fun postGooglePayOrder(@Body post: GooglePayOrderPost?): Response<PostOrderResponse>

        /**
         * Rx only; like cart and offer, it is a property whose getter Retrofit calls.
         */
        @get:GET(NetworkConstants.CART_COUNT)
        val cartItemCount: Observable<Result<GetCartItemCountResponse>>

        /**
         * Each map entry becomes a query parameter, so paging is set by the caller.
         */
        @GET(NetworkConstants.ORDER_HISTORY)
        fun getOrderHistory(@QueryMap queries: Map<String, String>): Observable<Result<GetOrderHistoryResponse>>

        @GET(NetworkConstants.ORDER_HISTORY + "{id}")
        fun getOrderDetail(@Path("id") orderId: String?): Observable<Result<GetOrderDetailResponse>>

        /**
         * A DELETE on the cart path empties the whole bag, whereas removeCartItem deletes one line
         * by its id.
         */
        @DELETE(NetworkConstants.CART)
        fun deleteCart(): Observable<Result<DeleteCartResponse>>

        @DELETE(NetworkConstants.CART)
        suspend fun deleteCartV2(): Response<DeleteCartResponse>

        /**
         * International checkout answers with a type from the esw response package, not the
         * Borderfree one.
         */
        @POST(NetworkConstants.INTERNATIONAL_CHECKOUT)
        suspend fun internationalCheckout(@Body post: InternationalCheckoutPost?): Response<PostInternationalCheckoutResponse>
    }
}
