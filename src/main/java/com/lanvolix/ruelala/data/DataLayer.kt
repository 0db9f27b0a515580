/*
 * Declares every API call in two styles: calls returning an RxJava Observable that the caller
 * subscribes to, and suspend calls that give an ApiResponse, either Success with the value or
 * Failure with the exception and parsed error body. Several operations appear in both styles under
 * different names, such as getProduct and getProductDetails or updateCart and putUpdateCartV2, and
 * in DataManager both forms reach the same helper. The interface itself holds no state.
 */
package com.lanvolix.ruelala.data

import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.lanvolix.ruelala.data.model.payments.PaypalPaymentsPost
import com.lanvolix.ruelala.data.model.payments.StillWantItPost
import com.lanvolix.ruelala.data.remote.post.AccountPatch
import com.lanvolix.ruelala.data.remote.post.AddToCartPost
import com.lanvolix.ruelala.data.remote.post.ForgotPasswordPost
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.lanvolix.ruelala.data.remote.post.RegisterPost
import com.lanvolix.ruelala.data.remote.post.GooglePayOrderPost
import com.lanvolix.ruelala.data.remote.post.BorderfreeCheckoutPost
import com.lanvolix.ruelala.data.remote.post.InternationalCheckoutPost
import com.lanvolix.ruelala.data.remote.response.afterpay.GetAfterpayPaymentResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.PostBorderfreeCheckoutResponse
import com.lanvolix.ruelala.data.remote.response.esw.PostInternationalCheckoutResponse
import com.lanvolix.ruelala.data.remote.post.OrderPost
import com.lanvolix.ruelala.data.remote.post.UpdateCartPut
import com.lanvolix.ruelala.data.remote.post.UpdateOfferPut
import com.lanvolix.ruelala.data.remote.response.GetOfferResponse
import com.lanvolix.ruelala.data.remote.response.PostOrderResponse
import com.lanvolix.ruelala.data.remote.request.OrderHistoryRequest
import com.lanvolix.ruelala.data.remote.response.GetOrderDetailResponse
import com.lanvolix.ruelala.data.remote.response.GetOrderHistoryResponse
import com.lanvolix.ruelala.data.remote.response.GetSiteSectionResponse
import com.lanvolix.ruelala.data.remote.request.GetProductGroupsRequest
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.request.ProductsCategoriesRequest
import com.lanvolix.ruelala.data.remote.response.AddUpdateCartResponse
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.DeleteAddressResponse
import com.lanvolix.ruelala.data.remote.response.DeleteCartResponse
import com.lanvolix.ruelala.data.remote.response.DeletePaymentsResponse
import com.lanvolix.ruelala.data.remote.response.ForgotPasswordResponse
import com.lanvolix.ruelala.data.remote.response.GetAccountResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressesResponse
import com.lanvolix.ruelala.data.remote.response.GetCartItemCountResponse
import com.lanvolix.ruelala.data.remote.response.GetCartResponse
import com.lanvolix.ruelala.data.remote.response.GetEADResponse
import com.lanvolix.ruelala.data.remote.response.GetExperimentsResponse
import com.lanvolix.ruelala.data.remote.response.GetShoppedProductsResponse
import com.lanvolix.ruelala.data.remote.response.esw.GetInternationalInformationResponse
import com.lanvolix.ruelala.data.remote.response.GetMobileSegmentsResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.GetProductGroupsResponse
import com.lanvolix.ruelala.data.remote.response.GetProductResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCatalogResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsCategoriesResponse
import com.lanvolix.ruelala.data.remote.response.GetProductsUpsellResponse
import com.lanvolix.ruelala.data.remote.response.GetSimilarProductsResponse
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse
import com.lanvolix.ruelala.data.remote.response.PatchAccountResponse
import com.lanvolix.ruelala.data.remote.response.PostAddressesResponse
import com.lanvolix.ruelala.data.remote.response.PostLoginResponse
import com.lanvolix.ruelala.data.remote.response.PostPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.PostStillWantItResponse
import com.lanvolix.ruelala.data.remote.response.RemoveCartItemResponse
import com.lanvolix.ruelala.data.remote.response.TokenResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCountriesResponse
import com.lanvolix.ruelala.data.remote.response.search.GetBrandsResponse
import com.lanvolix.ruelala.data.remote.response.search.GetCategoriesResponse
import com.lanvolix.ruelala.data.remote.response.search.GetSuggestionsResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCurrenciesResponse
import com.lanvolix.ruelala.data.remote.response.borderfree.GetFxRateResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

/**
 * What screens and view models ask of the API. [DataManager] answers through the REST helpers;
 * tests may hand the screens another implementation.
 */
interface DataLayer {

    /**
     * login and forgotPassword share the login helper in DataManager, while register, declared
     * further down, has its own.
     */
    fun login(post: LoginPost): Observable<PostLoginResponse>

    fun forgotPassword(post: ForgotPasswordPost): Observable<ForgotPasswordResponse>

    fun patchAccount(patch: AccountPatch): Observable<PatchAccountResponse>

    fun getAccount(): Observable<GetAccountResponse>

    fun getMobileSegments(): Observable<GetMobileSegmentsResponse>

    /**
     * The map is passed unchanged to the settings helper.
     */
    fun getSwitches(params: Map<String, String>): Observable<GetSwitchesResponse>

    /**
     * Nullable id; DataManager turns it into a string before the settings helper sees it, so null
     * arrives as the text "null".
     */
    fun getExperiments(memberId: Long?): Observable<GetExperimentsResponse>

    fun getProduct(productId: String): Observable<GetProductResponse>

    /**
     * Suspend counterpart of getProduct; both go to the products helper.
     */
    suspend fun getProductDetails(productId: String): ApiResponse<GetProductResponse>

    fun getSimilarProducts(productId: String): Observable<GetSimilarProductsResponse>

    fun getUpsellProducts(businessId: String): Observable<GetProductsUpsellResponse>

    fun getProductGroups(request: GetProductGroupsRequest): Observable<GetProductGroupsResponse>

    /**
     * Catalog listing and categories both come from the catalog helper and take their filters as
     * request objects.
     */
    suspend fun getCatalogProductsList(request: ProductsCatalogRequest): ApiResponse<GetProductsCatalogResponse>

    suspend fun getProductCategories(request: ProductsCategoriesRequest): ApiResponse<GetProductsCategoriesResponse>

    /**
     * The out projection lets an implementation answer with an ApiResponse of a
     * GetSiteSectionResponse subtype; callers read the value only as the base type.
     */
    suspend fun getSiteSections(segments: String): ApiResponse<out GetSiteSectionResponse>

    suspend fun getSiteSortedSections(segments: String): ApiResponse<out GetSiteSectionResponse>

    fun register(post: RegisterPost): Observable<PostLoginResponse>

    fun getOrderHistory(request: OrderHistoryRequest): Observable<GetOrderHistoryResponse>

    fun getOrderDetail(orderId: String?): Observable<GetOrderDetailResponse>

    /**
     * A suspend call, while getBrands below is an Observable; getLiveBrands is the suspend route
     * to brands.
     */
    suspend fun getCategories(): ApiResponse<out GetCategoriesResponse>

    fun getBrands(): Observable<GetBrandsResponse>

    suspend fun getLiveBrands(): ApiResponse<out GetBrandsResponse>

    fun getSuggestions(searchTerms: String): Observable<GetSuggestionsResponse>

    /**
     * A property, not a function: DataManager's getter reads the cart helper's property on every
     * access, so nothing is cached at this level.
     */
    val cart: Observable<GetCartResponse>

    /**
     * Suspend counterpart of cart; getOfferV2 and putUpdateOffer read and change the offer through
     * the same cart helper.
     */
    suspend fun getCartV2(): ApiResponse<GetCartResponse>

    suspend fun getOfferV2(): ApiResponse<GetOfferResponse>

    suspend fun putUpdateOffer(put: UpdateOfferPut): ApiResponse<GetOfferResponse>

    /**
     * The checkout posts differ by payment route: plain, Google Pay and international orders go to
     * the cart helper, and Borderfree checkout goes to the Borderfree helper.
     */
    suspend fun postOrder(post: OrderPost): ApiResponse<PostOrderResponse>

    suspend fun postGooglePayOrder(post: GooglePayOrderPost): ApiResponse<PostOrderResponse>

    suspend fun postInternationalOrder(post: InternationalCheckoutPost): ApiResponse<PostInternationalCheckoutResponse>

    suspend fun postBorderfreeCheckout(post: BorderfreeCheckoutPost): ApiResponse<PostBorderfreeCheckoutResponse>

    /**
     * Takes no input; the payments helper answers with the Afterpay payment data.
     */
    suspend fun afterpayPaymentData(): ApiResponse<GetAfterpayPaymentResponse>

    /**
     * Coroutine counterparts of updateCart and removeCartItem, served by the same cart helper.
     */
    suspend fun putUpdateCartV2(id: String, put: UpdateCartPut): ApiResponse<AddUpdateCartResponse>

    suspend fun removeCartItemV2(id: String): ApiResponse<RemoveCartItemResponse>

    suspend fun getShoppedProducts(productId: String): ApiResponse<GetShoppedProductsResponse>

    /**
     * Goes through the service locator's EAD helper, not an injected field, with the SKU context
     * id and ZIP code as given.
     */
    fun getEADInfo(skuContextId: String, zipCode: String): Observable<GetEADResponse>

    /**
     * Reads a fixed JSON file from a separate host; see eswHelper in DataManager.
     */
    fun getInternationalInformation(): Observable<GetInternationalInformationResponse>

    fun getCartItemCount(): Observable<GetCartItemCountResponse>

    fun addToCart(post: AddToCartPost): Observable<AddUpdateCartResponse>

    fun updateCart(id: String, put: UpdateCartPut): Observable<AddUpdateCartResponse>

    fun removeCartItem(id: String): Observable<RemoveCartItemResponse>

    fun deleteCart(): Observable<DeleteCartResponse>

    fun getAddresses(): Observable<GetAddressesResponse>

    fun getAddressPreferred(): Observable<GetAddressPreferredResponse>

    fun postAddress(post: AddressesPost): Observable<PostAddressesResponse>

    fun updateAddress(addressId: String, post: AddressesPost): Observable<PostAddressesResponse>

    fun deleteAddress(addressId: String): Observable<DeleteAddressResponse>

    /**
     * Suspend counterparts of postAddress and updateAddress; deleteAddress has no suspend form.
     */
    suspend fun postNewAddress(post: AddressesPost): ApiResponse<PostAddressesResponse>

    suspend fun putAddressUpdate(addressId: String, post: AddressesPost): ApiResponse<PostAddressesResponse>

    fun getClientToken(): Observable<TokenResponse>

    /**
     * Suspend counterpart of getClientToken, whose helper method is deprecated.
     */
    suspend fun getClientTokenWithCoroutine(): ApiResponse<TokenResponse>

    fun getPaymentPreferred(): Observable<GetPaymentPreferredResponse>

    fun getPaymentMethods(): Observable<GetPaymentsResponse>

    /**
     * Card and PayPal payment methods are added and changed through the payments helper;
     * postNewPaypalPayment pairs with postPaypalPaymentMethod.
     */
    suspend fun postNewPayment(post: PaymentsPost): ApiResponse<PostPaymentsResponse>

    suspend fun putPaymentUpdate(paymentId: String, post: PaymentsPost): ApiResponse<PostPaymentsResponse>

    suspend fun postNewPaypalPayment(post: PaypalPaymentsPost): ApiResponse<PostPaymentsResponse>

    fun postPaypalPaymentMethod(post: PaypalPaymentsPost): Observable<PostPaymentsResponse>

    /**
     * Observable by contract, though DataManager answers both this and deletePaymentMethod from
     * suspend helper calls bridged by fromCoroutine.
     */
    fun updatePaymentMethod(paymentId: String, post: PaymentsPost): Observable<PostPaymentsResponse>

    fun deletePaymentMethod(paymentId: String): Observable<DeletePaymentsResponse>

    fun postStillWantIt(post: StillWantItPost): Observable<PostStillWantItResponse>

    /**
     * Country, currency and exchange-rate lists come from the Borderfree helper; getFxRate takes
     * the currency code as given.
     */
    fun getCountries(): Observable<GetCountriesResponse>

    fun getCurrencies(): Observable<GetCurrenciesResponse>

    fun getFxRate(currencyCode: String): Observable<GetFxRateResponse>

    /**
     * Retrofit's Result wrapper delivers an I/O failure as a value rather than as onError, and the
     * body is left raw.
     */
    fun pingGeolocation(): Observable<Result<ResponseBody>>

    /**
     * The only call returning the raw Retrofit response: the caller checks isSuccessful and reads
     * the body, which OkHttp lets be read only once and which must be closed.
     */
    suspend fun getPDF(url: String): Response<ResponseBody>
}
