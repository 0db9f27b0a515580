/*
 * Hosts a form for adding a new payment method or editing an existing one, combining a card form,
 * a billing-address form and a PayPal detail panel. newInstance stores its inputs as JSON strings
 * in the arguments bundle, and onCreateView reads them back into fields that pick create or update
 * mode and which sections show. Pressing save validates the visible forms, then either hands card
 * data to the activity-shared Braintree view model or posts a PayPal or update request through the
 * fragment's own view model. That view model's results drive the loading state, error snackbars
 * and navigating back.
 */
package com.dortavan.common.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.gson.Gson
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.payments.BillingAddress
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.remote.response.ErrorResponse
import com.dortavan.common.R
import com.dortavan.common.address.AddressForm
import com.dortavan.common.address.populate
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.braintree.BraintreePaymentEvent
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.event.BraintreeNonceCreatedEvent
import com.dortavan.common.model.BraintreeCreditCardInfo
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.setViewVisibility
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.widget.CustomFontButton
import com.dortavan.common.widget.CustomFontCheckBox
import com.dortavan.common.widget.CustomFontTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaymentFragment : Hilt_PaymentFragment(), AddressForm.AddressFormListener {
    /**
     * Becomes Update only when a serialized payment method was passed in; it decides the title,
     * which forms are validated and which request is sent.
     */
    private var updateType: PaymentUpdateType = PaymentUpdateType.Create
    /**
     * Stays an empty method in Create mode; in Update mode its billing address is replaced from
     * the form before it is sent.
     */
    private var existingPaymentMethod = BraintreePaymentMethod()
    private var paymentPageSource: PaymentViewType = PaymentViewType.ACCOUNT
    /**
     * When non-null, the "same as shipping" option is offered and pre-checked.
     */
    private var useShippingAddress: Address? = null
    /**
     * When set in Create mode, save takes the PayPal path, the card form is hidden and the
     * shipping address is never used for billing.
     */
    private var paypalDetails: PaypalPaymentDetail? = null

    private val updateViewModel: PaymentUpdateViewModel by viewModels()
    /**
     * Activity-scoped, so device-data events come from the instance the host activity shares.
     */
    private val braintreePaymentViewModel: BraintreePaymentViewModel by activityViewModels()

    companion object {
        // Each non-null optional argument is stored as Gson JSON under its own key and a null one
        // is left out, which onCreateView reads back as null; pageSource is always written.
        fun newInstance(
            paymentMethod: BraintreePaymentMethod?,
            pageSource: PaymentViewType,
            shippingAddress: Address? = null,
            paypalCreationDetails: PaypalPaymentDetail? = null
        ): PaymentFragment {
            return  PaymentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bundlePaymentPageSource", pageSource)
                    paymentMethod?.let {
                        putString("bundlePaymentJsonString", Gson().toJson(it, BraintreePaymentMethod::class.java))
                    }
                    shippingAddress?.let {
                        putString("bundlePaymentShippingAddress", Gson().toJson(it, Address::class.java))
                    }
                    paypalCreationDetails?.let {
                        putString("bundlePaymentPaypalDetail", Gson().toJson(it, PaypalPaymentDetail::class.java))
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Keys must match those written in newInstance; for example, passing a payment method
        // writes bundlePaymentJsonString, which switches the fragment into Update mode here.
        arguments?.run {
            getString("bundlePaymentJsonString")?.let {
                updateType = PaymentUpdateType.Update
                existingPaymentMethod = Gson().fromJson(it, BraintreePaymentMethod::class.java)
            }

            getString("bundlePaymentShippingAddress")?.let {
                useShippingAddress = Gson().fromJson(it, Address::class.java)
            }

            // The cast relies on the page source key being present, which newInstance always
            // writes; a bundle without it makes this line throw.
            paymentPageSource = getSerializable("bundlePaymentPageSource") as PaymentViewType

            getString("bundlePaymentPaypalDetail")?.let {
                paypalDetails = Gson().fromJson(it, PaypalPaymentDetail::class.java)
            }
        }
        // Pairs with the unregister in onDestroy.
        EventManager.register(this)
        return inflater.inflate(R.layout.page_payment_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Place picks from the address form come back through onPlaceFetched until
        // onEnterManuallySelected clears this listener.
        requireView().findViewById<AddressForm>(R.id.billing_address_form).listener = this
        initializePaymentView()
        // Only DeviceDataCollected is acted on, forwarding its data to the update view model; the
        // observer is attached before collection is started.
        braintreePaymentViewModel.onEvent.observe(viewLifecycleOwner) {
            when (it) {
                is BraintreePaymentEvent.DeviceDataCollected -> updateViewModel.updateDeviceData(it.data)
                else -> {}
            }
        }
        braintreePaymentViewModel.collectDeviceData()
    }

    override fun onResume() {
        super.onResume()
        // Redone on each resume because the shared action bar may have been changed by another
        // screen.
        setPageTitle()
        hideAllMenuItems(mActivity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observers look up child forms and their view models, so they need the view created
        // by this point.
        initializeObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun onPlaceFetched(place: Place) {
        requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.updateAddress(place)
    }

    override fun onEnterManuallySelected() {
        requireView().findViewById<AddressForm>(R.id.billing_address_form).listener = null
    }

    /**
     * Update mode hides the preferred toggle and fills either the PayPal panel or the card and
     * address forms from the existing method; Create mode shows the toggle, shows the PayPal panel
     * only when details were passed, and gives the card form blank data.
     */
    private fun initializePaymentView() {
        if (updateType == PaymentUpdateType.Update) {
            showPaymentPreferredOption(false)
            if (existingPaymentMethod.cardType == CreditCard.CreditCardType.PAYPAL) {
                initializePaypalPaymentView(existingPaymentMethod.accountEmail, Address(existingPaymentMethod.billingAddress))
            } else {
                requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.address = Address(existingPaymentMethod.billingAddress)
                requireView().findViewById<PaymentForm>(R.id.payment_form).apply {
                    paymentData = CreditCardPaymentData.fromBraintreePaymentMethod(existingPaymentMethod)
                }
            }
        } else {
            showPaymentPreferredOption(true)
            paypalDetails?.let {
                initializePaypalPaymentView(it.email, it.address)
            }
            requireView().findViewById<PaymentForm>(R.id.payment_form).apply {
                paymentData = CreditCardPaymentData(false)
            }
        }
        requireView().findViewById<CustomFontButton>(R.id.payment_save_button).setOnClickListener {
            activity?.let { hideKeyboard(it) }
            // Card fields are validated only when the card form is in use: Create mode without
            // PayPal details.
            if (updateType != PaymentUpdateType.Update && paypalDetails == null) {
                requireView().findViewById<PaymentForm>(R.id.payment_form).viewModel?.checkFieldValidity()
            }
            if (!isUsingShippingAddressForBilling()) {
                requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.checkFieldValidity()
            }
            // This value holds the billing-address result: true when the shipping address is used,
            // otherwise the address view model's flag must be true, and a null flag or view model
            // counts as invalid.
            val paymentFormIsValid = isUsingShippingAddressForBilling() ||
                    requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.addressIsValid?.value == true
            // This value holds the card result, always true in Update mode or with PayPal details.
            val addressFormIsValid =
                if (updateType == PaymentUpdateType.Update || paypalDetails != null) true
                else requireView().findViewById<PaymentForm>(R.id.payment_form).viewModel?.paymentIsValid?.value == true

            if (addressFormIsValid && paymentFormIsValid) {
                when (updateType) {
                    // doCreatePaypalPayment returns Unit, so the elvis branch runs only when
                    // paypalDetails is null.
                    PaymentUpdateType.Create -> paypalDetails?.let { doCreatePaypalPayment() } ?: doCreateCreditCard()
                    PaymentUpdateType.Update -> doUpdatePayment()
                }
            }
        }

        initializePaymentBillingAddress()
    }

    /**
     * With a shipping address the box starts checked and the billing form hidden, and tapping the
     * whole row toggles the box; without one the billing form is shown and the option hidden.
     */
    private fun initializePaymentBillingAddress() {
        useShippingAddress?.let {
            requireView().findViewById<CustomFontTextView>(R.id.payment_billing_same_as_shipping_text).text = it.toShortformAddress()
            requireView().findViewById<MaterialCheckBox>(R.id.payment_billing_same_as_shipping_toggle).isChecked = true
            requireView().findViewById<LinearLayout>(R.id.payment_billing_same_shipping_content_layout).setOnClickListener {
                requireView().findViewById<MaterialCheckBox>(R.id.payment_billing_same_as_shipping_toggle).toggle()
            }
            // The billing form is only shown while "same as shipping" is unchecked
            requireView().findViewById<MaterialCheckBox>(R.id.payment_billing_same_as_shipping_toggle).setOnCheckedChangeListener { _, isChecked ->
                setViewVisibility(requireView().findViewById<AddressForm>(R.id.billing_address_form), !isChecked)
            }
            // Needed because the box was checked before its listener was attached, so the listener
            // did not hide the form.
            requireView().findViewById<AddressForm>(R.id.billing_address_form).visibility = View.GONE
        } ?: run {
            requireView().findViewById<AddressForm>(R.id.billing_address_form).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.payment_billing_same_as_shipping_layout).visibility = View.GONE
        }
    }

    /**
     * Hides the card form, shows the PayPal email and seeds the billing form, using an empty
     * Address when none is given.
     */
    private fun initializePaypalPaymentView(email: String?, address: Address?) {
        requireView().findViewById<PaymentForm>(R.id.payment_form).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.paypal_payment_detail_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.paypal_payment_email_address).text = email

        requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.address = address ?: Address()

    }

    /**
     * A null flag counts as false; for example, payment null and address true still enables the
     * button.
     */
    private fun setSaveButtonEnabledState(paymentIsUpdated: Boolean?, addressIsUpdated: Boolean?) {
        requireView().findViewById<CustomFontButton>(R.id.payment_save_button).isEnabled = (paymentIsUpdated == true || addressIsUpdated == true)
    }

    /**
     * The preferred toggle is offered only when creating a method.
     */
    private fun showPaymentPreferredOption(show: Boolean) {
        requireView().findViewById<CustomFontCheckBox>(R.id.payment_preferred_toggle).apply { setViewVisibility(this, show) }
        requireView().findViewById<View>(R.id.payment_preferred_separator).apply { setViewVisibility(this, show) }
    }

    private fun setPageTitle() {
        val title = when (updateType){
            PaymentUpdateType.Create -> getString(R.string.create_payment_method)
            PaymentUpdateType.Update -> getString(R.string.update_payment_method)
        }
        updateActionBar(mActivity, 1, title)
    }

    /**
     * Shows loading and hands the card, preferred flag and chosen billing address to the Braintree
     * view model; onEvent handles the resulting BraintreeNonceCreatedEvent and either posts the
     * payment or hides loading.
     */
    private fun doCreateCreditCard() {
        showLoading()
        // An unchecked or missing toggle gives false.
        val makePreferred = requireView().findViewById<CustomFontCheckBox>(R.id.payment_preferred_toggle)?.isChecked ?: false
        val newCard = requireView().findViewById<PaymentForm>(R.id.payment_form).viewModel?.paymentData?.toCreditCard(makePreferred)
        val cardData = BraintreeCreditCardInfo(newCard)
        cardData.address =
            if (isUsingShippingAddressForBilling()) useShippingAddress
            else requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.address

        braintreePaymentViewModel.addOrEditCreditCard(cardData)
    }

    /**
     * Posts the PayPal nonce with the form's billing address; nothing is sent if the activity is
     * not a BaseActivity or the address is null, and the caller only reaches this when
     * paypalDetails is set.
     */
    private fun doCreatePaypalPayment() {
        (activity as? BaseActivity)?.let {
            val makePreferred = requireView().findViewById<CustomFontCheckBox>(R.id.payment_preferred_toggle)?.isChecked ?: false
            requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.address?.let {
                updateViewModel.postNewPaypalPayment(paypalDetails!!.nonce, it, makePreferred)
            }
        }
    }

    /**
     * Replaces the method's billing address with one populated from the billing form, then sends
     * the whole method as an update.
     */
    private fun doUpdatePayment() {
        existingPaymentMethod.billingAddress = BillingAddress().apply {
            populate(requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.address)
        }
        updateViewModel.putUpdatePayment(existingPaymentMethod)
    }

    /**
     * Each flag's observer recomputes the save button from its new value plus the other flag's
     * current value, so a change to either form can enable it.
     */
    private fun initializeObservers() {
        requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.addressIsUpdated?.observe(viewLifecycleOwner) {
            setSaveButtonEnabledState(
                requireView().findViewById<PaymentForm>(R.id.payment_form).viewModel?.paymentIsUpdated?.value,
                it
            )
        }
        requireView().findViewById<PaymentForm>(R.id.payment_form).viewModel?.paymentIsUpdated?.observe(viewLifecycleOwner) {
            setSaveButtonEnabledState(
                it,
                requireView().findViewById<AddressForm>(R.id.billing_address_form).viewModel?.addressIsUpdated?.value
            )
        }

        // Success navigates away, Loading toggles the spinner, Failure shows a message and other
        // results are ignored.
        updateViewModel.paymentUpdateActionStatus.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> handlePaymentUpdateSuccess()
                is ApiResult.Loading -> handleLoadingStatus(result.isLoading)
                is ApiResult.Failure -> handlePaymentUpdateFailure(result.errorResponse)
                else -> Unit
            }
        }
    }

    private fun handleLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            super.showLoading()
        } else if (!isLoading) {
            super.hideLoading()
        }
    }

    /**
     * With both a nonce and card info the new payment is posted and loading stays shown until the
     * update view model reports otherwise; otherwise loading is hidden and the event's error is
     * shown.
     */
    fun onEvent(event: BraintreeNonceCreatedEvent) {
        if (event.braintreeNonce != null && event.creditCardInfo != null) {
            (activity as? BaseActivity)?.let {
                updateViewModel.postNewPayment(
                    event.creditCardInfo.creditCard,
                    event.creditCardInfo.address,
                    event.braintreeNonce
                )
            }
        } else {
            hideLoading()
            (activity as? BaseActivity)?.let {
                SnackbarUtil.showSnackbar(it, it.navigationManager.getMessageFromErrorResponse(event.errorMsg))
            }
        }
    }

    private fun handlePaymentUpdateSuccess() {
        (activity as? BaseActivity)?.let {
            // Checkout and still-want-it sources pop back to the top of the stack; any other
            // source pops just this fragment.
            if (paymentPageSource == PaymentViewType.CHECKOUT || paymentPageSource == PaymentViewType.STILL_WANT_IT) {
                it.navigationManager.popToTopOfStack(true)
            } else {
                it.navigationManager.popFragment()
            }
        }
    }

    private fun handlePaymentUpdateFailure(errorResponse: ErrorResponse?) {
        // Falls back to the generic whoops text when the activity is not a BaseActivity or no
        // message is produced.
        val message = (activity as? BaseActivity)?.navigationManager?.getMessageFromErrorResponse(errorResponse)
            ?: getString(R.string.whoops)
        SnackbarUtil.showSnackbar(activity, message)
    }

    /**
     * True only with no PayPal details, the box checked and a shipping address present; with
     * PayPal the billing form is always used.
     */
    private fun isUsingShippingAddressForBilling() =
        (paypalDetails == null && requireView().findViewById<MaterialCheckBox>(R.id.payment_billing_same_as_shipping_toggle).isChecked && useShippingAddress != null)
}
