/*
 * Lists the member's saved payment methods and lets them add or edit one, acting as the view for
 * ViewPaymentsPresenter. The presenter is created in onCreate, then attached and started in
 * onCreateView. It is asked to reload the Braintree methods in onRevealed and destroyed in
 * onDestroy. It calls back into update, the loading and error methods, and the push methods. List
 * updates and the Add action take effect only while the host's navigation manager reports this
 * fragment as top, ignoring the waiting fragment. All navigation pushes a PaymentFragment in
 * ACCOUNT mode.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.braintreepayments.api.models.PostalAddress
import com.elronor.android.R
import com.elronor.android.activity.DrawerActivity
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.pages.adapters.ViewPaymentsListAdapter
import com.elronor.android.pages.presenter.ViewPaymentsPresenter
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.address.populate
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.showAddMenuItem
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.delegate.BraintreeDelegate
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.pages.views.ViewPaymentMethodsView
import com.dortavan.common.payment.PaymentFragment
import com.dortavan.common.payment.PaypalPaymentDetail
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.widget.CustomFontTextView

class ViewPaymentsFragment : BaseFragment(), ViewPaymentMethodsView {

    /**
     * Set in onAttach; every later use goes through a safe call, so the step is skipped if it is
     * null.
     */
    private var pageActivity: DrawerActivity? = null
    private var presenter: ViewPaymentsPresenter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            pageActivity = (context as DrawerActivity)
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of ${DrawerActivity::class.java.canonicalName}")
        }

        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.CreditCards.info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, the fragment would not receive the Add item in onOptionsItemSelected.
        setHasOptionsMenu(true)

        presenter = ViewPaymentsPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Restores the Add item and title only when this page is on top; onRevealed does the same
        // without that check and also reloads the data.
        if (pageActivity?.navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
            showAddMenuItem(mActivity)
            updateActionBar(mActivity, getString(R.string.action_bar_title_payment))
        }
    }

    override fun onRevealed() {
        super.onRevealed()
        updateActionBar(mActivity, getString(R.string.action_bar_title_payment))
        showAddMenuItem(mActivity)
        // Reloads the payment methods each time the page is revealed again.
        presenter?.getBraintreePaymentMethods()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.page_payment_methods, container, false)

        makeViewTouchOpaque(view)
        presenter?.attachView(this)
        presenter?.onStart()
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass gets the first chance. This method handles only the Add item, and only
        // while the page is on top; otherwise the result from super is returned.
        var handled = super.onOptionsItemSelected(item)

        if (!handled && item.itemId == MenuItems.ADD.value) {

            if (pageActivity?.navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
                if (pageActivity?.braintreeDelegate?.isBraintreeReady() == true) {
                    pushAddPaymentPageFragment()
                } else {
                    // If Braintree is not ready, initialization is started and a snackbar is
                    // shown, so the user must tap Add again once it is ready.
                    pageActivity?.braintreeDelegate?.initializeBraintree()
                    val message = getString(R.string.cant_add_payment_method)
                    SnackbarUtil.showSnackbar(activity, message)
                }
                // The item counts as consumed even when Braintree was not ready.
                handled = true
            }
        }

        return handled
    }

    private fun pushAddPaymentPageFragment() {
        // A null payment method opens the payment page in add mode, while
        // pushEditPaymentPageFragment passes an existing method.
        val addPaymentMethodsPageFragment = PaymentFragment.newInstance(null, PaymentViewType.ACCOUNT)
        pageActivity?.navigationManager?.pushFragment(addPaymentMethodsPageFragment)
    }

    override fun displaySnackbar(message: String) {
        SnackbarUtil.showSnackbar(activity, message)
    }

    /**
     * Update View Payments Method view to either show "empty list" text or your current list of payment
     * methods.
     * @param showEmptyView Determines whether or not "empty list" view should be visible
     */
    override fun update(showEmptyView: Boolean, paymentMethods: List<PaymentMethod>) {
        val activity = pageActivity
        val navigationManager = activity?.navigationManager

        // The activity and manager are copied to locals so they stay non-null through the block;
        // nothing changes unless this page is on top.
        if (activity != null && navigationManager != null && navigationManager.isThisTopFragmentIgnoringWaitingFragment(this)) {
            if (showEmptyView) {
                requireView().findViewById<CustomFontTextView>(R.id.my_payment_methods_list_empty).let {
                    it.visibility = View.VISIBLE
                }

                requireView().findViewById<ListView>(R.id.my_payment_methods_list_view).let {
                    it.visibility = View.GONE
                }
            } else {
                requireView().findViewById<CustomFontTextView>(R.id.my_payment_methods_list_empty).let {
                    it.visibility = View.GONE
                }

                requireView().findViewById<ListView>(R.id.my_payment_methods_list_view).let { listView ->
                    if (listView.adapter == null) {
                        // The adapter gets the presenter, which may be null, along with the same
                        // activity cast to BaseGiltActivity.
                        val adapter = ViewPaymentsListAdapter(activity,
                                R.layout.adapter_view_payment_method,
                                paymentMethods,
                                activity as BaseGiltActivity,
                        presenter)

                        listView.adapter = adapter
                        listView.visibility = View.VISIBLE
                    } else {
                        val adapter = listView.adapter as ViewPaymentsListAdapter
                        adapter.clear()
                        adapter.addAll(paymentMethods)
                        adapter.notifyDataSetChanged()
                        listView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun pushEditPaymentPageFragment(paymentMethod: BraintreePaymentMethod) {
        val editPaymentMethodsPageFragment = PaymentFragment.newInstance(paymentMethod, PaymentViewType.ACCOUNT)
        pageActivity?.navigationManager?.pushFragment(editPaymentMethodsPageFragment)
    }

    override fun pushAddPaypalPaymentPageFragment(nonce: String, address: PostalAddress?, email: String?) {
        // Converts the Braintree PostalAddress into the app's Address through populate; a null
        // address stays null.
        val giltAddress = if (address != null) Address().apply { populate(address) } else null
        val addPaymentMethodsPageFragment =
                PaymentFragment.newInstance(null, PaymentViewType.ACCOUNT, null, PaypalPaymentDetail(nonce, giltAddress, email))
        pageActivity?.navigationManager?.pushFragment(addPaymentMethodsPageFragment)
    }

    override fun getBraintreeDelegate(): BraintreeDelegate = pageActivity?.braintreeDelegate!!
    /**
     * A non-null message goes to the activity's request-error handling; a null message falls back
     * to the navigation manager's handling of failed API requests.
     */
    override fun handleError(errorMessage: String?) {
        if (errorMessage != null) {
            pageActivity?.handleRequestError(errorMessage)
        } else {
            pageActivity?.navigationManager?.handleV3ApiJsonRpcRequestFailures()
        }
    }

    override fun showLoading() {
        // Loading is shown by pushing a waiting fragment onto the navigation stack, and
        // hideLoading pops it.
        pageActivity?.navigationManager?.pushWaitingFragment()
    }

    override fun hideLoading() {
        pageActivity?.navigationManager?.popWaitingFragment()
    }

}
