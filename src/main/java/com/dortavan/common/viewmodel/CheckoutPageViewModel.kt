/*
 * Holds checkout state that sits between the server's offer and the page. Actions call the data
 * layer through loadOffer, afterCartChange or submitOrder. Each of these sets the loading flag
 * around one coroutine call and then publishes the result on live data. Every offer reply goes
 * through showOffer, which takes the address and payment method from the offer and rebuilds
 * CheckoutUIData through publishUIData. Navigation, errors, messages and analytics events are
 * posted to their own live data for the page to act on.
 */
package com.dortavan.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.GooglePayCardNonce
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.GooglePayPaymentMethod
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.offer.ShippingMethod
import com.lanvolix.ruelala.data.model.order.CompletedOrder
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.post.GooglePayOrderPost
import com.lanvolix.ruelala.data.remote.post.OrderPost
import com.lanvolix.ruelala.data.remote.post.UpdateCartPut
import com.lanvolix.ruelala.data.remote.post.UpdateOfferPut
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetOfferResponse
import com.lanvolix.ruelala.data.remote.response.PostOrderResponse
import com.lanvolix.ruelala.data.store.Store
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.views.AddAddressType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/** The cart could not be loaded; clearCart tells whether it was emptied on the server. */
data class CartExpirationError(val clearCart: Boolean)

/** A message for the member that comes with no server error list. */
data class CheckoutMessage(val message: String)

/**
 * The checkout page's state: the current offer (cart, shipments, totals), the chosen shipping
 * address and payment method, and the order placed from them. The page observes the live data
 * below and calls the actions; every change of address, payment or shipping method goes back to
 * the server's offer, which is then shown again.
 */
open class CheckoutPageViewModel(
    dataLayerFactory: DataLayerFactory,
    private val performanceTracker: PerformanceTracker,
    private val paymentSupportState: PaymentSupportState,
    private val store: Store,
    private val discoverySession: DiscoverySession?,
    private val member: Member?
) : ViewModel() {

    /**
     * Read once from the factory, so this class, its subclass and every call share the same data
     * layer.
     */
    protected val dataLayer: DataLayer = dataLayerFactory.dataLayer

    /**
     * Replaced by each successful offer reply. It is null until the first reply, and showOffer
     * uses that null to record the country, currency and domestic or international state shown.
     */
    var currentOffer: Offer? = null
        private set
    /**
     * Set by the page or taken from the offer's own payment method. Only a BraintreePaymentMethod
     * is also sent to the server.
     */
    var selectedPaymentMethod: PaymentMethod? = null
        private set
    var isBuyingWithPDPGooglePay = false
        private set
    /**
     * Comes from the member's choice or from the offer. addressStatus treats null as no address
     * chosen.
     */
    private var shippingAddress: Address? = null
    /**
     * When the page sets this before the offer loads, the next offer shown sends the page to the
     * payment section once and then clears the flag.
     */
    private var cartWasUpdated = false
    private var cvv: String? = null
    private var deviceData: String? = null
    /**
     * Only InProgress blocks submitOrder. A failure returns the state to NotYetStarted.
     */
    private var placeOrderState: PlaceOrderState = PlaceOrderState.NotYetStarted
    /**
     * The country, currency and international flag as of the first offer shown. They are compared
     * later to detect changes made on other pages.
     */
    private var shownCountry: Country? = null
    private var shownCurrency: CurrencyModel? = null
    private var shownInternational = false
    /**
     * Limits the product-page Google Pay request to one per view model.
     */
    private var googlePayFromProductPageAsked = false

    /** True when this checkout ships abroad. */
    protected open val isInternational: Boolean
        get() = BaseApplication.instance.isShippingInternational

    /**
     * Read from the shared border-free cache on every access, so it can differ from shownCountry
     * and shownCurrency.
     */
    val shippingCountry: Country
        get() = BaseApplication.instance.borderFreeCache.country

    val billingCurrency: CurrencyModel
        get() = BaseApplication.instance.borderFreeCache.currency

    /**
     * These are set with value, which LiveData allows only on the main thread. viewModelScope runs
     * its coroutines on the main dispatcher.
     */
    protected val showLoading = MutableLiveData<Boolean>()
    private val showCartLayout = MutableLiveData<Boolean>()
    private val cartExpiredError = MutableLiveData<CartExpirationError>()
    /**
     * An observer that subscribes again receives the last posted value again, as with any
     * LiveData.
     */
    protected val navigation = MutableLiveData<NavigateTo>()
    private val checkoutUIData = MutableLiveData<CheckoutUIData>()
    private val orderResult = MutableLiveData<CompletedOrder>()
    protected val checkoutError = MutableLiveData<CheckoutError>()
    private val checkoutMessage = MutableLiveData<CheckoutMessage>()
    protected val analyticsEvents = MutableLiveData<CheckoutAnalyticsEvent>()

    fun showLoadingLiveData(): LiveData<Boolean> = showLoading
    fun showCartLayoutLiveData(): LiveData<Boolean> = showCartLayout
    fun cartExpiredErrorLiveData(): LiveData<CartExpirationError> = cartExpiredError
    fun navigationLiveData(): LiveData<NavigateTo> = navigation
    fun checkoutUIDataLiveData(): LiveData<CheckoutUIData> = checkoutUIData
    fun orderResultLiveData(): LiveData<CompletedOrder> = orderResult
    fun checkoutErrorLiveData(): LiveData<CheckoutError> = checkoutError
    fun checkoutMessageLiveData(): LiveData<CheckoutMessage> = checkoutMessage
    fun analyticsEventsLiveData(): LiveData<CheckoutAnalyticsEvent> = analyticsEvents

    fun updateIsCartStateWasUpdatedPriorToCheckoutTransition(updated: Boolean) {
        cartWasUpdated = updated
    }

    fun updateIsBuyingWithPDPGooglePay(buying: Boolean) {
        isBuyingWithPDPGooglePay = buying
    }

    /**
     * Sent only with a Braintree order from placeOrder.
     */
    fun updateCVV(cvv: String) {
        this.cvv = cvv
    }

    /**
     * Sent with every kind of order; it is null if never set.
     */
    fun updateDeviceData(data: String) {
        deviceData = data
    }

    /** Loads the offer (cart and totals) again and shows it. */
    fun refresh() {
        loadOffer { dataLayer.getOfferV2() }
    }

    /**
     * These simply reload the offer. onGooglePlayCheckCompleted only republishes the current UI
     * data, without calling the server.
     */
    fun refreshCart() = refresh()

    fun onBraintreeNonceCreated() = refresh()

    fun onCurrencyChanged() = refresh()

    fun onGooglePlayCheckCompleted() = publishUIData()

    /**
     * A country or currency changed on another page since this one was shown: reload, or launch
     * checkout again when shipping changed between domestic and international (the other page).
     */
    fun handleShippingCountryAndBillingCurrencyChangedIfRequired() {
        // Nothing counts as changed until the first offer has set shownCountry. Example: shown as
        // US/USD, now CA/CAD with isShippingInternational changed from false to true, relaunches
        // checkout. CA/USD while international both times only reloads.
        val changed = shownCountry != null && (shownCountry != shippingCountry || shownCurrency != billingCurrency)
        // Updated before acting, so a second call with no new change does nothing.
        shownCountry = shippingCountry
        shownCurrency = billingCurrency
        if (changed && shownInternational != BaseApplication.instance.isShippingInternational) {
            navigation.value = NavigateTo.LaunchCheckoutPage(false)
        } else if (changed) refresh()
    }

    fun updateShippingAddress(address: Address?) {
        // A null address is ignored and the current one stays. Otherwise the address is stored
        // before the server replies, and the offer's own address can then replace it.
        shippingAddress = address ?: return
        loadOffer { dataLayer.putUpdateOffer(UpdateOfferPut().apply { shippingAddressId = address.id }) }
    }

    fun updatePaymentMethod(paymentMethod: PaymentMethod) {
        // Stored at once. A Braintree method is also sent as the offer's payment, and the reply's
        // method may replace it. Any other kind only republishes the UI data.
        selectedPaymentMethod = paymentMethod
        if (paymentMethod is BraintreePaymentMethod) {
            loadOffer { dataLayer.putUpdateOffer(UpdateOfferPut().apply { paymentId = paymentMethod.id }) }
        } else {
            publishUIData()
        }
    }

    fun addPaymentMethod(paymentMethod: BraintreePaymentMethod?) {
        paymentMethod?.let { updatePaymentMethod(it) }
    }

    fun updateShippingMethod(shippingMethod: ShippingMethod) {
        // The shipment is the one that offers this method id. With no match, or no offer,
        // shipmentId is sent as null.
        val shipment = currentOffer?.shipments?.firstOrNull { it.shippingMethods.any { m -> m.id == shippingMethod.id } }
        loadOffer {
            dataLayer.putUpdateOffer(UpdateOfferPut().apply {
                shippingMethodId = shippingMethod.id
                shipmentId = shipment?.id
            })
        }
    }

    fun editShippingAddress() {
        // The add-address page opens only when the member has no saved addresses and none is
        // chosen. Otherwise the address list opens with the current choice.
        navigation.value = if (member?.addressList.isNullOrEmpty() && shippingAddress == null) {
            NavigateTo.AddShippingAddressPage(AddAddressType.CHECKOUT)
        } else {
            NavigateTo.ShippingAddressPage(shippingAddress)
        }
    }

    /** With no method chosen and none saved, the add-card page opens instead of the list. */
    fun editPaymentMethod() {
        if (selectedPaymentMethod != null) {
            navigation.value = NavigateTo.PaymentMethodPage(selectedPaymentMethod, currentOffer, shippingAddress)
            return
        }
        // A successful reply with no saved methods opens the add-card page. Any other reply,
        // including an unsuccessful one, opens the list.
        dataLayer.getPaymentMethods().subscribe({ response ->
            navigation.value = if (response.isSuccessResponse() && response.data.isNullOrEmpty()) NavigateTo.AddPaymentMethodPage(shippingAddress)
            else NavigateTo.PaymentMethodPage(selectedPaymentMethod, currentOffer, shippingAddress)
        }, { error -> checkoutError.value = CheckoutError(error) })
    }

    fun editSippingMethod(shipment: Shipment) {
        // A missing member counts as not Rue 365.
        navigation.value = NavigateTo.SelectShippingMethodPage(shipment, member?.isRue365 == true)
    }

    /** The upsell is taken by adding its program to the cart on the server; the cart is shown again. */
    fun updateShippingUpsellInCart() {
        // The event is posted before the reload starts.
        analyticsEvents.value = CheckoutAnalyticsEvent.ShippingUpSellTracked
        refresh()
    }

    fun changeShippingItemQuantity(shipmentItem: ShipmentItem) {
        // The picker opens only after the product loads. If it cannot be loaded, withProduct posts
        // a message instead.
        withProduct(shipmentItem) { navigation.value = NavigateTo.QuantityPicker(shipmentItem, it) }
    }

    fun shippingItemSelected(shipmentItem: ShipmentItem) {
        withProduct(shipmentItem) { navigation.value = NavigateTo.ProductDetailPage(shipmentItem, it) }
    }

    fun updateCartItemQuantity(shipmentItem: ShipmentItem, quantity: Int) {
        // The cart line is addressed by the item id. The body carries the new quantity and the
        // item's sku context.
        val put = UpdateCartPut().apply {
            this.quantity = quantity
            skuContextId = shipmentItem.skuContextId
        }
        afterCartChange(CheckoutAnalyticsEvent.ItemQuantityChanged(shipmentItem, quantity)) {
            dataLayer.putUpdateCartV2(shipmentItem.id, put)
        }
    }

    fun removeCartItem(shipmentItem: ShipmentItem) {
        afterCartChange(CheckoutAnalyticsEvent.ItemRemoved(shipmentItem)) { dataLayer.removeCartItemV2(shipmentItem.id) }
    }

    /**
     * Places the order with the chosen address and payment method. Without an address or a payment
     * method, the page is told which one is missing instead. Afterpay first opens its page for the
     * member to authorise; Google Pay without a card yet asks Google Pay for one.
     */
    open fun placeOrder(cardClient: CardClient) {
        // The address is checked first. NoAddresses gives the dialog, NoAddressSelected gives a
        // snackbar, and in both cases the payment method is not looked at.
        val status = addressStatus()
        if (status != AddressStatus.AddressSelected) {
            navigation.value = if (status == AddressStatus.NoAddresses) NavigateTo.NoShippingAddressDialog
            else NavigateTo.AddressErrorSnackbar(status)
            return
        }
        val chosen = selectedPaymentMethod
        // Afterpay does not submit here. The order is placed later by placeAfterPayOrder, using
        // the token returned by the Afterpay page.
        if (chosen is AfterpayPaymentMethod) return openAfterpay()
        if (chosen is GooglePayPaymentMethod) {
            // A nonce already held by the method goes straight to the order. Otherwise Google Pay
            // is asked to pay the offer total, and nothing happens when there is no offer total.
            val nonce = chosen.nonce as? GooglePayCardNonce
            if (nonce != null) onGooglePlayBraintreeNonceCreated(nonce, false)
            else currentOffer?.total?.let { navigation.value = NavigateTo.InitGooglePlayOrderFlow(it, false) }
            return
        }
        // Any other kind of method must be Braintree. It is sent by its payment id together with
        // the CVV and device data collected earlier.
        val payment = selectedPaymentMethod as? BraintreePaymentMethod
        if (payment == null) {
            navigation.value = NavigateTo.PaymentErrorSnackbar(paymentStatus())
            return
        }
        submitOrder(OrderPost().apply {
            paymentId = payment.id
            cvv = this@CheckoutPageViewModel.cvv
            device = deviceData
        })
    }

    /** Asks the API for an Afterpay checkout and opens its page. */
    private fun openAfterpay() {
        // Loading is cleared before the reply is handled. A success without data leaves the page
        // where it is.
        showLoading.value = true
        viewModelScope.launch {
            val response = dataLayer.afterpayPaymentData()
            showLoading.value = false
            when (response) {
                is ApiResponse.Success -> response.value.data?.let { navigation.value = NavigateTo.AfterpayWebView(it) }
                is ApiResponse.Failure -> checkoutError.value = CheckoutError(response.exception, response.errorResponse)
            }
        }
    }

    /**
     * checkoutToken is whatever the Afterpay page returned, passed on unchanged.
     */
    fun placeAfterPayOrder(checkoutToken: String?) {
        submitOrder(OrderPost().apply {
            this.checkoutToken = checkoutToken
            device = deviceData
        })
    }

    fun onGooglePlayBraintreeNonceCreated(nonce: GooglePayCardNonce, isTransactionalFlow: Boolean) {
        val post = GooglePayOrderPost().apply {
            // Only the nonce string and the device data are sent.
            this.nonce = nonce.string
            device = deviceData
        }
        submitOrder { dataLayer.postGooglePayOrder(post) }
    }

    private fun submitOrder(post: OrderPost) = submitOrder { dataLayer.postOrder(post) }

    private fun submitOrder(call: suspend () -> ApiResponse<PostOrderResponse>) {
        // A submit while one is running is dropped. The state is set before the coroutine starts,
        // so even an immediate second call sees InProgress.
        if (placeOrderState == PlaceOrderState.InProgress) return
        placeOrderState = PlaceOrderState.InProgress
        showLoading.value = true
        viewModelScope.launch {
            val response = call()
            showLoading.value = false
            when (response) {
                is ApiResponse.Success -> {
                    // orderResult, the analytics event and the thank-you navigation all use the
                    // same order, posted in that order.
                    placeOrderState = PlaceOrderState.Completed
                    val order = response.value.data
                    orderResult.value = order
                    analyticsEvents.value = CheckoutAnalyticsEvent.OrderCompleted(order)
                    navigation.value = NavigateTo.ThankYouPage(order.id, order.showRue30)
                }
                is ApiResponse.Failure -> {
                    // Reset so the member can try to place the order again after the error.
                    placeOrderState = PlaceOrderState.NotYetStarted
                    checkoutError.value = CheckoutError(response.exception, response.errorResponse)
                }
            }
        }
    }

    private fun loadOffer(call: suspend () -> ApiResponse<GetOfferResponse>) {
        showLoading.value = true
        viewModelScope.launch {
            val response = call()
            showLoading.value = false
            when (response) {
                is ApiResponse.Success -> showOffer(response.value.data)
                is ApiResponse.Failure -> if (response.errorResponse?.errors.isNullOrEmpty()) {
                    cartExpiredError.value = CartExpirationError(clearCart = false)
                } else {
                    checkoutError.value = CheckoutError(response.exception, response.errorResponse)
                }
            }
        }
    }

    private fun showOffer(offer: Offer?) {
        // Runs for the first offer only. It records what the page opened with, for
        // handleShippingCountryAndBillingCurrencyChangedIfRequired.
        if (currentOffer == null) {
            shownCountry = shippingCountry
            shownCurrency = billingCurrency
            shownInternational = isInternational
        }
        // A null offer is stored as null. The address and payment method then keep their previous
        // values.
        currentOffer = offer
        offer?.shippingAddress?.let { shippingAddress = it }
        offer?.paymentMethod?.let { selectedPaymentMethod = it }
        // The cart layout shows when any shipment has at least one item. A null offer hides it.
        showCartLayout.value = offer?.shipments?.any { it.items.isNotEmpty() } == true
        if (cartWasUpdated) {
            cartWasUpdated = false
            navigation.value = NavigateTo.PaymentMethodSection
        }
        publishUIData()
        // "Buy with Google Pay" on the product page: Google Pay is asked for the order's card once.
        if (isBuyingWithPDPGooglePay && !googlePayFromProductPageAsked) {
            // Set before the total is checked, so an offer without a total still uses up the one
            // request.
            googlePayFromProductPageAsked = true
            offer?.total?.let { navigation.value = NavigateTo.InitGooglePlayOrderFlow(it, true) }
        }
    }

    /**
     * On success, the event is posted, the member's cart count is refreshed and then the offer is
     * reloaded, which shows loading again. On failure, the offer is not reloaded.
     */
    private fun afterCartChange(event: CheckoutAnalyticsEvent, call: suspend () -> ApiResponse<*>) {
        showLoading.value = true
        viewModelScope.launch {
            val response = call()
            showLoading.value = false
            when (response) {
                is ApiResponse.Success<*> -> {
                    analyticsEvents.value = event
                    member?.cart?.refreshCartItemCount()
                    refresh()
                }
                is ApiResponse.Failure -> checkoutError.value = CheckoutError(response.exception, response.errorResponse)
            }
        }
    }

    /** Fetches the cart item's product, which the quantity picker and the product page need. */
    private fun withProduct(shipmentItem: ShipmentItem, then: (RGGProduct) -> Unit) {
        showLoading.value = true
        // The request runs on the io scheduler and replies on the main thread, so live data can be
        // set directly.
        dataLayer.getProduct(shipmentItem.productBusinessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                showLoading.value = false
                (response.data as? RGGProduct)?.let(then)
                    ?: run { checkoutMessage.value = CheckoutMessage("This item is no longer available.") }
            }, { error ->
                showLoading.value = false
                // A failed request shows an error. A reply whose data is not an RGGProduct shows
                // the unavailable message instead.
                checkoutError.value = CheckoutError(error)
            })
    }

    /**
     * A chosen address counts even when the member's list is empty. A null member counts as having
     * no addresses.
     */
    private fun addressStatus(): AddressStatus = when {
        shippingAddress != null -> AddressStatus.AddressSelected
        member?.addressList.isNullOrEmpty() -> AddressStatus.NoAddresses
        else -> AddressStatus.NoAddressSelected
    }

    /**
     * Tells only whether a method is set, not what kind it is.
     */
    private fun paymentStatus(): PaymentStatus =
        if (selectedPaymentMethod != null) PaymentStatus.PaymentMethodSelected else PaymentStatus.NoPaymentMethodSelected

    /**
     * Rebuilt from the current fields on every call, so the page always gets one consistent
     * snapshot. campaign is null in every build made here.
     */
    private fun publishUIData() {
        val addressStatus = addressStatus()
        val paymentStatus = paymentStatus()
        checkoutUIData.value = CheckoutUIData(
            offer = currentOffer,
            shippingAddress = shippingAddress,
            shippingAddressStatus = addressStatus,
            selectedPaymentMethod = selectedPaymentMethod,
            paymentMethodStatus = paymentStatus,
            isInternational = isInternational,
            campaign = null,
            asteriskUIData = AsteriskUIData.build(currentOffer, null, member),
            placeOrderButtonUIData = PlaceOrderButtonUIData.build(
                currentOffer, paymentStatus, isInternational, selectedPaymentMethod, addressStatus
            )
        )
    }
}
