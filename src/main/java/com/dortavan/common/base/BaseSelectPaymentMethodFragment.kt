/*
 * Shows the member's saved payment methods as a selectable list and broadcasts the chosen one to
 * the rest of the app over EventManager. Each time the page becomes visible, onResume or
 * onRevealed asks PaymentMethodListViewModel to fetch the list, and the LiveData observer turns
 * the result into a waiting overlay, the list, an empty view or an error message. Adapter
 * callbacks usually pop this page and post PaymentMethodSelectedEvent. PayPal and Google Pay
 * results come back as events that this fragment handles only while its view exists. Subclasses
 * supply navigation, the title, the add-menu id and the close item.
 */
package com.dortavan.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalListener
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.R
import com.dortavan.common.address.populate
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.BraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayBraintreeNonceCreatedEvent
import com.dortavan.common.event.GooglePayCheckCompleteEvent
import com.dortavan.common.event.PaymentMethodSelectedEvent
import com.dortavan.common.event.PaypalNonceCreatedEvent
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.pages.adapters.payment.OnPaymentMethodSelectListener
import com.dortavan.common.pages.adapters.payment.SelectPaymentMethodAdapter
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.payment.PaymentFragment
import com.dortavan.common.payment.PaypalPaymentDetail
import com.dortavan.common.util.GooglePaySupport
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.viewmodel.PaymentMethodListViewModel

import java.util.ArrayList

/**
 * Callers must set offer, paymentMethod and paymentViewType before the fragment attaches and
 * creates its view, because onAttach and onViewCreated read them.
 */
abstract class BaseSelectPaymentMethodFragment : BaseFragment(), OnPaymentMethodSelectListener, PayPalListener {

    /**
     * Fragment-scoped, so the list and its LiveData belong to this page alone.
     */
    private val paymentMethodListViewModel: PaymentMethodListViewModel by viewModels { paymentMethodListViewModelFactory }

    /**
     * Activity-scoped, so this model is shared with the host activity rather than owned by this
     * page.
     */
    private val braintreePaymentViewModel: BraintreePaymentViewModel by activityViewModels {
        requireActivity().defaultViewModelProviderFactory
    }


    private lateinit var paymentMethodList: RecyclerView
    private lateinit var emptyView: View
    private lateinit var adapter: SelectPaymentMethodAdapter

    /**
     * Handed to PaymentFragment as the starting address when the user adds a payment method; it
     * may be null.
     */
    var defaultAddressForNewPayment: Address? = null

    /**
     * Read only in onViewCreated to preselect an adapter row, so changing it later has no effect
     * until the view is recreated.
     */
    var paymentMethod: PaymentMethod? = null

    /**
     * Passed to the adapter and to every fetch; its total is also required before a Google Pay
     * request can start.
     */
    var offer: Offer? = null

    /**
     * CHECKOUT changes the analytics screen and the add-menu destination; every other value is
     * treated like STILL_WANT_IT in those two places.
     */
    var paymentViewType: PaymentViewType = PaymentViewType.ACCOUNT


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onOptionsItemSelected would never receive the subclass's add item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_select_payment_method, container, false).also {
            // Registration follows the view lifecycle, so the onEvent handlers below run only
            // between onCreateView and onDestroyView.
            EventManager.register(this)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        paymentMethodList = view.findViewById(R.id.payment_methods_list_view)
        emptyView = view.findViewById(R.id.my_payment_methods_list_empty)
        paymentMethodList.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is built here but is not attached to the RecyclerView until updateUI
        // receives a non-empty list.
        adapter = SelectPaymentMethodAdapter(this, offer).apply {
            selectedPaymentMethod = paymentMethod
        }
        paymentMethodList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        view.makeViewTouchOpaque()

        // The observer runs after the views are bound, so its callbacks can safely touch
        // paymentMethodList and emptyView.
        observeLiveData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Analytics are tagged at attach time, so paymentViewType must already be set by then.
        tagScreen()
    }

    override fun onResume() {
        super.onResume()
        // The title is set only when this page is on top, so it does not overwrite the title of a
        // page pushed above it.
        if (getNavigationManager()?.isThisTopFragment(this) == true) setTitle()
        // The list is refetched on every return so that payment methods added on pushed pages
        // appear; onRevealed repeats the same two steps.
        paymentMethodListViewModel.fetchPayments(paymentViewType, offer)
    }

    override fun onRevealed() {
        super.onRevealed()
        if (getNavigationManager()?.isThisTopFragment(this) == true) setTitle()
        paymentMethodListViewModel.fetchPayments(paymentViewType, offer)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!super.onOptionsItemSelected(item) && item.itemId == getAddMenuValue()) {
            // A CHECKOUT page opens the add page in CHECKOUT mode; ACCOUNT and STILL_WANT_IT both
            // open it in STILL_WANT_IT mode.
            pushAddPaymentPageFragment(if (paymentViewType == PaymentViewType.CHECKOUT) PaymentViewType.CHECKOUT else PaymentViewType.STILL_WANT_IT)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loading(true) pushes the waiting overlay and Loading(false) pops it. Failure shows the
     * message from the error response, or falls back to the generic failure handler when there is
     * none.
     */
    fun observeLiveData() = paymentMethodListViewModel.paymentMethodListLiveData().observe(viewLifecycleOwner, {
        when (it) {
            is ApiResult.Loading -> if (it.isLoading) getNavigationManager()?.pushWaitingFragment() else getNavigationManager()?.popWaitingFragment()
            is ApiResult.Success -> updateUI(it.data)
            is ApiResult.Failure -> {
                val message = getNavigationManager()?.getMessageFromErrorResponse(it.errorResponse)
                if (message != null) {
                    SnackbarUtil.showSnackbar(requireView(), message)
                } else {
                    getNavigationManager()?.handleV3ApiJsonRpcRequestFailures()
                }
            }
        }
    })

    private fun updateUI(payments: ArrayList<PaymentMethod>) {
        // An empty result only swaps visibility and leaves the adapter's previous contents
        // untouched.
        if (payments.isEmpty()) {
            paymentMethodList.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            // On each success the list is replaced and the adapter is reattached.
            adapter.paymentMethods = payments
            paymentMethodList.adapter = adapter
            paymentMethodList.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    fun onEvent(event: GooglePayCheckCompleteEvent) {
        paymentMethodListViewModel.fetchPayments(paymentViewType, offer)
    }

    fun onEvent(event: PaypalNonceCreatedEvent) {
        getNavigationManager()?.popWaitingFragment()
        // The PayPal billing address becomes an Address only when one is present; otherwise null
        // is passed on.
        val address = event.address?.let { postalAddress -> Address().apply { populate(postalAddress) } }
        // The PayPal detail page always opens in CHECKOUT mode, whatever this page's
        // paymentViewType is.
        PaymentFragment.newInstance(null,
            PaymentViewType.CHECKOUT, null, PaypalPaymentDetail(event.braintreeNonce, address, event.email)).also {
            getNavigationManager()?.pushFragment(it)
        }
    }

    fun onEvent(event: GooglePayBraintreeNonceCreatedEvent) {
        // This page is popped only when a page of this type is on top, so the event never closes
        // an unrelated page.
        if (getNavigationManager()?.topFragment is BaseSelectPaymentMethodFragment) {
            getNavigationManager()?.popFragment()
        }
        paymentMethodListViewModel.updateGooglePayNonce(event.nonce)
    }

    private fun pushAddPaymentPageFragment(paymentSourceView: PaymentViewType): BaseFragment {
        val fragment =
            PaymentFragment.newInstance(null, paymentSourceView, defaultAddressForNewPayment)
        getNavigationManager()?.pushFragment(fragment, 0)
        return fragment
    }

    private fun tagScreen() {
        // CHECKOUT maps to the checkout select-payment screen, and any other type maps to the
        // edit-payment screen.
        val info: AnalyticsScreenInfo = if (paymentViewType == PaymentViewType.CHECKOUT) {
            AnalyticsEvents.AnalyticsScreen.CheckoutSelectPayment.info
        } else {
            AnalyticsEvents.AnalyticsScreen.StillWantItEditPayment.info
        }
        info.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
        tagAnalyticsScreen(info)
    }

    /**
     * Highlights the row in the adapter, then broadcasts the choice to whichever subscribers
     * consume PaymentMethodSelectedEvent.
     */
    private fun updatePaymentMethod(selectedPaymentMethod: PaymentMethod) {
        adapter.selectedPaymentMethod = selectedPaymentMethod
        EventManager.post(PaymentMethodSelectedEvent(selectedPaymentMethod))
    }

    override fun onPaymentMethodSelected(paymentMethod: BraintreePaymentMethod) {
        // The page closes before the selection is broadcast, and the card, PayPal and other
        // branches below use the same order.
        getNavigationManager()?.popFragment()
        updatePaymentMethod(paymentMethod)
    }

    override fun onPaypalSelected(paymentMethod: BraintreePaymentMethod, isPaypalSetup: Boolean) {
        // No selection happens yet; the billing-agreement request receives a display name chosen
        // by the app flag.
        if (!isPaypalSetup) {
            braintreePaymentViewModel.requestPaypalBillingAgreement(if (BaseApplication.instance.isRuelalaApp) "Example Outlet" else "Sample Shop")
        } else {
            getNavigationManager()?.popFragment()
            updatePaymentMethod(paymentMethod)
        }
    }

    override fun onMasterpassSelected() {
        // This page stays on the stack under the web page, and the subclass then shows its close
        // item.
        getNavigationManager()?.pushWebViewPageFragment("https://www.shop.example/cart/checkout/", getString(R.string.checkout_with_masterpass), false)
        showCloseMenuItem()
    }

    override fun onAfterpaySelected(paymentMethod: AfterpayPaymentMethod) {
        getNavigationManager()?.popFragment()
        updatePaymentMethod(paymentMethod)
    }

    override fun onGooglePaySelected() {
        // The Google Pay method is built from the current card nonce, which may be null, and it is
        // selected before the nonce check below.
        updatePaymentMethod(GooglePaySupport.newGooglePayPaymentMethod(paymentMethodListViewModel.getGooglePayCardNonce()))
        // without a Google Pay card nonce, request the payment data again
        if (paymentMethodListViewModel.getGooglePayCardNonce() == null ||
            paymentMethodListViewModel.fetchPayments(paymentViewType, offer) == null
        ) loadGooglePayPaymentData()
    }

    override fun loadGooglePayPaymentData() {
        // Nothing is requested when either the offer or its total is null.
        offer?.total?.let { braintreePaymentViewModel.initiateGooglePayPaymentRequest(it, false) }
    }

    override fun addNewPaymentMethod() {
        // The adapter's add action always uses CHECKOUT, whereas the menu path chooses the mode
        // from paymentViewType.
        pushAddPaymentPageFragment(PaymentViewType.CHECKOUT)
    }

    /**
     * The nonce string, billing address and email go out as an event, which
     * onEvent(PaypalNonceCreatedEvent) handles in every registered instance.
     */
    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        EventManager.post(
            PaypalNonceCreatedEvent(
                payPalAccountNonce.string,
                payPalAccountNonce.billingAddress,
                payPalAccountNonce.email
            )
        )
    }

    override fun onPayPalFailure(error: java.lang.Exception) {
        // A failure is posted with a null nonce and the exception message; this class itself has
        // no handler for that event.
        EventManager.post(BraintreeNonceCreatedEvent(null, null, error.message))
    }

    /**
     * The navigation manager may be null, and every navigation call above then quietly does
     * nothing.
     */
    abstract fun getNavigationManager(): NavigationManager?
    abstract fun showCloseMenuItem()
    abstract fun setTitle()
    /**
     * The menu item id that onOptionsItemSelected treats as "add payment method".
     */
    abstract fun getAddMenuValue(): Int

}
