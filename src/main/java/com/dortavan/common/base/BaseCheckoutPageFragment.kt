/*
 * Drives the shared checkout screen. It binds a RecyclerView of cart and checkout rows, a
 * place-order button and an empty-cart layout to a fragment-scoped CheckoutPageViewModel. The
 * ViewModel tells the fragment what to do through LiveData streams for loading, layout choice,
 * navigation, errors, UI data and analytics, and the observers here turn each emission into pushed
 * fragments, snackbars, tracking calls or view updates. User taps flow the other way, from the
 * adapter's listener objects and the button into ViewModel calls. Results from other screens come
 * back as EventManager events while the fragment is registered, between onCreateView and
 * onDestroyView, and from the Afterpay activity result.
 */
package com.dortavan.common.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.ClientTokenProvider
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.money.CurrencyChangedEvent
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider.Screen.Checkout
import com.lanvolix.ruelala.data.event.InternationalOptionCategory
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.afterpay.AfterpayPaymentData
import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.CreditCard.CreditCardType
import com.lanvolix.ruelala.data.model.member.GooglePayPaymentMethod
import com.lanvolix.ruelala.data.model.member.MasterpassPaymentMethod
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.order.CompletedOrder
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.ErrorResponse
import com.lanvolix.ruelala.data.vm.CountryViewModel
import com.lanvolix.ruelala.data.vm.CurrencyViewModel
import com.dortavan.common.R
import com.dortavan.common.activity.AfterpayWebViewActivity
import com.dortavan.common.address.AddressFragment
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackCartItemQuantityChangedFromCart
import com.dortavan.common.analytics.trackCartItemRemoved
import com.dortavan.common.analytics.trackInternationalOptionTapped
import com.dortavan.common.analytics.trackPurchase
import com.dortavan.common.analytics.trackShippingUpsellTapped
import com.dortavan.common.braintree.BraintreePaymentEvent
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.delegate.DataStoreManager
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.AnalyticsEvents.FirebasePaymentType
import com.dortavan.common.event.AnalyticsEvents.ProductReferrerActions
import com.dortavan.common.event.AnalyticsEvents.buildCheckoutPropertiesWithExtras
import com.dortavan.common.event.AnalyticsEvents.buildInternationalCartProperties
import com.dortavan.common.event.BraintreeNonceCreatedEvent
import com.dortavan.common.event.CartUpdatedEvent
import com.dortavan.common.event.GooglePayBraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayCheckCompleteEvent
import com.dortavan.common.event.PaymentMethodAddedEvent
import com.dortavan.common.event.PaymentMethodSelectedEvent
import com.dortavan.common.event.ShippingAddressAddedEvent
import com.dortavan.common.event.ShippingAddressSelectedEvent
import com.dortavan.common.event.ShippingMethodSelectedEvent
import com.dortavan.common.lib.ab.experiments.ESW
import com.dortavan.common.lib.evergage.campaigns.CartCheckoutCampaign
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.pages.adapters.checkout.CheckoutPageAdapter
import com.dortavan.common.pages.adapters.checkout.OnCheckoutDetailsInteractionListener
import com.dortavan.common.pages.adapters.checkout.OnShipmentInteractionListener
import com.dortavan.common.pages.fragments.BorderfreeCheckoutWebviewCommonFragment
import com.dortavan.common.pages.fragments.EswCheckoutWebviewFragment
import com.dortavan.common.pages.fragments.InternationalOptionFragment
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.pages.views.SelectAddressType
import com.dortavan.common.payment.PaymentFragment
import com.dortavan.common.util.InjectorUtils
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.showDeleteItemDialog
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.viewmodel.AddressStatus
import com.dortavan.common.viewmodel.CheckoutAnalyticsEvent
import com.dortavan.common.viewmodel.CheckoutPageViewModel
import com.dortavan.common.viewmodel.NavigateTo
import com.dortavan.common.viewmodel.PaymentStatus
import com.dortavan.common.viewmodel.PlaceOrderButtonUIData
import com.dortavan.common.widget.Pickers

import javax.inject.Inject

/**
 * Subclasses supply the app-specific parts: navigation, error display, titles, menus and the
 * fragments to push for address, payment, shipping and country or currency selection. This class
 * owns the lifecycle wiring and every ViewModel observer. It also implements View.OnClickListener
 * so the place-order and keep-shopping buttons share one onClick.
 */
abstract class BaseCheckoutPageFragment : BaseFragment(), View.OnClickListener {

    /**
     * Scoped to this fragment through viewModels, so each checkout fragment instance gets its own
     * ViewModel. The factory is built from application-wide singletons (payment state, store,
     * discovery session, current member) read when the ViewModel is first created.
     */
    protected open val checkoutPageViewModel: CheckoutPageViewModel by viewModels {
        InjectorUtils.providesCheckoutPageViewModelFactory(
            DataLayerFactory(),
            PerformanceTracker.getInstance(),
            BaseApplication.instance.paymentState,
            BaseApplication.instance.store,
            DiscoverySessionManager.getSession(),
            BaseApplication.getMember()
        )
    }

    /**
     * Scoped to the activity, so the selection pushed in onResume is visible to the country and
     * currency pickers this fragment opens.
     */
    private val countryViewModel: CountryViewModel by activityViewModels()

    private val currencyViewModel: CurrencyViewModel by activityViewModels()

    /**
     * This is a lateinit field filled by injection outside this class. Reading it before injection
     * throws UninitializedPropertyAccessException, which would happen on the first use of
     * cardClient.
     */
    @Inject
    lateinit var clientTokenProvider: ClientTokenProvider

    /**
     * Activity-scoped and shared with the payment screens. isBraintreeReady gates the add-payment
     * navigation, and its onEvent stream supplies device data to the checkout ViewModel.
     */
    private val braintreePaymentViewModel: BraintreePaymentViewModel by activityViewModels()

    /**
     * Created lazily on first use so it only needs a context then. Its duration is shortened to
     * 200 ms, and it is attached to whichever of the two layouts becomes visible in the
     * cart-layout observer.
     */
    private val fadeOutAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.fade_out)
            .apply { duration = 200L }
    }

    /**
     * Built lazily on the first place-order tap. At that point the fragment must be attached
     * (requireContext) and clientTokenProvider must already be injected, otherwise the tap throws.
     * The same client is reused for every later placeOrder call on this fragment.
     */
    private val cardClient by lazy {
        CardClient(
            BraintreeClient(
                requireContext(),
                clientTokenProvider
            )
        )
    }

    // region Views
    private var placeOrderButton: Button? = null
    /**
     * View references are nullable and assigned in onViewCreated. Every use goes through a safe
     * call, so an observer firing without a view simply does nothing to that view.
     */
    private var emptyCartTitle: TextView? = null
    private var emptyCartMessage: TextView? = null
    private var keepShoppingButton: Button? = null
    /**
     * The single list that shows both shipments and checkout details; its adapter is
     * checkoutPageAdapter.
     */
    private var checkoutView: RecyclerView? = null
    /**
     * Assigned in onViewCreated before observeLiveData runs. This ordering is required because the
     * UI-data observer and the PaymentMethodSection scroll read it, and reading it earlier throws.
     */
    private lateinit var checkoutPageAdapter: CheckoutPageAdapter
    /**
     * These two containers are mutually exclusive. The showCartLayoutLiveData observer sets one to
     * VISIBLE and the other to GONE.
     */
    private var emptyCartLayoutView: View? = null
    private var cartLayoutView: View? = null

    // endregion
    // region Listeners
    private val checkoutFooterInteractionListener: OnCheckoutDetailsInteractionListener = object : OnCheckoutDetailsInteractionListener {
        // Passes the campaign's clickUrl, which is null when there is no campaign. Unlike the
        // footnote link, this page disallows external links.
        override fun onBannerUrlClick(cartCheckoutCampaign: CartCheckoutCampaign?) {
            launchWebView("", cartCheckoutCampaign?.clickUrl(), "", false)
        }

        override fun onBannerFootNoteClick(cartCheckoutCampaign: CartCheckoutCampaign?) {
            // A campaign, when present, always supplies the footnote link. Without one, the
            // isRuelalaApp flag picks between two fixed help-article links.
            val footnoteUrl = when {
                cartCheckoutCampaign != null -> {
                    cartCheckoutCampaign.footnoteUrl()
                }
                BaseApplication.instance.isRuelalaApp -> {
                            "https://help.shop-one.example/hc/en-us/articles/annual-shipping-terms"
                        }

                else -> {
                            "https://help.shop-two.example/hc/en-us/articles/annual-shipping-terms"
                        }
            }

            // Passes true for allowExternalLinks, so the footnote page may follow outside links.
            launchWebView("", footnoteUrl, "", true)
        }

        override fun onInternationalPromptClick() {
            FirebaseAnalyticsProvider.trackChangeCountryTapped()
            // This path always opens the subclass's country/currency option fragment.
            // onCountryCurrencyOptionClick is different: it switches to
            // InternationalOptionFragment when the ESW switch is on.
            navigationManager?.pushFragment(buildCountryCurrencyOptionFragment())
        }

        override fun onShippingAddressClick() {
            checkoutPageViewModel.editShippingAddress()
        }

        override fun onPaymentMethodClick() {
            hideKeyboard(requireActivity())
            checkoutPageViewModel.editPaymentMethod()
        }

        override fun onUpdateShippingUpSellChecked() {
            checkoutPageViewModel.updateShippingUpsellInCart()
        }

        override fun onSelectCountryClick() {
            trackInternationalOptionTapped(InternationalOptionCategory.Country, InternationalOptionSource.Cart)

            // With the ESW switch on, country and currency both open the same combined
            // InternationalOptionFragment. With it off, each opens its own subclass-built picker.
            if (ESW().isSwitchEnabled) {
                navigationManager?.pushFragment(InternationalOptionFragment())
            } else {
                navigationManager?.pushFragment(buildSelectCountryFragment())
            }
        }

        override fun onSelectCurrencyClick() {
            trackInternationalOptionTapped(InternationalOptionCategory.Currency, InternationalOptionSource.Cart)

            if (ESW().isSwitchEnabled) {
                navigationManager?.pushFragment(InternationalOptionFragment())
            } else {
                navigationManager?.pushFragment(buildSelectCurrencyFragment())
            }
        }

        // Tracks the change-country tap rather than an international-option event, then follows
        // the same ESW switch rule as the country and currency taps.
        override fun onCountryCurrencyOptionClick() {
            FirebaseAnalyticsProvider.trackChangeCountryTapped()

            if (ESW().isSwitchEnabled) {
                navigationManager?.pushFragment(InternationalOptionFragment())
            } else {
                navigationManager?.pushFragment(buildCountryCurrencyOptionFragment())
            }
        }

        override fun showAfterpayInfoWebView(url: String) {
            navigationManager?.pushWebViewPageFragment(url, "", false)
        }

        // Forwards every CVV change to the ViewModel as it happens, so the value is already stored
        // when the place-order button is pressed.
        override fun onCvvChanged(cvv: String) {
            checkoutPageViewModel.updateCVV(cvv)
        }
    }

    /**
     * Handles the per-shipment rows. Removal goes through the confirmation dialog, while quantity
     * changes and item taps go to the ViewModel, which answers through navigationLiveData with
     * QuantityPicker or ProductDetailPage.
     */
    private val shipmentInteractionListener: OnShipmentInteractionListener = object : OnShipmentInteractionListener {
        override fun onEditShippingMethodClick(shipment: Shipment) {
            checkoutPageViewModel.editSippingMethod(shipment)
        }

        // Asks for confirmation first; the item is only removed if the dialog's confirm action
        // runs.
        override fun onShipmentItemRemoveClick(shipmentItem: ShipmentItem) {
            removeItemFromCart(shipmentItem)
        }

        override fun onShipmentItemQuantityChangeClick(shipmentItem: ShipmentItem) {
            checkoutPageViewModel.changeShippingItemQuantity(shipmentItem)
        }

        override fun onCartItemClick(shipmentItem: ShipmentItem) {
            checkoutPageViewModel.shippingItemSelected(shipmentItem)
        }
    }
    // endregion

    abstract fun handleError(message: String)

    /**
     * Called with both the throwable and the server error body when the error response lists
     * errors. The string overload is used for the generic fallback and for
     * checkoutMessageLiveData.
     */
    abstract fun handleError(error: Throwable?, errorResponse: ErrorResponse?)

    /**
     * A drawable resource id. It is used as the place-order background only on the domestic,
     * non-Afterpay path of updatePlaceOrderButton.
     */
    abstract fun getPlaceOrderButtonBackgroundRes(): Int

    abstract fun setTitle()

    abstract fun hideAllMenuItems()

    abstract fun onBackPressed()

    abstract fun launchProductDetail(product: RGGProduct, args: Bundle)

    abstract fun launchNoShippingAddressDialog()

    abstract fun launchWebView(title: String, url: String?, content: String, allowExternalLinks: Boolean)

    /**
     * Invoked for NavigateTo.LaunchCheckoutPage; cartWasUpdated comes straight from that
     * navigation event.
     */
    abstract fun launchCheckout(cartWasUpdated: Boolean)

    /**
     * Reached only when shipping is not international. International orders never get here from
     * the ThankYouPage event.
     */
    abstract fun launchThankYouPage(orderId: String?, showRue30Messages: Boolean)

    abstract fun buildSelectCountryFragment(): BaseFragment

    abstract fun buildSelectCurrencyFragment(): BaseFragment

    abstract fun buildCountryCurrencyOptionFragment(): BaseFragment

    abstract fun buildSelectPaymentMethodFragment(
        paymentMethod: PaymentMethod?,
        offer: Offer?,
        address: Address?,
        type: PaymentViewType
    ): BaseFragment

    abstract fun buildSelectAddressFragment(
        addressId: String?,
        address: SelectAddressType?
    ): BaseFragment

    /**
     * Receives the shipment being edited and the program flag from the SelectShippingMethodPage
     * event. The choice made there comes back as a ShippingMethodSelectedEvent.
     */
    abstract fun buildSelectShippingMethodFragment(shipment: Shipment, hasAnnualShippingProgram: Boolean): BaseFragment

    /**
     * Nullable, so every navigation call is a safe call. When it is null, pushes, pops and the
     * onResume refresh check all silently do nothing.
     */
    abstract val navigationManager: NavigationManager?

    override fun onStart() {
        super.onStart()

        // The same screen is also tracked at the end of onViewCreated, so a fresh view reports
        // Checkout twice: once on view creation and once on start.
        CastleAnalyticsProvider.trackScreen(Checkout)
    }

    override fun onRevealed() {
        super.onRevealed()

        // Runs before the title and analytics so that a country or currency change made on a
        // screen pushed above checkout is handled when checkout is shown again.
        checkoutPageViewModel.handleShippingCountryAndBillingCurrencyChangedIfRequired()

        setTitle()
        hideAllMenuItems()

        // The properties object is replaced on the shared Checkout screen info before tagging,
        // using the ViewModel's current offer. The CheckoutScreen analytics event later overwrites
        // the same field with international cart properties.
        val checkoutScreenInfo: AnalyticsScreenInfo = AnalyticsEvents.AnalyticsScreen.Checkout.info
        checkoutScreenInfo.properties = buildCheckoutPropertiesWithExtras(checkoutPageViewModel.currentOffer)
        tagAnalyticsScreen(checkoutScreenInfo)
    }

    override fun onResume() {
        super.onResume()

        // Only refreshes when this fragment is on top, not counting a waiting fragment. A resume
        // while another pushed fragment covers checkout therefore changes neither title,
        // selections nor data.
        if (navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
            setTitle()
            hideAllMenuItems()

            // Copies the checkout's shipping country and billing currency into the activity-scoped
            // ViewModels, so any picker opened from here starts from the values this checkout
            // uses.
            countryViewModel.setSelectedCountry(checkoutPageViewModel.shippingCountry)
            currencyViewModel.setSelectedCurrency(checkoutPageViewModel.billingCurrency)

            checkoutPageViewModel.refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Subscribe to eventbus
        EventManager.register(this)

        // The event subscription made just above is paired with the unregister in onDestroyView.
        // The onEvent handlers therefore only receive events while a view exists, which keeps
        // their ViewModel calls from running without a view.
        return inflater.inflate(R.layout.fragment_checkout, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The touch-opacity setup comes from BaseFragment and is applied before any child views
        // are looked up.
        makeViewTouchOpaque(view)

        placeOrderButton = view.findViewById(R.id.checkout_place_order_button)
        placeOrderButton?.setOnClickListener(this)

        // Empty cart views
        emptyCartTitle = view.findViewById(R.id.messaging_title)
        emptyCartMessage = view.findViewById(R.id.messaging_message)
        keepShoppingButton = view.findViewById(R.id.button_keep_shopping)

        checkoutView = view.findViewById(R.id.checkout_view)
        // A vertical LinearLayoutManager is set before the adapter is attached below.
        checkoutView?.layoutManager = LinearLayoutManager(requireContext())

        emptyCartLayoutView = view.findViewById(R.id.view_empty_cart_layout)
        cartLayoutView = view.findViewById(R.id.view_cart_layout)

        initEmptyView()

        // Both flags come from the fragment arguments. Missing arguments or missing keys fall back
        // to false, so a checkout opened without a bundle is treated as a plain, non-Google Pay
        // entry.
        checkoutPageViewModel.updateIsCartStateWasUpdatedPriorToCheckoutTransition(arguments?.getBoolean("checkout_cart_update", false) ?: false)
        checkoutPageViewModel.updateIsBuyingWithPDPGooglePay(arguments?.getBoolean("checkout_buy_with_google_pay", false) ?: false)

        // The adapter takes app-wide settings once at creation, along with the two listener
        // objects above. Later setting changes do not reach it unless a new adapter is created.
        checkoutPageAdapter =
            CheckoutPageAdapter(
                BaseApplication.instance.borderFreeCache,
                BaseApplication.instance.isForceProductExpiry,
                BaseApplication.instance.isGuaranteedDeliveryEnabled,
                checkoutFooterInteractionListener,
                shipmentInteractionListener
            )
        checkoutView?.adapter = checkoutPageAdapter

        // Observers are registered only after the adapter exists, since the UI-data observer
        // writes to it on the first emission.
        observeLiveData()

        // A second Checkout screen track after the one in onStart.
        CastleAnalyticsProvider.trackScreen(Checkout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the Afterpay web view
        if (requestCode == AfterpayWebViewActivity.AFTERPAY_REQUEST_CODE && resultCode == AfterpayWebViewActivity.AFTERPAY_SUCCESS) {
            // Only acts when the request code matches the Afterpay request and the result is the
            // Afterpay success code. The order is placed with the returned checkout token, and a
            // missing extra is ignored without placing anything.
            data?.getParcelableExtra<AfterpayPaymentData>("afterpay_payment_data")?.let {
                checkoutPageViewModel.placeAfterPayOrder(it.checkoutToken)
            }
        }
    }

    /**
     * Sets the fixed empty-cart texts and routes the keep-shopping button to this fragment's
     * onClick. The button is marked activated so it uses its activated styling.
     */
    private fun initEmptyView() {
        emptyCartTitle?.setText(R.string.empty_cart_title)
        emptyCartMessage?.setText(R.string.empty_cart_message)
        keepShoppingButton?.setText(R.string.empty_cart_cta)
        keepShoppingButton?.isActivated = true
        keepShoppingButton?.setOnClickListener(this)
    }

    override fun onDestroyView() {
        // Unsubscribe from eventbus
        EventManager.unregister(this)

        // Unregistering before the super call stops EventManager callbacks before the view is torn
        // down.
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // Dispatches on the tapped view's id, so only the two buttons registered with this
        // listener do anything; any other id or a null view is ignored.
        when (view?.id) {
            R.id.checkout_place_order_button -> {
                hideKeyboard(requireActivity())
                // The keyboard is hidden before the order is placed, so a CVV field still in focus
                // does not leave the keyboard open over the waiting or result screens.
                checkoutPageViewModel.placeOrder(cardClient)
            }

            // Keep shopping simply leaves checkout through the subclass's back handling.
            R.id.button_keep_shopping -> onBackPressed()
        }
    }

    private fun observeLiveData() {
        // Maps the loading flag straight onto the navigation stack. true pushes a waiting fragment
        // and false pops it, so every true must be followed by a false for the spinner to go away.
        checkoutPageViewModel.showLoadingLiveData()
            .observe(viewLifecycleOwner) { isLoading ->
                    if (isLoading) {
                        navigationManager?.pushWaitingFragment()
                    } else {
                        navigationManager?.popWaitingFragment()
                    }
                }

        // Observe for which empty view we should show
        checkoutPageViewModel.showCartLayoutLiveData()
            .observe(viewLifecycleOwner) { isCartShown ->
                    if (isCartShown) {
                        // Each switch between the full cart and the empty state is also reported
                        // to the screen tracker, once per emission.
                        AirshipScreenTracker.trackCheckout()

                        emptyCartLayoutView?.visibility = View.GONE
                        // The fade animation is attached to the layout being revealed, and the
                        // other layout is hidden at once.
                        cartLayoutView?.setAnimation(fadeOutAnimation)
                        cartLayoutView?.visibility = View.VISIBLE
                    } else {
                        AirshipScreenTracker.trackCheckoutEmpty()

                        cartLayoutView?.visibility = View.GONE
                        emptyCartLayoutView?.setAnimation(fadeOutAnimation)
                        emptyCartLayoutView?.visibility = View.VISIBLE
                    }
                }

        // Handle cart expiration errors
        checkoutPageViewModel.cartExpiredErrorLiveData()
            .observe(viewLifecycleOwner) { cartExpirationError ->
                    activity?.let {
                        // Does nothing if the fragment has no activity. Otherwise the waiting
                        // fragment is popped first, so the retry page is not left under a spinner.
                        navigationManager?.popWaitingFragment()
                        // When the cart must be cleared, the retry action leaves checkout.
                        // Otherwise it pops the retry page and reloads the cart in place.
                        if (cartExpirationError.clearCart) {
                            navigationManager?.pushRetryPageFragment(
                                getString(R.string.cart_clear_cart_error_title),
                                getString(R.string.cart_clear_cart_error_desc),
                                getString(R.string.cart_clear_cart_error_action_text)
                            ) { v: View? ->
                                onBackPressed()
                            }
                        } else {
                            // This standard-error page's action removes the retry fragment before
                            // refreshCart, so the refreshed checkout is visible again.
                            navigationManager?.pushRetryPageFragment(
                                getString(R.string.cart_standard_error_title),
                                getString(R.string.cart_standard_error_desc),
                                getString(R.string.cart_standard_error_action_text)
                            ) { v: View? ->
                                navigationManager?.popRetryFragment()
                                checkoutPageViewModel.refreshCart()
                            }
                        }
                    }
                }

        // Handle navigation events
        checkoutPageViewModel.navigationLiveData()
            .observe(viewLifecycleOwner) { navigateTo ->
                    if (navigateTo is NavigateTo.AddShippingAddressPage) {
                        // Opens a blank address form (null address) of the type the ViewModel
                        // chose; the result comes back as ShippingAddressAddedEvent.
                        val addressFragment = AddressFragment.newInstance(null, navigateTo.type)
                        navigationManager?.pushFragment(addressFragment)
                    } else if (navigateTo is NavigateTo.ShippingAddressPage) {
                        navigationManager?.pushFragment(
                            buildSelectAddressFragment(
                                navigateTo.address?.addressId,
                                SelectAddressType.CHECKOUT
                            )
                        )
                    } else if (navigateTo is NavigateTo.AddPaymentMethodPage) {

                        // Adding a payment method needs the shared Braintree ViewModel to be
                        // ready. If it is not, the user only sees a snackbar and no screen is
                        // pushed.
                        if (braintreePaymentViewModel.isBraintreeReady) {
                            val paymentFragment = PaymentFragment.newInstance(
                                null,
                                PaymentViewType.CHECKOUT,
                                navigateTo.address
                            )
                            // Opens a blank payment form (null method) in checkout mode with the
                            // event's address; the result comes back as PaymentMethodAddedEvent.
                            navigationManager?.pushFragment(paymentFragment, 0)
                        } else {
                            // Braintree is not ready to add a payment method
                            SnackbarUtil.showSnackbar(requireView(), getString(R.string.cant_add_payment_method))
                        }
                    } else if (navigateTo is NavigateTo.PaymentMethodPage) {
                        val currentOffer = navigateTo.offer

                        // Without an offer the payment method picker is not opened and nothing
                        // else happens.
                        if (currentOffer != null) {
                            val selectPaymentMethodFragment = buildSelectPaymentMethodFragment(
                                navigateTo.paymentMethod,
                                currentOffer,
                                navigateTo.address,
                                PaymentViewType.CHECKOUT
                            )
                            navigationManager?.pushFragment(selectPaymentMethodFragment)
                        }
                    } else if (navigateTo is NavigateTo.LaunchCheckoutPage) {
                        launchCheckout(navigateTo.cartWasUpdated)
                    } else if (navigateTo is NavigateTo.ThankYouPage) {
                        // For international shipping this event is dropped, so no thank-you page
                        // is shown from here.
                        if (!BaseApplication.instance.isShippingInternational)
                            launchThankYouPage(
                                navigateTo.orderId,
                                navigateTo.showRue30Messages
                            )
                    } else if (navigateTo is NavigateTo.InitGooglePlayOrderFlow) {
                        // Hands the amount and transactional flag to the shared Braintree
                        // ViewModel. Completion comes back through GooglePayCheckCompleteEvent and
                        // GooglePayBraintreeNonceCreatedEvent.
                        braintreePaymentViewModel.initiateGooglePayPaymentRequest(
                            navigateTo.amount,
                            navigateTo.isTransactionalFlow
                        )
                    } else if (navigateTo is NavigateTo.QuantityPicker) {
                        // Shows a quantity picker for the item's product and acts on the chosen
                        // value.
                        Pickers.showQuantityPicker(
                            requireActivity(),
                            navigateTo.product
                        ) { quantity ->
                            if (quantity == 0) {
                                // Choosing 0 goes through the remove-confirmation dialog instead
                                // of setting the quantity. For example, picking 3 calls
                                // updateCartItemQuantity(item, 3), while picking 0 asks before
                                // calling removeCartItem.
                                removeItemFromCart(navigateTo.shipmentItem)
                            } else {
                                checkoutPageViewModel.updateCartItemQuantity(
                                    navigateTo.shipmentItem,
                                    quantity
                                )
                            }
                        }
                    } else if (navigateTo is NavigateTo.ProductDetailPage) {
                        // The product is marked as opened from a cart item before the detail page
                        // is launched.
                        navigateTo.product.setReferrer(ProductReferrerActions.VIEW_CART_ITEM.displayName)

                        // The arguments carry the item's quantity, color, SKU and a fromCart flag.
                        // For experience products, the size slot holds the experience name of the
                        // SKU that matches the item's skuContextId, or null if no SKU matches. For
                        // other products it holds the item's size.
                        val bundle = Bundle().apply {
                            putInt(
                                "quantity",
                                navigateTo.shipmentItem.quantity!!
                            )
                            putString("color", navigateTo.shipmentItem.color())
                            putString(
                                "size",
                                if (navigateTo.product.isExperience) navigateTo.product.getSkuByContextId(
                                    navigateTo.shipmentItem.skuContextId
                                )?.experienceName else navigateTo.shipmentItem.size()
                            )
                            putLong(
                                "sku",
                                navigateTo.shipmentItem.skuContextId.toLong()
                            )
                            putBoolean("fromCart", true)
                        }

                        // Any waiting fragment is popped before leaving for the detail page.
                        navigationManager?.popWaitingFragment()
                        launchProductDetail(navigateTo.product, bundle)
                    } else if (navigateTo is NavigateTo.SelectShippingMethodPage) {
                        navigationManager?.pushFragment(
                            buildSelectShippingMethodFragment(
                                navigateTo.shipment,
                                navigateTo.hasAnnualShippingProgram
                            )
                        )
                    } else if (navigateTo is NavigateTo.NoShippingAddressDialog) {
                        launchNoShippingAddressDialog()
                    } else if (navigateTo is NavigateTo.AddressErrorSnackbar) {
                        handleAddressError(navigateTo.addressStatus)
                    } else if (navigateTo is NavigateTo.PaymentErrorSnackbar) {
                        handlePaymentError(navigateTo.paymentStatus)
                    } else if (navigateTo is NavigateTo.InternationalCheckoutProviderPage) {
                        navigationManager?.pushFragment(
                            BorderfreeCheckoutWebviewCommonFragment().apply {
                                // The fragment's target URL and submitted order are set before it
                                // is pushed.
                                targetUrl = navigateTo.borderfreeCheckoutUrl
                                submittedOrder = navigateTo.submittedOrder
                            }
                        )
                    } else if (navigateTo is NavigateTo.EswInternationalCheckoutProviderPage) {
                        navigationManager?.pushFragment(
                            EswCheckoutWebviewFragment().apply {
                                targetUrl = navigateTo.checkoutUrl
                            }
                        )
                    } else if (navigateTo is NavigateTo.AfterpayWebView) {
                        // Starts the Afterpay activity with this fragment, so its result returns
                        // to onActivityResult above, where the order is placed.
                        AfterpayWebViewActivity.start(this, navigateTo.afterpayData)
                    } else if (navigateTo is NavigateTo.PaymentMethodSection) {
                        // Scrolls the list toward its end, using the adapter's current item count
                        // as the target position.
                        checkoutView?.smoothScrollToPosition(checkoutPageAdapter.itemCount)
                    }
                }

        // Each UI data emission replaces the adapter's content and restyles the place-order button
        // from the same snapshot, so the list and the button stay in step.
        checkoutPageViewModel.checkoutUIDataLiveData()
            .observe(viewLifecycleOwner) { checkoutUIData ->
                    checkoutPageAdapter.setCheckoutUIData(checkoutUIData)
                    updatePlaceOrderButton(checkoutUIData.placeOrderButtonUIData)
                }

        checkoutPageViewModel.orderResultLiveData()
            .observe(viewLifecycleOwner) { completedOrder ->
                    val member = BaseApplication.getMember()
                    // After an order result, the locally held member cart is cleared and the
                    // member account details are refreshed. Purchase tracking itself happens
                    // through the OrderCompleted analytics event.
                    member?.clearCart()
                    DataStoreManager.refreshMemberAccountDetails(null)
                }

        checkoutPageViewModel.checkoutErrorLiveData()
            .observe(viewLifecycleOwner) { errorWrapper ->
                    when {
                        // A missing error body and a body without an errors list are treated
                        // alike: both get the fixed generic message. Only a body that has an
                        // errors list is passed on with its exception.
                        errorWrapper.errorResponse?.errors == null -> {
                            handleError("Whoops, we tripped on something in our closet! Please try again.")
                        }
                        else -> {
                            handleError(errorWrapper.exception, errorWrapper.errorResponse)
                        }
                    }
                }

        // Plain messages from the ViewModel use the same string error path as the generic
        // fallback.
        checkoutPageViewModel.checkoutMessageLiveData()
            .observe(viewLifecycleOwner) { errorMessage ->
                    handleError(errorMessage.message)
                }

        // Tracking events
        checkoutPageViewModel.analyticsEventsLiveData()
            .observe(viewLifecycleOwner) { event ->
                    when (event) {
                        is CheckoutAnalyticsEvent.ItemRemoved -> {
                            // Each analytics event type maps to exactly one tracking call; types
                            // not listed here are ignored.
                            event.item.trackCartItemRemoved()
                        }

                        is CheckoutAnalyticsEvent.ItemQuantityChanged -> {
                            event.item.trackCartItemQuantityChangedFromCart(event.quantity)
                        }

                        is CheckoutAnalyticsEvent.ShippingUpSellTracked -> {
                            trackShippingUpsellTapped(true)
                        }

                        is CheckoutAnalyticsEvent.OrderCompleted -> {
                            performPurchaseTracking(event.completedOrder)
                        }

                        is CheckoutAnalyticsEvent.InternationalCheckoutTapped -> {
                            FirebaseAnalyticsProvider.trackInternationalCheckoutTapped()
                        }

                        is CheckoutAnalyticsEvent.CheckoutScreen -> {
                            // Replaces the properties on the shared Checkout screen info with cart
                            // and order-id properties, then tags the screen again.
                            val checkoutScreenInfo: AnalyticsScreenInfo = AnalyticsEvents.AnalyticsScreen.Checkout.info
                            checkoutScreenInfo.properties = buildInternationalCartProperties(
                                event.cart,
                                event.orderId
                            )
                            tagAnalyticsScreen(checkoutScreenInfo)
                        }
                    }
                }

        // Only device data is taken from the Braintree events and stored in the checkout
        // ViewModel. Every other Braintree event is ignored here.
        braintreePaymentViewModel.onEvent
            .observe(viewLifecycleOwner) { event ->
                    when (event) {
                        is BraintreePaymentEvent.DeviceDataCollected -> {
                            checkoutPageViewModel.updateDeviceData(event.data)
                        }
                        else -> {}
                    }
                }
    }

    fun removeItemFromCart(shipmentItem: ShipmentItem) {
        // The removal runs in the dialog's confirm callback, so dismissing the dialog leaves the
        // cart unchanged.
        requireContext().showDeleteItemDialog(
            getString(R.string.label_delete_item_disclaimer)
        ) { _, _ ->
            checkoutPageViewModel.removeCartItem(shipmentItem)
        }
    }

    /**
     * Restyles the button from one snapshot: icon, text, enabled state and colors. Subclasses may
     * override it.
     */
    protected open fun updatePlaceOrderButton(placeOrderButtonUiData: PlaceOrderButtonUIData) {
        // Lock icon
        val showLock = placeOrderButtonUiData.totalAmount != null && placeOrderButtonUiData.totalSaving != null

        // The lock icon only shows when both totalAmount and totalSaving are non-null. With both
        // set, the black lock is used for Afterpay when shipping is international or the button is
        // enabled, and the plain lock is used otherwise. For example, a null totalSaving gives 0,
        // so there is no start icon.
        val lockIcon = when {
            !showLock -> 0
            (BaseApplication.instance.isShippingInternational || placeOrderButtonUiData.enabled) && placeOrderButtonUiData.selectedPaymentMethod is AfterpayPaymentMethod -> R.drawable.ic_lock_black
            else -> R.drawable.ic_lock
        }

        // The end slot always gets the ic_lock_alpha_0 drawable, whatever the start icon is.
        placeOrderButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(lockIcon, 0, R.drawable.ic_lock_alpha_0, 0)

        // Copy
        if (BaseApplication.instance.isShippingInternational) {
            // International shipping always enables and activates the button with fixed text,
            // ignoring placeOrderButtonUiData.enabled. Visibility, background and text color are
            // left as they were.
            placeOrderButton?.setText(R.string.international_checkout_button)
            placeOrderButton?.isActivated = true
            placeOrderButton?.isEnabled = true
        } else {
            placeOrderButton?.visibility = View.VISIBLE

            // On the domestic path, activated and enabled both follow the UI data flag, and the
            // button is made visible.
            placeOrderButton?.isActivated = placeOrderButtonUiData.enabled
            placeOrderButton?.isEnabled = placeOrderButtonUiData.enabled
            if (placeOrderButtonUiData.selectedPaymentMethod is AfterpayPaymentMethod) {
                placeOrderButton?.text = getString(R.string.checkout_with_afterpay)
                placeOrderButton?.background = ContextCompat.getDrawable(requireContext(), R.drawable.afterpay_button_background_theme)
                // The Afterpay text color depends on the enabled state just set: grey_900 when
                // enabled, white when disabled.
                placeOrderButton?.setTextColor(ContextCompat.getColor(requireContext(), if (placeOrderButton?.isEnabled == true) R.color.grey_900 else R.color.white))
            } else {
                placeOrderButton?.text = getString(R.string.place_order)
                placeOrderButton?.background = ContextCompat.getDrawable(requireContext(), getPlaceOrderButtonBackgroundRes())
                placeOrderButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }
    }

    private fun performPurchaseTracking(completedOrder: CompletedOrder) {
        // If there is no current offer, no purchase is tracked at all.
        val currentOffer = checkoutPageViewModel.currentOffer

        currentOffer?.run {
            var name: Int
            var paymentMethodType = FirebasePaymentType.Unknown

            val selectedPaymentMethod = checkoutPageViewModel.selectedPaymentMethod

            val payment = completedOrder.payment

            // The completed order's payment type takes priority. A type of "credit" in any letter
            // case is tracked as Credit, whatever method was selected. Only otherwise does the
            // selected payment method decide.
            if (payment != null && payment.type.equals("credit", ignoreCase = true)) {
                name = CreditCardType.CREDIT.nameResourceId
                paymentMethodType = FirebasePaymentType.Credit
            } else if (selectedPaymentMethod is BraintreePaymentMethod) {
                // Braintree credit card and paypal
                name = selectedPaymentMethod.cardType.nameResourceId
                // A Braintree method counts as Paypal only for the PAYPAL card type; every other
                // Braintree card type is tracked as CreditCard.
                if (selectedPaymentMethod.cardType == CreditCardType.PAYPAL) {
                    paymentMethodType = FirebasePaymentType.Paypal
                } else {
                    paymentMethodType = FirebasePaymentType.CreditCard
                }
            } else if (selectedPaymentMethod is GooglePayPaymentMethod) {
                name = CreditCardType.GOOGLE_PAY.nameResourceId
                paymentMethodType = FirebasePaymentType.GooglePay
            } else if (selectedPaymentMethod is MasterpassPaymentMethod) {
                name = CreditCardType.MASTERPASS.nameResourceId
                paymentMethodType = FirebasePaymentType.Masterpass
            } else {
                // Any other selection, including none, uses the UNKNOWN name and leaves the
                // payment type at Unknown.
                name = CreditCardType.UNKNOWN.nameResourceId
            }

            // The order id is converted to a Long. Credit is flagged as used only when
            // completedOrder.credit is greater than 0, so a credit of 0 reports false.
            currentOffer.trackPurchase(
                completedOrder.id.toLong(),
                name,
                completedOrder.credit > 0,
                checkoutPageViewModel.isBuyingWithPDPGooglePay,
                paymentMethodType
            )
        }
    }

    private fun handlePaymentError(paymentStatus: PaymentStatus) {
        // Only two statuses produce a snackbar; any other payment status shows nothing.
        if (paymentStatus is PaymentStatus.NoPaymentMethodSelected) {
            SnackbarUtil.showSnackbar(requireView(), getString(R.string.please_select_payment_method))
        } else if (paymentStatus is PaymentStatus.NoPaymentMethods) {
            SnackbarUtil.showSnackbar(requireView(), getString(R.string.please_add_payment_method))
        }
    }

    private fun handleAddressError(addressStatus: AddressStatus) {
        // As with payment errors, only the two listed address statuses produce a snackbar; others
        // are ignored.
        if (addressStatus is AddressStatus.NoAddressSelected) {
            SnackbarUtil.showSnackbar(requireView(), getString(R.string.please_select_shipping_address))
        } else if (addressStatus is AddressStatus.NoAddresses) {
            SnackbarUtil.showSnackbar(requireView(), getString(R.string.please_add_ship_address))
        }
    }

    // region EventBus
    fun onEvent(shippingMethodSelectedEvent: ShippingMethodSelectedEvent) {
        // The EventManager handlers below are live only while registered, from onCreateView to
        // onDestroyView. Each overload handles one event type by forwarding its payload to the
        // ViewModel.
        checkoutPageViewModel.updateShippingMethod(shippingMethodSelectedEvent.newShipMethod)
    }

    fun onEvent(shippingAddressSelectedEvent: ShippingAddressSelectedEvent) {
        checkoutPageViewModel.updateShippingAddress(shippingAddressSelectedEvent.shippingAddress)
    }

    fun onEvent(shippingAddressAddedEvent: ShippingAddressAddedEvent) {
        checkoutPageViewModel.updateShippingAddress(shippingAddressAddedEvent.newAddress)
    }

    fun onEvent(paymentMethodAddedEvent: PaymentMethodAddedEvent) {
        checkoutPageViewModel.addPaymentMethod(paymentMethodAddedEvent.paymentMethod)
    }

    fun onEvent(paymentMethodSelectedEvent: PaymentMethodSelectedEvent) {
        checkoutPageViewModel.updatePaymentMethod(paymentMethodSelectedEvent.paymentMethod)
    }

    /**
     * Any cart change reported elsewhere triggers a full refresh of this checkout.
     */
    fun onEvent(cartUpdatedEvent: CartUpdatedEvent) {
        checkoutPageViewModel.refresh()
    }

    fun onEvent(googlePayCheckCompleteEvent: GooglePayCheckCompleteEvent) {
        checkoutPageViewModel.onGooglePlayCheckCompleted()
    }

    /**
     * The nonce and transactional flag returned from the Google Pay request started by
     * InitGooglePlayOrderFlow are passed on to the ViewModel.
     */
    fun onEvent(googlePayBraintreeNonceCreatedEvent: GooglePayBraintreeNonceCreatedEvent) {
        checkoutPageViewModel.onGooglePlayBraintreeNonceCreated(
            googlePayBraintreeNonceCreatedEvent.nonce,
            googlePayBraintreeNonceCreatedEvent.isTransactionalFlow
        )
    }

    fun onEvent(braintreeNonceCreatedEvent: BraintreeNonceCreatedEvent) {
        checkoutPageViewModel.onBraintreeNonceCreated()
    }

    /**
     * The currency change is forwarded to the ViewModel without a payload.
     */
    fun onEvent(currencyChangedEvent: CurrencyChangedEvent) {
        checkoutPageViewModel.onCurrencyChanged()
    }
    // endregion
}
