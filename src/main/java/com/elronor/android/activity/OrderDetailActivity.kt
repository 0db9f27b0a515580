/*
 * Displays one order's details in an activity that serves as the view for OrderDetailPresenter.
 * onCreate inflates the page, binds three nested sub-layouts, then hands the presenter the
 * launching intent and this view before starting it. The presenter then calls back through
 * showLoading/hideLoading and the initialize* methods to fill the address, payment, summary,
 * shipment and contact-button sections. Several sections branch on two flags: international and
 * ESW orders hide domestic pricing and address blocks and show their own disclaimer and payment
 * branding. onResume and onDestroy are forwarded to the presenter.
 */
package com.elronor.android.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageOrderDetailBinding
import com.elronor.android.databinding.ViewOrderAddressBinding
import com.elronor.android.databinding.ViewOrderDetailBinding
import com.elronor.android.databinding.ViewOrderPaymentBinding
import com.elronor.android.databinding.ViewOrderSummaryBinding
import com.elronor.android.pages.adapters.OrderShipmentAdapter
import com.lornelio.ruelala.core.extensions.isNarvarDeepLink
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.order.OrderDetail
import com.lanvolix.ruelala.data.model.order.OrderDetailShipment
import com.lanvolix.ruelala.data.model.order.OrderFee
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.pages.fragments.WebViewPageFragment
import com.dortavan.common.pages.presenter.OrderDetailPresenter
import com.dortavan.common.pages.views.OrderDetailView
import com.dortavan.common.util.ChromeTabsUtil
import com.dortavan.common.util.getResourceString

class OrderDetailActivity : BaseGiltActivity(), OrderDetailView {
    /**
     * Assigned only in onCreate; any presenter callback that runs before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewOrderDetailBinding: ViewOrderDetailBinding
    private lateinit var viewOrderPaymentBinding: ViewOrderPaymentBinding
    private lateinit var viewOrderSummaryBinding: ViewOrderSummaryBinding
    private lateinit var binding: PageOrderDetailBinding
    /**
     * Built on first access, so each activity instance gets exactly one presenter, kept for its
     * whole lifetime.
     */
    private val presenter: OrderDetailPresenter by lazy {
        OrderDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views, bindings and the presenter are set up on every creation, including a restore.
        run {
            binding = PageOrderDetailBinding.inflate(layoutInflater)
            // Each sub-binding is bound to a view found by id inside the included detail layout,
            // not inflated, so it shares views with the page binding.
            viewOrderSummaryBinding = binding.viewOrderDetailLayout.root.findViewById<View>(R.id.view_order_summary_layout).let {
                ViewOrderSummaryBinding.bind(it)
            }
            viewOrderPaymentBinding = binding.viewOrderDetailLayout.root.findViewById<View>(R.id.view_order_payment).let {
                ViewOrderPaymentBinding.bind(it)
            }
            viewOrderDetailBinding =
                binding.viewOrderDetailLayout.root.findViewById<View>(R.id.view_order_detail_layout).let {
                    ViewOrderDetailBinding.bind(it)
                }
            // The content view must be set before the presenter starts, because callbacks such as
            // initializeShipments and OrderAddressViewHelper look views up on the activity itself.
            setContentView(binding.root)

            initializeCustomActionBar()
            // The intent and this view are both attached before onStart, so the presenter has both
            // when it begins issuing view callbacks.
            presenter.attachIncomingIntent(intent)
            presenter.attachView(this)
            presenter.onStart()
        }
    }

    /**
     * The superclass gets the first chance; the home (up) button is handled here only if it
     * declined, and is then treated like a back press and reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var success = super.onOptionsItemSelected(item)

        if (!success) {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    success = true
                }
            }
        }

        return success
    }

    override fun onDestroy() {
        // The presenter is torn down before the superclass, while the activity's views still
        // exist.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun showLoading() {
        navigationManager.pushOpaqueWaitingFragment()
    }

    override fun hideLoading() {
        // Makes the main content visible and pops the waiting fragment that showLoading pushed.
        binding.mainViews.visibility = View.VISIBLE
        navigationManager.popBackStackWithoutShowingTopFragment(4)
    }

    override fun displaySnackbar(message: String) {
    }

    override fun initializeTitleAndToolbar(title: String) {
        updateActionBar(title)
    }

    /**
     * International and ESW orders hide both address blocks; otherwise each block gets its own
     * helper, and a null billing address hides the billing block.
     */
    override fun initializeAddressFields(shipping: Address, billing: Address?, isInternationalOrder: Boolean, isEswOrder: Boolean) {
        if (isInternationalOrder || isEswOrder) {
            binding.root.findViewById<View>(R.id.view_order_detail_layout).findViewById<View>(R.id.order_shipping_address).visibility = View.GONE
            binding.root.findViewById<View>(R.id.view_order_detail_layout).findViewById<View>(R.id.order_billing_address).visibility = View.GONE
        } else {
            OrderAddressViewHelper(this, true).setAddressFields(shipping)
            OrderAddressViewHelper(this, false).setAddressFields(billing)
        }
    }

    /**
     * The icon and the text are chosen in two separate passes. Without payment details the whole
     * section is hidden, but the text is still set below. For domestic orders an UNKNOWN type
     * leaves the image untouched, CREDIT gets the generic card icon, and other types use their own
     * icon.
     */
    override fun initializePayment(hasPaymentDetails: Boolean, ccType: CreditCard.CreditCardType,
                                   backingCCType: CreditCard.CreditCardType?, ccNumber: String,
                                   isInternationalOrder: Boolean, isEswOrder: Boolean) {
        var paymentName: String? = ccNumber
        if (!hasPaymentDetails) {
            viewOrderPaymentBinding.root.visibility = View.GONE
        } else if (!isInternationalOrder && !isEswOrder) {
            if (ccType != CreditCard.CreditCardType.UNKNOWN) {
                viewOrderPaymentBinding.orderPaymentImage.visibility = View.VISIBLE
                if (ccType == CreditCard.CreditCardType.CREDIT) {
                    viewOrderPaymentBinding.orderPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_generic_card, null))
                } else {
                    viewOrderPaymentBinding.orderPaymentImage.setImageResource(ccType.iconResouceId)
                }
            }
        } else {
            if (isEswOrder) {
                viewOrderPaymentBinding.orderPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_generic_card, null))
            } else {
                viewOrderPaymentBinding.orderPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.borderfree_card, null))
            }
        }

        // International is tested before ESW, so if both flags are true the text shows the
        // borderfree name while the first pass gave the ESW generic icon.
        if (isInternationalOrder) {
            paymentName = getString(R.string.borderfree_capital)
        } else if (isEswOrder) {
            paymentName = getString(R.string.esw_capital)
        } else if (ccType === CreditCard.CreditCardType.PAYPAL) {
            // A PayPal value containing "*" is replaced with PayPal's own name; any other value
            // stays as the raw ccNumber, truncated at the end if it is too long.
            if (!ccNumber.contains("*")) {
                viewOrderPaymentBinding.orderPaymentText.ellipsize = TextUtils.TruncateAt.END
            } else {
                paymentName = getString(ccType.nameResourceId)
            }
        } else if (ccType === CreditCard.CreditCardType.AFTERPAY) {
            paymentName = ccType.getName(this)
        } else if (ccType === CreditCard.CreditCardType.GOOGLE_PAY) {
            // A wallet payment reads as "Google Pay - " plus the backing card type's name; with no
            // backing type the text becomes null and the field shows empty.
            paymentName = if (backingCCType != null) "Google Pay - " + backingCCType.getName(this) else null
        } else if (ccType === CreditCard.CreditCardType.APPLE_PAY) {
            paymentName = if (backingCCType != null) "Apple Pay - " + backingCCType.getName(this) else null
        } else {
            paymentName = if (CreditCard.CreditCardType.CREDIT == ccType) {
                getString(R.string.credit)
            } else {
                ccNumber
            }
        }

        viewOrderPaymentBinding.orderPaymentText.text = paymentName
    }

    private fun getShippingProtectionFee(orderDetail: OrderDetail): OrderFee? {
        // Returns the first fee whose code equals "seel_wfp", or null when the fee list is null or
        // nothing matches.
        return orderDetail.fees?.find { it.code == "seel_wfp" }
    }

    private fun handleShippingProtectionFee(orderDetail: OrderDetail) {
        // Both views are hidden first, so a later call for an order without a selected protection
        // fee does not leave old values showing.
        viewOrderSummaryBinding.orderShippingProtectionLabel.visibility = View.GONE
        viewOrderSummaryBinding.orderShippingProtectionValue.visibility = View.GONE
        getShippingProtectionFee(orderDetail)?.let {
            if (it.isSelected) {
                viewOrderSummaryBinding.orderShippingProtectionValue.text = it.amount.localizedString()
                viewOrderSummaryBinding.orderShippingProtectionLabel.visibility = View.VISIBLE
                viewOrderSummaryBinding.orderShippingProtectionValue.visibility = View.VISIBLE
            }
        }
    }

    override fun initializeSummary(detail: OrderDetail, isInternationalOrder: Boolean, isEswOrder: Boolean) {
        // Defaults to the original subtotal. International and ESW orders overwrite it below with
        // the plain subtotal.
        viewOrderSummaryBinding.orderSubtotalValue.text = detail.originalSubtotal.localizedString()

        // Shipping protection is handled the same way for every order type, even the ones whose
        // other summary lines are hidden.
        handleShippingProtectionFee(detail)

        //Hiding summary for international and esw orders
        if (isInternationalOrder || isEswOrder) {
            viewOrderSummaryBinding.orderSubtotalValue.text = detail.subtotal.localizedString()

            viewOrderSummaryBinding.orderTaxLabel.visibility = View.GONE
            viewOrderSummaryBinding.orderTaxValue.visibility = View.GONE
            viewOrderSummaryBinding.orderShippingLabel.visibility = View.GONE
            viewOrderSummaryBinding.orderShippingValue.visibility = View.GONE
            viewOrderSummaryBinding.orderDiscountLabel.visibility = View.GONE
            viewOrderSummaryBinding.orderDiscountValue.visibility = View.GONE
            viewOrderSummaryBinding.orderCreditLabel.visibility = View.GONE
            viewOrderSummaryBinding.orderCreditValue.visibility = View.GONE
            viewOrderSummaryBinding.orderTotal.visibility = View.GONE
            viewOrderSummaryBinding.orderTotalValue.visibility = View.GONE
            viewOrderSummaryBinding.orderDivider.visibility = View.GONE
            viewOrderSummaryBinding.checkoutColoradoTaxText.visibility = View.GONE
            if (isEswOrder) {
                viewOrderDetailBinding.eswCheckoutDisclaimer.visibility = View.VISIBLE
            }else {
                viewOrderDetailBinding.borderfreeCheckoutDisclaimer.visibility = View.VISIBLE
            }
        } else {
            // Domestic path: a zero shipping charge shows the "free" string instead of an amount.
            viewOrderSummaryBinding.orderTaxLabel.text = getString(R.string.tax_with_asterisk)
            viewOrderSummaryBinding.orderTaxValue.text = detail.tax.localizedString()

            val shippingString = if (detail.shipping.isZero) getString(R.string.free_caps) else detail.shipping.localizedString()
            viewOrderSummaryBinding.orderShippingValue.text = shippingString
            viewOrderSummaryBinding.orderTotalValue.text = detail.amount.localizedString()
            viewOrderSummaryBinding.checkoutColoradoTaxText.visibility = View.VISIBLE
            viewOrderDetailBinding.borderfreeCheckoutDisclaimer.visibility = View.GONE

            // Credit and discount rows appear only for positive amounts and carry a "- " prefix,
            // so a credit of 5 shows as "- " followed by the localized 5.
            if (detail.credit.isPositiveAmount) {
                viewOrderSummaryBinding.orderCreditLayout.visibility = View.VISIBLE
                viewOrderSummaryBinding.orderCreditValue.text = "- " + detail.credit.localizedString()
            } else {
                viewOrderSummaryBinding.orderCreditLayout.visibility = View.GONE
            }

            if (detail.discount.isPositiveAmount) {
                viewOrderSummaryBinding.orderDiscountLayout.visibility = View.VISIBLE
                viewOrderSummaryBinding.orderDiscountValue.text = "- " + detail.discount.localizedString()
            } else {
                viewOrderSummaryBinding.orderDiscountLayout.visibility = View.GONE
            }
        }

        // Shown for every order type; the id is converted to Int to fill the format placeholder.
        viewOrderDetailBinding.orderNumberBottom.text = getString(R.string.order_number_space_input, detail.id.toInt())
        viewOrderDetailBinding.orderDateBottom.text = detail.orderDateDisplayed
    }

    override fun handleRequestError(errorMessage: String) {
        super.handleRequestError(errorMessage, false)
    }

    override fun initializeButtons(isInternationalOrder: Boolean) {
        val concierge = getString(R.string.question_regarding_order)
        // The localized template is filled with the presenter's order id, and both email actions
        // send this text.
        val conciergeEmailWithOrderReference = String.format(concierge, presenter.orderId.toString())

        // International orders get no phone button and use the international email concierge.
        // Other orders get a labelled phone button plus the standard email concierge.
        if (isInternationalOrder) {
            binding.orderPhoneButton.visibility = View.GONE
            binding.orderEmailButton.setOnClickListener {
                IntentLauncher.launchEmailConciergeInternational(this, conciergeEmailWithOrderReference)
            }
        } else {
            setupCustomerServicePhone()

            binding.orderPhoneButton.setOnClickListener {
                IntentLauncher.launchPhoneConcierge(this)
            }
            binding.orderEmailButton.setOnClickListener {
                IntentLauncher.launchEmailConcierge(this, conciergeEmailWithOrderReference)
            }
        }
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
        addDelegateOfType(7)
    }

    override fun initializeShipments(shipments: List<OrderDetailShipment>, isInternationalOrder: Boolean, isEswOrder: Boolean) {
        val orderShipmentList = findViewById<LinearLayout>(R.id.order_shipment_list)
        // Existing rows are cleared so that a repeated call does not duplicate shipments.
        orderShipmentList.removeAllViews()

        // Tracking links open in the Narvar web view when supported, otherwise in a Chrome tab
        val orderShipmentAdapter = OrderShipmentAdapter(this, shipments, isInternationalOrder, isEswOrder) {
            if (it.isNarvarDeepLink()) {
                GiltNarvarWebViewActivity.start(this, it)
            } else {
                ChromeTabsUtil.open(this, it, R.color.colorPrimary)
            }
        }

        //add a view for each shipment
        val nShipments = shipments.size
        for (i in 0 until nShipments) {
            // The adapter is used only as a row factory: each row is built fresh with no recycled
            // view and appended to the plain LinearLayout.
            val shipmentView = orderShipmentAdapter.getView(i, null, orderShipmentList)
            orderShipmentList.addView(shipmentView)
        }

        // Asks for a fresh layout pass now that the shipment rows have been added.
        orderShipmentList.requestLayout()
    }

    override fun onBackPressed() {
        val topFragment = navigationManager.topFragment

        // A web page fragment on top is popped and the activity stays open. Otherwise the activity
        // goes back normally with a slide-out animation. The toolbar home button also comes
        // through here.
        if (topFragment is WebViewPageFragment) {
            navigationManager.popBackStack()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    private fun setupCustomerServicePhone() {
        // VIP members get the noir number. Non-VIP members, a missing member or a null VIP flag
        // all fall back to the standard number.
        val phoneNumber = BaseApplication.getMember()?.isVip?.let { isVip ->
            if (isVip) getString(R.string.app_noir_customer_service_phone) else
                getString(R.string.customer_service_telephone)
        } ?: let {
            getString(R.string.customer_service_telephone)
        }

        binding.orderPhoneButton.text = resources.getString(R.string.order_history_phone, phoneNumber)
    }

    /**
     * Binds either the shipping or the billing address block, found on the activity, so the
     * activity's content view must already be set.
     */
    class OrderAddressViewHelper(activity: Activity, private val isShippingAddress: Boolean) {

        private val rootView: View = if (isShippingAddress)
            activity.findViewById(R.id.order_shipping_address)
        else
            activity.findViewById(R.id.order_billing_address)

        private val orderAddressBinding = let {
            ViewOrderAddressBinding.bind(rootView)
        }

        fun setAddressFields(address: Address?) {
            // A null address hides the whole block, title included.
            if (address == null) {
                rootView.visibility = View.GONE
            } else {
                val addressTitle = getResourceString(if (isShippingAddress) R.string.shipping_caps else R.string.billing_caps)
                orderAddressBinding.orderAddressType.text = addressTitle
                orderAddressBinding.orderAddressName.text = address.getDisplayedName()
                orderAddressBinding.orderAddressLine1.text = address.address1

                // Trims characters up to and including space from both ends and writes the result
                // back into the caller's Address. "  Apt 4 " becomes "Apt 4"; an all-blank value
                // becomes empty and hides the second line.
                address.address2 = address.address2?.trim { it <= ' ' }

                if (!TextUtils.isEmpty(address.address2)) {
                    orderAddressBinding.orderAddressLine2.text = address.address2
                } else {
                    orderAddressBinding.orderAddressLine2.visibility = View.GONE
                }

                orderAddressBinding.orderAddressCityState.text = address.getDisplayedCityState()
            }
        }
    }
}
