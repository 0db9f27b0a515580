/*
 * Shows a form for adding a shipping address, keeps one Address in step with the fields, and sends
 * it to the server when save is pressed with no missing fields. onAttach reads the stored
 * AddAddressType and tags the analytics screen. onViewCreated then wires the fields, the preferred
 * toggle and the save button, and syncs once through update. On save, onAddAddress pushes a
 * waiting fragment and posts the address. For a preferred address a second request marks it
 * preferred, and handleAddressAdded ends both paths. Subscriptions live in disposables until
 * onDestroy, and binding is valid only between onCreateView and onDestroyView.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageAddressEditBinding
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.FormatUtil
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.PostAddressesResponse
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.ShippingAddressAddedEvent
import com.dortavan.common.pages.views.AddAddressType
import com.dortavan.common.util.SnackbarUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Must be attached to a BaseGiltActivity; onAttach throws otherwise.
 */
class AddAddressesFragment : BaseFragment() {

    private lateinit var pageActivity: BaseGiltActivity
    /** Kept in the arguments by setAddAddressType, so a fragment the system recreates has it too. */
    private val addAddressType: AddAddressType
        get() = requireArguments().getSerializable("addAddressType") as AddAddressType
    /**
     * Holds the subscriptions for both the create and the preferred-update requests, so pending
     * callbacks are dropped when onDestroy clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set in onCreateView and nulled in onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: PageAddressEditBinding? = null
    private val binding: PageAddressEditBinding
        get() = _binding!!

    /**
     * Posted only after a successful add, so other parts of the app learn of the new address
     * through EventManager.
     */
    private fun setAddedAddress(address: Address) {
        val event = ShippingAddressAddedEvent(address)
        EventManager.post(event)
    }

    /**
     * Replaces any arguments bundle already set on the fragment, so call it before adding other
     * arguments.
     */
    fun setAddAddressType(type: AddAddressType) {
        arguments = bundleOf("addAddressType" to type)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            pageActivity = context as BaseGiltActivity
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the required activity class, which makes a wrong host
            // easy to spot.
            throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }

        // setAddAddressType must be called before the fragment is first attached, or this read
        // throws. Only ACCOUNT and CHECKOUT tag a screen; other types tag nothing here.
        if (addAddressType == AddAddressType.ACCOUNT) {
            val screenInfo = AnalyticsEvents.AnalyticsScreen.AddShippingAddress.info
            tagAnalyticsScreen(screenInfo)
        } else if (addAddressType == AddAddressType.CHECKOUT) {
            val screenInfo = AnalyticsEvents.AnalyticsScreen.CheckoutAddShipping.info
            screenInfo.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
            tagAnalyticsScreen(screenInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts into the options menu, which lets onResume hide every item while this page is
        // shown.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Only the top fragment changes the action bar, so a form covered by another fragment does
        // not overwrite that fragment's title.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            updateActionBar(pageActivity, getString(R.string.action_bar_title_add_address))
            hideAllMenuItems(pageActivity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PageAddressEditBinding.inflate(inflater, container, false)
        makeViewTouchOpaque(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (addAddressType == AddAddressType.CHECKOUT_EDIT_SHIPPING_METHOD) {
            binding.addAddressCheckoutText.visibility = View.VISIBLE
        }
        // initialize runs first so that update reads the prefilled names and sets the save button
        // state to match.
        initialize()
        update()
    }

    /**
     * The single working copy of the form; updateAddress rewrites it on each edit, and the save
     * handler and onAddAddress read it.
     */
    private val address = Address()

    /**
     * Every field is copied each time, so an empty field becomes an empty string rather than
     * keeping an older value.
     */
    private fun updateAddress() {
        address.firstName = binding.viewEditAddress.addressFirstname.text.toString()
        address.lastName = binding.viewEditAddress.addressLastname.text.toString()
        address.address1 = binding.viewEditAddress.addressAddressline1.text.toString()
        address.address2 = binding.viewEditAddress.addressAddressline2.text.toString()
        address.city = binding.viewEditAddress.addressCity.text.toString()
        address.state = binding.viewEditAddress.addressState.text.toString()
        address.postalCode = binding.viewEditAddress.addressZip.text.toString()
        address.phoneNumber = binding.viewEditAddress.addressPhone.text.toString()
        address.preferred = binding.viewEditAddress.addressPreferredShippingToggle.isChecked
    }

    private fun updateAddressSaveButton() {
        // Activation changes only the button's state, not whether it can be clicked; the click
        // handler repeats the missing-fields check itself.
        binding.addressSaveButton.isActivated = address.missingFields.isNullOrEmpty()
    }

    private fun initializePreferredToggle() {
        val preferredToggle = binding.viewEditAddress.addressPreferredShippingToggle
        val member = BaseApplication.member
        val addresses = member?.addresses
        // A member's first address is always the preferred one
        if (member != null && addresses != null && addresses.size == 0) {
            preferredToggle.isChecked = true
            preferredToggle.visibility = View.GONE
        } else {
            preferredToggle.isChecked = false
        }
    }

    private fun initializeAddressFields() {
        // Prefill, text watchers, the keyboard Done action and the starting focus are all set up
        // only when a member exists.
        if (BaseApplication.member != null) {
            val member = BaseApplication.member
            member?.let { member ->
                binding.viewEditAddress.addressFirstname.setText(member.firstName)
                binding.viewEditAddress.addressLastname.setText(member.lastName)
            }
            // One watcher is shared by the fields; onTextChanged and afterTextChanged both call
            // update, so each edit syncs twice.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    update()
                }

                override fun afterTextChanged(s: Editable) {
                    update()
                }
            }

            binding.viewEditAddress.addressFirstname.addTextChangedListener(watcher)
            binding.viewEditAddress.addressLastname.addTextChangedListener(watcher)
            binding.viewEditAddress.addressAddressline1.addTextChangedListener(watcher)
            binding.viewEditAddress.addressAddressline2.addTextChangedListener(watcher)
            binding.viewEditAddress.addressCity.addTextChangedListener(watcher)
            binding.viewEditAddress.addressState.addTextChangedListener(watcher)
            binding.viewEditAddress.addressState.addTextChangedListener(
                FormatUtil.FixedLengthFieldWatcher(
                    binding.viewEditAddress.addressZip,
                    2
                )
            )
            binding.viewEditAddress.addressZip.addTextChangedListener(watcher)
            binding.viewEditAddress.addressZip.addTextChangedListener(
                FormatUtil.FixedLengthFieldWatcher(
                    binding.viewEditAddress.addressPhone,
                    5
                )
            )
            binding.viewEditAddress.addressPhone.addTextChangedListener(watcher)
            // The platform formatter inserts separators as the user types, and updateAddress
            // copies that formatted text into phoneNumber.
            binding.viewEditAddress.addressPhone.addTextChangedListener(PhoneNumberFormattingTextWatcher())
            // Done on the phone field runs the same path as tapping save; returning false leaves
            // the event unconsumed, so default handling still runs.
            binding.viewEditAddress.addressPhone.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.addressSaveButton.performClick()
                }

                false
            }

            // Determine start focus
            val imm = pageActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var input = member?.fullName
            val focusView = if (input.isNullOrEmpty()) {
                binding.viewEditAddress.addressFirstname
            } else {
                binding.viewEditAddress.addressAddressline1
            }

            focusView.requestFocus()
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun initializeAddressSaveButton() {
        binding.addressSaveButton.setOnClickListener {
            // Re-reads the form just before validating, so the latest text counts even if a
            // watcher did not fire.
            updateAddress()
            val missing = address.missingFields

            if (missing.isNullOrEmpty()) {
                onAddAddress()
            } else {
                // The missing-fields value is placed into the string resource's format argument.
                SnackbarUtil.showSnackbar(
                    pageActivity,
                    getString(R.string.fields_missing_or_invalid, missing)
                )
            }
        }
    }

    private fun onAddAddress() {
        // Each outcome below pops this waiting fragment once: handleAddressAdded on a response, or
        // the error consumers on a failure.
        pageActivity.navigationManager.pushWaitingFragment()
        // preferred is not sent here; updatePreferredAddress sets it with a second request once
        // the create succeeds.
        val addressTemp = AddressesPost()
        addressTemp.address1 = address.address1
        addressTemp.address2 = address.address2
        addressTemp.city = address.city
        addressTemp.firstName = address.firstName
        addressTemp.lastName = address.lastName
        addressTemp.postalCode = address.postalCode
        addressTemp.state = address.state
        addressTemp.phoneNumber = address.phoneNumber

        val addAddressObservable = DataManager()
            .postAddress(addressTemp)
            .compose(SchedulerTransformer.applyIOSchedulers<PostAddressesResponse>())
        disposables.add(addAddressObservable.subscribe(
            Consumer<PostAddressesResponse> { addAddressResponse: PostAddressesResponse? ->
                val preferred = address.preferred
                // Only a successful create for a preferred address takes the extra step. A failed
                // response, preferred or not, goes to handleAddressAdded to show its error.
                if (preferred && addAddressResponse!!.isSuccessResponse) {
                    updatePreferredAddress(addAddressResponse)
                } else {
                    handleAddressAdded(addAddressResponse)
                }
            },
            Consumer { throwable: Throwable ->
                pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
                pageActivity.navigationManager.popWaitingFragment()
            },
            Action { }
        ))
    }

    /**
     * Sends an AddressesPost with only preferred set, aimed at the id the create response
     * returned.
     */
    private fun updatePreferredAddress(addAddressResponse: PostAddressesResponse?) {
        val addressTemp = AddressesPost()
        addressTemp.preferred = true

        val updateAddress = DataManager()
            .updateAddress(addAddressResponse!!.data.id, addressTemp)
            .compose(SchedulerTransformer.applyIOSchedulers<PostAddressesResponse>())
        disposables.add(updateAddress.subscribe(
            Consumer { updatedAddress: PostAddressesResponse ->
                updatedAddress.data.preferred = true
                handleAddressAdded(updatedAddress)
            },
            Consumer { throwable: Throwable ->
                pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
                pageActivity.navigationManager.popWaitingFragment()
            },
            Action { }
        ))
    }

    private fun handleAddressAdded(response: PostAddressesResponse?) {
        // On success the member is updated before the event is posted. The waiting fragment and
        // then this form are popped.
        if (response!!.isSuccessResponse) {
            val addedAddress = response.data
            val member = BaseApplication.member
            member?.update(response)
            pageActivity.navigationManager.popWaitingFragment()
            pageActivity.navigationManager.popFragment()
            setAddedAddress(addedAddress)
            SnackbarUtil.showSnackbar(pageActivity, getString(R.string.address_added))
        } else {
            // Uses the navigation manager's text for a present errorResponse, else the generic
            // failure string; only the waiting fragment is popped, so the form remains.
            val message = response.errorResponse?.let { errorResponse ->
                pageActivity.navigationManager.getMessageFromErrorResponse(errorResponse)
            } ?: run {
                getString(R.string.add_address_failed)
            }
            SnackbarUtil.showSnackbar(pageActivity, message)
            pageActivity.navigationManager.popWaitingFragment()
        }
    }

    /**
     * Runs once from onViewCreated and then on every watched edit.
     */
    private fun update() {
        updateAddress()
        updateAddressSaveButton()
    }

    private fun initialize() {
        initializeAddressFields()
        initializePreferredToggle()
        initializeAddressSaveButton()
    }

    override fun onDestroy() {
        // clear disposes the subscriptions but keeps the container usable, unlike dispose.
        disposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view hierarchy is gone, which is why binding throws
        // after this point.
        _binding = null
    }
}
