/*
 * Implements the data layer mostly by one-line delegation: an override forwards its arguments to
 * the helper field for its area and returns the helper's result as is. The helper fields are
 * filled by the API component's inject call in init, so the overrides that use them depend on that
 * having run. getEADInfo and getPDF go through the service locator, getInternationalInformation
 * goes through a lazily built Retrofit service of its own, and the two payment-method calls go
 * through fromCoroutine, which turns a suspend answer into an Observable.
 */
package com.lanvolix.ruelala.data

import com.lanvolix.ruelala.data.di.ComponentManager
import com.lanvolix.ruelala.data.di.RestApiServiceLocator
import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.lanvolix.ruelala.data.model.payments.PaypalPaymentsPost
import com.lanvolix.ruelala.data.model.payments.StillWantItPost
import com.lanvolix.ruelala.data.remote.helper.AccountV3Helper
import com.lanvolix.ruelala.data.remote.helper.AddressV3Helper
import com.lanvolix.ruelala.data.remote.helper.BorderfreeHelper
import com.lanvolix.ruelala.data.remote.helper.BoutiquesHelper
import com.lanvolix.ruelala.data.remote.helper.CartV3Helper
import com.lanvolix.ruelala.data.remote.helper.CategoriesBrandsHelper
import com.lanvolix.ruelala.data.remote.helper.LocationHelper
import com.lanvolix.ruelala.data.remote.helper.LoginV3Helper
import com.lanvolix.ruelala.data.remote.helper.PaymentsV3Helper
import com.lanvolix.ruelala.data.remote.helper.ProductsCatalogHelper
import com.lanvolix.ruelala.data.remote.helper.ProductsV3Helper
import com.lanvolix.ruelala.data.remote.helper.RegisterV3Helper
import com.lanvolix.ruelala.data.remote.helper.SearchHelper
import com.lanvolix.ruelala.data.remote.helper.SettingsHelper
import com.lanvolix.ruelala.data.remote.helper.StillWantItV3Helper
import com.lanvolix.ruelala.data.remote.post.AccountPatch
import com.lanvolix.ruelala.data.remote.post.AddToCartPost
import com.lanvolix.ruelala.data.remote.post.ForgotPasswordPost
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.lanvolix.ruelala.data.remote.post.RegisterPost
import com.lanvolix.ruelala.data.remote.post.GooglePayOrderPost
import com.lanvolix.ruelala.data.remote.post.BorderfreeCheckoutPost
import com.lanvolix.ruelala.data.remote.post.InternationalCheckoutPost
import com.lanvolix.ruelala.data.remote.post.OrderPost
import com.lanvolix.ruelala.data.remote.post.UpdateCartPut
import com.lanvolix.ruelala.data.remote.post.UpdateOfferPut
import com.lanvolix.ruelala.data.remote.request.OrderHistoryRequest
import com.lanvolix.ruelala.data.remote.request.GetProductGroupsRequest
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.request.ProductsCategoriesRequest
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.DeletePaymentsResponse
import com.lanvolix.ruelala.data.remote.response.PostPaymentsResponse
import com.lanvolix.ruelala.data.remote.response.V3ApiResponse
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.esw.ESWHelper
import com.lanvolix.ruelala.data.remote.esw.ESWService
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The [DataLayer] of the app: each call goes to the REST helper of its area. The helpers are
 * filled in by the API component when the manager is created.
 */
class DataManager : DataLayer {

    /**
     * Filled only by the inject call in init; reading one before that throws
     * UninitializedPropertyAccessException. Several areas share a helper: the cart helper also
     * serves order history and orders.
     */
    @Inject lateinit var paymentsV3Helper: PaymentsV3Helper
    @Inject lateinit var addressV3Helper: AddressV3Helper
    @Inject lateinit var stillWantItV3Helper: StillWantItV3Helper
    @Inject lateinit var productsV3Helper: ProductsV3Helper
    @Inject lateinit var categoriesBrandsHelper: CategoriesBrandsHelper
    @Inject lateinit var loginV3Helper: LoginV3Helper
    @Inject lateinit var registerV3Helper: RegisterV3Helper
    @Inject lateinit var accountV3Helper: AccountV3Helper
    @Inject lateinit var cartV3Helper: CartV3Helper
    @Inject lateinit var boutiquesHelper: BoutiquesHelper
    @Inject lateinit var settingsHelper: SettingsHelper
    @Inject lateinit var productsCatalogHelper: ProductsCatalogHelper
    @Inject lateinit var locationHelper: LocationHelper
    @Inject lateinit var borderfreeHelper: BorderfreeHelper
    @Inject lateinit var searchHelper: SearchHelper

    /**
     * Runs when the manager is constructed, so the API component must already exist in the
     * component manager. Nothing here may read eswHelper: its lazy delegate is declared below and
     * is set up only after this block.
     */
    init {
        ComponentManager.getInstance().apiComponent.inject(this)
    }

    /**
     * Login and forgot-password share the login helper, and both return its Observable unchanged.
     */
    override fun login(post: LoginPost) = loginV3Helper.login(post)

    override fun forgotPassword(post: ForgotPasswordPost) = loginV3Helper.forgotPassword(post)

    override fun patchAccount(patch: AccountPatch) = accountV3Helper.patchAccount(patch)

    override fun getAccount() = accountV3Helper.account()

    override fun getMobileSegments() = settingsHelper.getMobileSegments()

    override fun getSwitches(params: Map<String, String>) = settingsHelper.getSwitches(params)

    /**
     * Kotlin's toString on a null Long gives the text "null", which is what the settings helper
     * then receives.
     */
    override fun getExperiments(memberId: Long?) = settingsHelper.getExperiments(memberId.toString())

    override fun getProduct(productId: String) = productsV3Helper.getProduct(productId)

    override suspend fun getProductDetails(productId: String) = productsV3Helper.getProductDetails(productId)

    override fun getSimilarProducts(productId: String) = productsV3Helper.getSimilarProducts(productId)

    override fun getUpsellProducts(businessId: String) = productsV3Helper.getUpsellProducts(businessId)

    override fun getProductGroups(request: GetProductGroupsRequest) = boutiquesHelper.getProductGroups(request)

    override suspend fun getCatalogProductsList(request: ProductsCatalogRequest) =
        productsCatalogHelper.getCatalogProductsList(request)

    override suspend fun getProductCategories(request: ProductsCategoriesRequest) =
        productsCatalogHelper.getProductCategories(request)

    override suspend fun getSiteSections(segments: String) = boutiquesHelper.getSiteSections(segments)

    override suspend fun getSiteSortedSections(segments: String) = boutiquesHelper.getSiteSortedSections(segments)

    override fun register(post: RegisterPost) = registerV3Helper.register(post)

    override fun getOrderHistory(request: OrderHistoryRequest) = cartV3Helper.getOrderHistory(request)

    override fun getOrderDetail(orderId: String?) = cartV3Helper.getOrderDetail(orderId)

    /**
     * Categories, brands, live brands and suggestions all go to the categories-brands helper.
     */
    override suspend fun getCategories() = categoriesBrandsHelper.getCategories()

    override fun getBrands() = categoriesBrandsHelper.getBrands()

    override suspend fun getLiveBrands() = categoriesBrandsHelper.getLiveBrands()

    override fun getSuggestions(searchTerms: String) = categoriesBrandsHelper.getSuggestions(searchTerms)

    /**
     * A custom getter, so each read of cart asks the helper again instead of keeping a value.
     */
    override val cart get() = cartV3Helper.cart

    override suspend fun getCartV2() = cartV3Helper.cartV2()

    override suspend fun getOfferV2() = cartV3Helper.offerV2()

    override suspend fun putUpdateOffer(put: UpdateOfferPut) = cartV3Helper.putUpdateOffer(put)

    override suspend fun postOrder(post: OrderPost) = cartV3Helper.postOrder(post)

    override suspend fun postGooglePayOrder(post: GooglePayOrderPost) = cartV3Helper.postGooglePayOrder(post)

    override suspend fun postInternationalOrder(post: InternationalCheckoutPost) = cartV3Helper.postInternationalOrder(post)

    /**
     * Borderfree checkout goes to that helper's V2 request, unlike the orders above, which use the
     * cart helper.
     */
    override suspend fun postBorderfreeCheckout(post: BorderfreeCheckoutPost) = borderfreeHelper.postCheckoutRequestV2(post)

    override suspend fun afterpayPaymentData() = paymentsV3Helper.afterpayPaymentData()

    /**
     * Coroutine versions of updateCart and removeCartItem, on the same cart helper.
     */
    override suspend fun putUpdateCartV2(id: String, put: UpdateCartPut) = cartV3Helper.putUpdateCartV2(id, put)

    override suspend fun removeCartItemV2(id: String) = cartV3Helper.removeCartItemV2(id)

    override suspend fun getShoppedProducts(productId: String) = productsV3Helper.getShoppedProducts(productId)

    /**
     * Reaches its helper through the service locator, so it does not depend on the injected
     * fields.
     */
    override fun getEADInfo(skuContextId: String, zipCode: String) =
        RestApiServiceLocator.eadHelper.getEADInfo(skuContextId, zipCode)

    /**
     * The first call builds eswHelper; the file name is the constant in the companion object.
     */
    override fun getInternationalInformation() = eswHelper.getInternationalInformation(ESW_INFORMATION_FILE)

    /**
     * Reads the helper's property on each call, as cart does.
     */
    override fun getCartItemCount() = cartV3Helper.cartItemCount

    override fun addToCart(post: AddToCartPost) = cartV3Helper.postAddToCart(post)

    override fun updateCart(id: String, put: UpdateCartPut) = cartV3Helper.putUpdateCart(id, put)

    override fun removeCartItem(id: String) = cartV3Helper.removeCartItem(id)

    override fun deleteCart() = cartV3Helper.deleteCart()

    override fun getAddresses() = addressV3Helper.getAddresses()

    /**
     * The helper method is marked deprecated; the suppression only hides the warning and changes
     * no behaviour.
     */
    @Suppress("DEPRECATION")
    override fun getAddressPreferred() = addressV3Helper.getAddressesPreferred()

    override fun postAddress(post: AddressesPost) = addressV3Helper.postAddress(post)

    override fun updateAddress(addressId: String, post: AddressesPost) = addressV3Helper.updateAddress(addressId, post)

    override fun deleteAddress(addressId: String) = addressV3Helper.deleteAddress(addressId)

    /**
     * The suspend address writes use the same address helper as the Observable ones.
     */
    override suspend fun postNewAddress(post: AddressesPost) = addressV3Helper.postNewAddress(post)

    override suspend fun putAddressUpdate(addressId: String, post: AddressesPost) =
        addressV3Helper.putAddressUpdate(addressId, post)

    /**
     * Same suppression as getAddressPreferred; getClientTokenWithCoroutine goes to the helper's V2
     * token call.
     */
    @Suppress("DEPRECATION")
    override fun getClientToken() = paymentsV3Helper.getClientToken()

    override suspend fun getClientTokenWithCoroutine() = paymentsV3Helper.getClientTokenV2()

    override fun getPaymentPreferred() = paymentsV3Helper.getPaymentPreferred()

    override fun getPaymentMethods() = paymentsV3Helper.getPaymentMethods()

    override suspend fun postNewPayment(post: PaymentsPost) = paymentsV3Helper.postNewPayment(post)

    override suspend fun putPaymentUpdate(paymentId: String, post: PaymentsPost) = paymentsV3Helper.putPaymentUpdate(paymentId, post)

    override suspend fun postNewPaypalPayment(post: PaypalPaymentsPost) = paymentsV3Helper.postNewPaypalPayment(post)

    override fun postPaypalPaymentMethod(post: PaypalPaymentsPost) = paymentsV3Helper.postPaypalPaymentMethod(post)

    /**
     * The helper's call here is suspend, so fromCoroutine runs it when the Observable is
     * subscribed to and emits the answer once.
     */
    override fun updatePaymentMethod(paymentId: String, post: PaymentsPost): Observable<PostPaymentsResponse> =
        fromCoroutine(PostPaymentsResponse::class.java) { paymentsV3Helper.updatePaymentMethod(paymentId, post) }

    /**
     * Same bridge as updatePaymentMethod; a failure with an error body still emits an answer, so
     * subscribers see it in errorResponse rather than in onError.
     */
    override fun deletePaymentMethod(paymentId: String): Observable<DeletePaymentsResponse> =
        fromCoroutine(DeletePaymentsResponse::class.java) { paymentsV3Helper.deletePaymentMethod(paymentId) }

    override fun postStillWantIt(post: StillWantItPost) = stillWantItV3Helper.postStillWantIt(post)

    override fun getCountries() = borderfreeHelper.getCountries()

    override fun getCurrencies() = borderfreeHelper.getCurrencies()

    override fun getFxRate(currencyCode: String) = borderfreeHelper.getFxRate(currencyCode)

    override fun pingGeolocation() = locationHelper.pingGeolocation()

    /**
     * Goes through the service locator like getEADInfo; the raw response passes back unchanged.
     */
    override suspend fun getPDF(url: String): Response<ResponseBody> = RestApiServiceLocator.returnsHelper.getPDF(url)

    /** eShopWorld's country pricing file, on its own host (RequestStore's international bucket). */
    private val eswHelper by lazy {
        // Built on first access and then kept, so the international bucket URL is read once; a
        // later change in RequestStore does not reach this helper. It shares the locator's OkHttp
        // client, parses JSON with Gson, and the RxJava2 adapter lets the service return
        // Observables.
        ESWHelper(
            Retrofit.Builder()
                .baseUrl(RequestStore.getInstance().internationalBucketUrl)
                .client(RestApiServiceLocator.okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ESWService.InternationalApi::class.java)
        )
    }

    /**
     * Offers a coroutine-only helper call to the Observable callers: the answer, or on failure an
     * empty answer carrying the error body (as the Observable helpers give).
     */
    private fun <T : V3ApiResponse> fromCoroutine(type: Class<T>, call: suspend () -> ApiResponse<T>): Observable<T> =
        Observable.fromCallable {
            // fromCallable runs this on subscription, and runBlocking holds that thread until the
            // suspend call ends; subscribeOn decides which thread that is.
            when (val response = runBlocking { call() }) {
                is ApiResponse.Success -> response.value
                is ApiResponse.Failure -> {
                    // Builds an empty answer by reflection, so T needs a no-argument constructor;
                    // otherwise this throws and the Observable ends in onError.
                    val empty = type.getDeclaredConstructor().newInstance()
                    // With no parsed error body, the failure's exception is thrown instead, or
                    // IllegalStateException if it has none; fromCallable turns either into
                    // onError. So an answer is emitted on failure only when the failure carries an
                    // error body.
                    empty.errorResponse = response.errorResponse ?: throw (response.exception ?: IllegalStateException())
                    empty
                }
            }
        }

    companion object {
        /**
         * File name passed to the ESW helper on each getInternationalInformation call.
         */
        const val ESW_INFORMATION_FILE = "international_information.json"
    }
}
