/*
 * Wraps the cart, offer, order and checkout calls of CartService.CartApi in two fixed shapes. The
 * Observable members take the api Observable and compose SchedulerTransformer.applyIOSchedulers.
 * They then pass each emitted response through ApiErrorProcessor.processApiResponse with the
 * expected response class, and compose a RetryTransformer last. The suspend members run the api
 * call and its process() extension inside retryIO and return an ApiResponse. The helper keeps no
 * state beyond the api reference, so calls may come in any order, and nullable arguments go to the
 * api as given.
 */
package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.process
import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.CartService
import com.lanvolix.ruelala.data.remote.RetryTransformer
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.AddToCartPost
import com.lanvolix.ruelala.data.remote.post.GooglePayOrderPost
import com.lanvolix.ruelala.data.remote.post.InternationalCheckoutPost
import com.lanvolix.ruelala.data.remote.post.OrderPost
import com.lanvolix.ruelala.data.remote.post.UpdateCartPut
import com.lanvolix.ruelala.data.remote.post.UpdateOfferPut
import com.lanvolix.ruelala.data.remote.request.OrderHistoryRequest
import com.lanvolix.ruelala.data.remote.response.AddUpdateCartResponse
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.DeleteCartResponse
import com.lanvolix.ruelala.data.remote.response.GetCartItemCountResponse
import com.lanvolix.ruelala.data.remote.response.GetCartResponse
import com.lanvolix.ruelala.data.remote.response.GetOfferResponse
import com.lanvolix.ruelala.data.remote.response.GetOrderDetailResponse
import com.lanvolix.ruelala.data.remote.response.GetOrderHistoryResponse
import com.lanvolix.ruelala.data.remote.response.PostOrderResponse
import com.lanvolix.ruelala.data.remote.response.RemoveCartItemResponse
import com.lanvolix.ruelala.data.remote.response.esw.PostInternationalCheckoutResponse
import com.lanvolix.ruelala.data.retryIO

import io.reactivex.Observable

/**
 * The api instance is the only dependency, and each member delegates to it without caching, so
 * every call starts a separate api call.
 */
class CartV3Helper(private val api: CartService.CartApi) {

    /**
     * Shared Observable shape: processing runs inside flatMap, so an exception thrown by
     * processApiResponse becomes onError. The retry transformer is composed last, so it sees
     * errors from both the api Observable and the processing step.
     */
    fun postAddToCart(post: AddToCartPost?): Observable<AddUpdateCartResponse> = api.postAddToCart(post)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, AddUpdateCartResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    /**
     * The block given to retryIO holds both the api call and process(), so whatever retryIO
     * repeats covers the request itself, not just the handling of its result.
     */
    suspend fun postAddToCartV2(post: AddToCartPost?): ApiResponse<AddUpdateCartResponse> = retryIO { api.postAddToCartV2(post).process() }

    fun putUpdateCart(id: String?, updateCartPut: UpdateCartPut?): Observable<AddUpdateCartResponse> = api.putUpdateCart(id, updateCartPut)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, AddUpdateCartResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    suspend fun putUpdateCartV2(id: String?, updateCartPut: UpdateCartPut?): ApiResponse<AddUpdateCartResponse> = retryIO { api.putUpdateCartV2(id, updateCartPut).process() }

    fun removeCartItem(id: String?): Observable<RemoveCartItemResponse> = api.removeCartItem(id)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, RemoveCartItemResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    suspend fun removeCartItemV2(id: String?): ApiResponse<RemoveCartItemResponse> = retryIO { api.removeCartItemV2(id).process() }

    /**
     * This is a getter, not a stored value, so each read of cart builds a fresh chain from
     * api.cart. Reading it twice gives two independent chains.
     */
    val cart: Observable<GetCartResponse>
        get() = api.cart
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetCartResponse::class.java)) }
            .compose(RetryTransformer.applyRetryWhen())

    /**
     * A function rather than a property like cart, because Kotlin does not allow a suspend
     * property getter.
     */
    suspend fun cartV2(): ApiResponse<GetCartResponse> = retryIO { api.cartV2().process() }

    val offer: Observable<GetOfferResponse>
        get() = api.offer
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetOfferResponse::class.java)) }
            .compose(RetryTransformer.applyRetryWhen())

    suspend fun offerV2(): ApiResponse<GetOfferResponse> = retryIO { api.offerV2().process() }

    /**
     * Offer updates, order placement, Google Pay orders and international checkout have only this
     * suspend form here, with no Observable variant.
     */
    suspend fun putUpdateOffer(offerPut: UpdateOfferPut?): ApiResponse<GetOfferResponse> = retryIO { api.putUpdateOffer(offerPut).process() }

    suspend fun postOrder(post: OrderPost?): ApiResponse<PostOrderResponse> = retryIO { api.postOrder(post).process() }

    suspend fun postGooglePayOrder(post: GooglePayOrderPost?): ApiResponse<PostOrderResponse> = retryIO { api.postGooglePayOrder(post).process() }

    val cartItemCount: Observable<GetCartItemCountResponse>
        get() = api.cartItemCount
            .compose(SchedulerTransformer.applyIOSchedulers())
            .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetCartItemCountResponse::class.java)) }
            .compose(RetryTransformer.applyRetryWhen())

    /**
     * Only this chain composes applyGeneralRetryWhen instead of applyRetryWhen. The api receives
     * request.queries, not the request object.
     */
    fun getOrderHistory(request: OrderHistoryRequest): Observable<GetOrderHistoryResponse> = api.getOrderHistory(request.queries)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetOrderHistoryResponse::class.java)) }
        .compose(RetryTransformer.applyGeneralRetryWhen())

    fun getOrderDetail(orderId: String?): Observable<GetOrderDetailResponse> = api.getOrderDetail(orderId)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, GetOrderDetailResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    fun deleteCart(): Observable<DeleteCartResponse> = api.deleteCart()
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap { Observable.just(ApiErrorProcessor.processApiResponse(it, DeleteCartResponse::class.java)) }
        .compose(RetryTransformer.applyRetryWhen())

    suspend fun deleteCartV2(): ApiResponse<DeleteCartResponse> = retryIO { api.deleteCartV2().process() }

    /**
     * Delegates to api.internationalCheckout and wraps PostInternationalCheckoutResponse, taken
     * from the esw response package, in ApiResponse.
     */
    suspend fun postInternationalOrder(request: InternationalCheckoutPost?): ApiResponse<PostInternationalCheckoutResponse> = retryIO { api.internationalCheckout(request).process() }
}
