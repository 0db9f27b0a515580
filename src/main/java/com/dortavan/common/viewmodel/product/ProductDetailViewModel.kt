/*
 * Serves the product page with three streams. Details and the bag are fetched with coroutines;
 * similar products and add-to-cart go through RxJava with IO schedulers. An add posts a Success
 * carrying the Google Pay flag. The page is then expected to call fetchCartItems, which also
 * brings the member's bag count up to date and announces it through EventManager. The Google Pay
 * flag is kept so that the page can choose between the cart preview and checkout.
 */
package com.dortavan.common.viewmodel.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.event.CartCountUpdatedEvent
import com.lanvolix.ruelala.data.model.product.Product
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.AddToCartPost
import com.lanvolix.ruelala.data.remote.post.AddToCartPostContext
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetCartResponse
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.base.BaseApplication
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * A product's details, its similar products, and adding one of its SKUs to the bag. After an add,
 * the bag's items are fetched again so the page can show the cart preview (or go to checkout when
 * the add came from the Google Pay button).
 */
class ProductDetailViewModel : ViewModel() {

    /**
     * A getter, so each use asks a new DataLayerFactory for its data layer.
     */
    private val dataLayer get() = DataLayerFactory().dataLayer
    private val disposables = CompositeDisposable()

    private val productDetails = MutableLiveData<ApiResult<Product>>()
    private val similarProducts = MutableLiveData<ApiResult<List<SmallProduct>>>()
    private val cartItems = MutableLiveData<ApiResult<GetCartResponse>>()
    private val addToCartLoading = MutableLiveData<ApiResult<Boolean>>()
    /**
     * Holds the flag from the last add, or from a direct set.
     */
    private var buyWithGooglePay = false

    fun observeProductDetails(): LiveData<ApiResult<Product>> = productDetails

    fun observeSimilarProducts(): LiveData<ApiResult<List<SmallProduct>>> = similarProducts

    fun observeCartItems(): LiveData<ApiResult<GetCartResponse>> = cartItems

    /** Loading while a SKU is being added; Success carries whether it was a Google Pay add. */
    fun observeLoading(): LiveData<ApiResult<Boolean>> = addToCartLoading

    fun getBuyWithGooglePay(): Boolean = buyWithGooglePay

    fun setBuyWithGooglePay(buyWithGooglePay: Boolean) {
        this.buyWithGooglePay = buyWithGooglePay
    }

    fun fetchProductDetails(productId: String?) {
        // A null id posts nothing, not even Loading.
        if (productId == null) return
        productDetails.value = ApiResult.Loading(true)
        viewModelScope.launch {
            productDetails.value = try {
                when (val response = dataLayer.getProductDetails(productId)) {
                    is ApiResponse.Success -> response.value.data?.let { ApiResult.Success(it) }
                        ?: ApiResult.Failure(null, response.value.errorResponse)
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
        }
    }

    fun fetchSimilarProducts(productId: String) {
        // No Loading state is posted for similar products.
        disposables.add(dataLayer.getSimilarProducts(productId)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe({ response ->
                similarProducts.value = response.data?.let { ApiResult.Success(it) }
                    ?: ApiResult.Failure(null, response.errorResponse)
            }) { error -> similarProducts.value = ApiResult.Failure(error) })
    }

    /** Adds one of the SKU to the bag, tagged with the current discovery session. */
    fun addToCart(sku: Sku, isFromGooglePay: Boolean) {
        // Set before the request, so getBuyWithGooglePay already answers for this add while it is
        // still loading.
        buyWithGooglePay = isFromGooglePay
        addToCartLoading.value = ApiResult.Loading(true)
        val session = DiscoverySessionManager.getSession()
        val context = AddToCartPostContext().apply {
            discoverySessionId = session?.discoverySessionId
            listStateId = session?.listStateId
        }
        // Always adds a quantity of one. Without a discovery session, both context fields are
        // null.
        disposables.add(dataLayer.addToCart(AddToCartPost(1, sku.skuContextId, context))
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe({ response ->
                addToCartLoading.value = if (response.isSuccessResponse) ApiResult.Success(isFromGooglePay)
                else ApiResult.Failure(null, response.errorResponse)
            }) { error -> addToCartLoading.value = ApiResult.Failure(error) })
    }

    fun fetchCartItems() {
        viewModelScope.launch {
            cartItems.value = try {
                // A success is posted with the whole response even when it carries no data. In
                // that case only the count update is skipped.
                when (val response = dataLayer.getCartV2()) {
                    is ApiResponse.Success -> ApiResult.Success(response.value).also {
                        // The member's bag count (cart preview title, bag badge) follows the bag.
                        response.value.data?.let { cart ->
                            BaseApplication.member?.cart?.cartCount = cart.itemCount
                            EventManager.post(CartCountUpdatedEvent(cart.itemCount))
                        }
                    }
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                // Exceptions from the call become a Failure instead of propagating out of the
                // coroutine.
                ApiResult.Failure(e)
            }
        }
    }

    override fun onCleared() {
        // Stops the RxJava requests. The coroutines end with viewModelScope.
        disposables.clear()
    }
}
