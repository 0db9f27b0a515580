/*
 * Shows the account's saved payment methods in a list and turns user actions on them into calls on
 * two view models: a screen-scoped PaymentMethodsViewModel and a BraintreePaymentViewModel shared
 * across the activity. Fetches go through the payment methods view model, and their results come
 * back on LiveData. Success results refresh the list or the empty view, and Loading results push
 * or pop a waiting fragment through the navigation manager. Events from the view models lead to
 * Braintree calls, a re-fetch or a pushed payment page. EventManager events for Google Pay and
 * PayPal reach the onEvent methods between registration in onStart and unregistration in
 * onDestroy.
 */
package com.dortavan.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.braintreepayments.api.PostalAddress
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.R
import com.dortavan.common.address.populate
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.showAddMenuItem
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.braintree.BraintreePaymentEvent
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.GooglePayCheckCompleteEvent
import com.dortavan.common.event.PaypalNonceCreatedEvent
import com.dortavan.common.pages.adapters.payment.BaseViewPaymentsListAdapter
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.payment.PaymentFragment
import com.dortavan.common.payment.PaypalPaymentDetail
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString
import com.dortavan.common.viewmodel.PaymentMethodsEvent
import com.dortavan.common.viewmodel.PaymentMethodsViewModel

/**
 * Subclasses supply the PayPal display name, the error handler, the list adapter and the
 * navigation manager.
 */
abstract class BasePaymentMethodsFragment : BaseFragment(), PaymentMethodsListener {
    /**
     * Passed to requestPaypalBillingAgreement when a RequestBillingAddress event arrives.
     */
    abstract val paypalDisplayName: String
    abstract fun handleError(errorMessage: String)
    /**
     * Installed on the list view only when a non-empty result first arrives; later updates reuse
     * whatever adapter the list view already holds.
     */
    abstract val adapter: BaseViewPaymentsListAdapter

    /**
     * Nullable and always used with safe calls, so with null no page or waiting fragment is pushed
     * and update never touches the list, because its top-fragment check is not true.
     */
    abstract val navigationManager: NavigationManager?

    private val paymentMethodsViewModel: PaymentMethodsViewModel by viewModels()
    /**
     * Scoped to the activity, so its Braintree readiness and event LiveData are shared with other
     * fragments of the same activity.
     */
    private val braintreePaymentViewModel: BraintreePaymentViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.CreditCards.info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the ADD item shown by showAddMenuItem.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is changed only while this fragment is on top, ignoring a waiting fragment,
        // so a fragment above keeps its own toolbar.
        if (navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
            showAddMenuItem(mActivity)
            updateActionBar(mActivity, getString(R.string.action_bar_title_payment))
        }
    }

    /**
     * Unlike onResume, this sets the toolbar without the top-fragment check and also re-fetches
     * the list.
     */
    override fun onRevealed() {
        super.onRevealed()
        updateActionBar(mActivity, getString(R.string.action_bar_title_payment))
        showAddMenuItem(mActivity)
        fetchBraintreePaymentMethods()
    }

    override fun onStart() {
        super.onStart()
        // Register for events
        EventManager.register(this)
        // The result of each fetch arrives through the LiveData observed in observeLiveData, not
        // as a return value.
        fetchBraintreePaymentMethods()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.page_payment_methods, container, false)
        makeViewTouchOpaque(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so each new view gets a fresh set and they
        // stop when the view is destroyed.
        observeLiveData()

        // The collected data comes back later as a DeviceDataCollected event, which the Braintree
        // observer passes on to updateDeviceData.
        braintreePaymentViewModel.collectDeviceData()
    }

    private fun observeLiveData() {
        // observe for payment methods list liveData.
        paymentMethodsViewModel.paymentMethodListLiveData().observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    // An empty result shows the empty view rather than a list with no rows.
                    val paymentMethods = result.data as List<PaymentMethod>
                    update(showEmptyView = paymentMethods.isEmpty(), paymentMethods)
                }

                is ApiResult.Failure -> {
                    // The subclass receives only the string form of the error response.
                    handleError(result.errorResponse.toString())
                }

                is ApiResult.Loading -> {
                    // Loading carries a flag: true pushes the waiting fragment and false pops it.
                    val isLoading = result.isLoading
                    if (isLoading) {
                        showLoading()
                    } else {
                        hideLoading()
                    }
                }
            }
        }

        // observe for payments event liveData.
        paymentMethodsViewModel.paymentMethodsEventLiveData()
            .observe(viewLifecycleOwner) { event ->
                hideLoading()
                // hideLoading above runs for every event type, before the branch for that event.
                when (event) {
                    is PaymentMethodsEvent.CheckIfGooglePlayReady -> {
                        braintreePaymentViewModel.checkIfGooglePlayReady()
                    }

                    is PaymentMethodsEvent.RequestBillingAddress -> {
                        braintreePaymentViewModel.requestPaypalBillingAgreement(paypalDisplayName)
                    }

                    is PaymentMethodsEvent.PushEditPaymentPageFragment -> {
                        pushEditPaymentPageFragment(event.paymentMethod)
                    }

                    is PaymentMethodsEvent.PaymentMethodDeleted -> {
                        // After a delete the list is fetched again, so the removed row disappears
                        // through the Success path.
                        paymentMethodsViewModel.fetchBraintreePaymentMethods()
                    }
                }
            }

        // observe for braintree events liveData.
        braintreePaymentViewModel.onEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is BraintreePaymentEvent.DeviceDataCollected -> {
                    // Only device data is used here; every other Braintree event is ignored.
                    paymentMethodsViewModel.updateDeviceData(event.data)
                }
                else -> {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass gets the first chance; ADD is handled only if it was not consumed and
        // this fragment is on top.
        var consumed = super.onOptionsItemSelected(item)
        if (!consumed && item.itemId == MenuItems.ADD.value) {
            if (navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
                // Both branches consume the item. When Braintree is not ready, the list is
                // re-fetched, which can leave Braintree ready for the next tap.
                consumed = if (braintreePaymentViewModel.isBraintreeReady()) {
                    pushAddPaymentPageFragment()
                    true
                } else {
                    // If braintree is not ready, refetch the payment methods and display a snackBar
                    fetchBraintreePaymentMethods()
                    SnackbarUtil.showSnackbar(activity, getString(R.string.cant_add_payment_method))
                    true
                }
            }
        }
        // If this fragment is not on top, the superclass result is returned unchanged.
        return consumed
    }

    /**
     * Fetch the payment methods for this account
     */
    private fun fetchBraintreePaymentMethods() {
        paymentMethodsViewModel.fetchBraintreePaymentMethods()
    }

    /**
     * Pushes the add payment page fragment to the navigation stack.
     */
    private fun pushAddPaymentPageFragment() {
        val paymentViewType = PaymentViewType.ACCOUNT
        // Passes null where the edit path passes the selected payment method.
        val fragment = PaymentFragment.newInstance(null, paymentViewType)
        navigationManager?.pushFragment(fragment)
    }

    fun displaySnackbar(message: String) {
        SnackbarUtil.showSnackbar(activity, message)
    }

    /**
     * Updates the listview's adapter.
     */
    fun update(showEmptyView: Boolean, paymentMethods: List<PaymentMethod>) {
        // Results that arrive while another fragment is on top are dropped, and the fetch in
        // onRevealed requests them again.
        if (navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
            val listView = view?.findViewById<ListView>(R.id.my_payment_methods_list_view)
            val emptyView = view?.findViewById<View>(R.id.my_payment_methods_list_empty)

            if (showEmptyView) {
                emptyView?.visibility = View.VISIBLE
                listView?.visibility = View.GONE
            } else {
                emptyView?.visibility = View.GONE
                listView?.visibility = View.VISIBLE
                if (listView?.adapter == null) {
                    listView?.adapter = adapter
                }
                // This local name hides the adapter property and reads back whatever the list view
                // holds; with another adapter type the safe cast gives null and the rows are left
                // unchanged.
                val adapter = listView?.adapter as? BaseViewPaymentsListAdapter
                // Clear followed by addAll replaces the contents: with 3 old rows and 2 new
                // methods, the list shows 2 rows.
                adapter?.clear()
                adapter?.addAll(paymentMethods)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Pushes the edit payment page fragment to the navigation stack.
     */
    fun pushEditPaymentPageFragment(paymentMethod: BraintreePaymentMethod) {
        val fragment = PaymentFragment.newInstance(paymentMethod, PaymentViewType.ACCOUNT)
        navigationManager?.pushFragment(fragment)
    }

    private fun pushAddPaypalPaymentPageFragment(
        braintreeNonce: String,
        address: PostalAddress?,
        email: String?,
    ) {
        val paymentViewType = PaymentViewType.ACCOUNT
        // A PayPal PostalAddress is copied into a new Address through populate; a null address
        // stays null in the detail.
        val paypalPaymentDetail = PaypalPaymentDetail(braintreeNonce, address?.let { postal ->
            Address().also { address ->
                address.populate(postal)
            }
        }, email)
        // Same add page as pushAddPaymentPageFragment, but carrying the PayPal detail as the
        // fourth argument.
        val fragment =
            PaymentFragment.newInstance(null, paymentViewType, null, paypalPaymentDetail)
        navigationManager?.pushFragment(fragment)
    }

    override fun showLoading() {
        // Loading is shown as a waiting fragment on the navigation stack, which the top-fragment
        // checks in this class skip over.
        navigationManager?.pushWaitingFragment()
    }

    override fun hideLoading() {
        navigationManager?.popWaitingFragment()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: GooglePayCheckCompleteEvent) {
        fetchBraintreePaymentMethods()
    }

    fun onEvent(event: PaypalNonceCreatedEvent) {
        // The waiting fragment is popped before the PayPal add page is pushed with the nonce,
        // address and email.
        hideLoading()
        pushAddPaypalPaymentPageFragment(event.braintreeNonce, event.address, event.email)
    }

    override fun onPaymentClicked(paymentMethod: BraintreePaymentMethod) {
        // Any follow-up from the view model comes back through paymentMethodsEventLiveData, not
        // from this call.
        paymentMethodsViewModel.handlePaymentClicked(paymentMethod)
    }

    override fun onEditPaymentClicked(paymentMethod: BraintreePaymentMethod) {
        // Only editing is gated on Braintree readiness; clicks, deletes and preferred changes are
        // passed on without the check.
        if (braintreePaymentViewModel.isBraintreeReady()) {
            paymentMethodsViewModel.handleEditPaymentClicked(paymentMethod)
        } else {
            // If braintree is not ready, display a snackBar
            displaySnackbar(getResourceString(R.string.cant_edit_payment_method))
        }
    }

    override fun onDeletePaymentClicked(paymentMethod: BraintreePaymentMethod) {
        paymentMethodsViewModel.handleDeletePaymentClicked(paymentMethod)
    }

    override fun onPreferredPaymentClicked(paymentMethod: PaymentMethod) {
        paymentMethodsViewModel.onPreferredClicked(paymentMethod)
    }
}
