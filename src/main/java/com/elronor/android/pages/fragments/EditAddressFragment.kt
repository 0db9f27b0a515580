/*
 * Lets the user edit one saved address and send the changes to the server. onCreateView binds the
 * form fields and fills them from `address`, then attaches watchers so each edit copies the field
 * text back into `address` and refreshes the save button's activated state. Saving, from the
 * button or from the keyboard's done action on the phone field, copies the fields again and checks
 * `missingFields`. It then either shows an error dialog or calls onUpdateAddress, which shows a
 * waiting fragment while the post runs and removes it from every result callback. pageActivity is
 * set in onAttach, which runs before onCreateView, so the handlers created there can use it.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.lib.utils.showErrorDialog
import com.lornelio.ruelala.core.util.FormatUtil
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.PostAddressesResponse
import com.dortavan.common.R
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.util.SnackbarUtil

class EditAddressFragment : BaseFragment() {

    lateinit var pageView: View
    lateinit var pageActivity: BaseGiltActivity
    /**
     * The fields are filled from this object once, in onCreateView, so it has to be set before the
     * view is created; after that it is overwritten with whatever the fields hold.
     */
    var address: Address = Address()
    /**
     * Compared with `address.toString()` when saving; if the two are equal, the post carries only
     * the preferred flag.
     */
    var initialAddress: String? = null

    /**
     * These stay null until ButterKnife.bind runs in onCreateView; the later `!!` uses depend on
     * that binding having found each view.
     */
    @BindView(R.id.edit_address_first_name) @JvmField var addressFirstNameEditText: EditText? = null
    @BindView(R.id.edit_address_last_name) @JvmField var addressLastNameEditText: EditText? = null
    @BindView(R.id.edit_address_1) @JvmField var addressLine1EditText: EditText? = null
    @BindView(R.id.edit_address_2) @JvmField var addressLine2EditText: EditText? = null
    @BindView(R.id.edit_address_city) @JvmField var addressCityEditText: EditText? = null
    @BindView(R.id.edit_address_state) @JvmField var addressStateEditText: EditText? = null
    @BindView(R.id.edit_address_zip) @JvmField var addressZipEditText: EditText? = null
    @BindView(R.id.edit_address_phone_number) @JvmField var addressPhoneEditText: EditText? = null
    @BindView(R.id.address_preferred_shipping_toggle) @JvmField var addressPreferredShippingCheckbox: CheckBox? = null
    @BindView(R.id.edit_address_save_button) @JvmField var addressSaveButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        pageView = inflater.inflate(com.elronor.android.R.layout.page_address_edit, container, false).apply {
            makeViewTouchOpaque(this)
        }

        // Must run before initialize, because every field reference is null until it does.
        ButterKnife.bind(this, pageView)

        initialize()
        // The watchers are attached only after the fields get their text, so the initial setText
        // calls never trigger update; this call sets the first copy of the fields and the first
        // button state.
        update()

        return pageView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host activity that is not a BaseGiltActivity makes attachment fail with a
        // ClassCastException.
        pageActivity = context as? BaseGiltActivity
                ?: throw ClassCastException(context.toString() + " must be an instance of "
                        + BaseGiltActivity::class.java.canonicalName)

        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.EditShippingAddress.info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        pageActivity.let {
            // Only the topmost fragment changes the toolbar, so this page does not overwrite the
            // title while another page is shown above it.
            if (it.navigationManager.isThisTopFragment(this)) {
                mActivity.updateActionBar(getString(com.elronor.android.R.string.action_bar_title_edit_address))
                mActivity.hideAllMenuItems()
            }
        }
    }

    private fun updateAddress() {
        address.firstName = addressFirstNameEditText?.text.toString()
        address.lastName = addressLastNameEditText?.text.toString()
        address.address1 = addressLine1EditText?.text.toString()
        address.address2 = addressLine2EditText?.text.toString()
        address.city = addressCityEditText?.text.toString()
        address.state = addressStateEditText?.text.toString()
        address.postalCode = addressZipEditText?.text.toString()
        address.phoneNumber = addressPhoneEditText?.text.toString()
        address.preferred = addressPreferredShippingCheckbox?.isChecked
    }

    private fun updateAddressSaveButton() {
        // An empty or null `missingFields` string means that no required field is missing.
        address.missingFields.also {
            LogSafe.d(TAG, "error: $it")
            // The save button is shown as active only when no required field is missing
            addressSaveButton?.isActivated = TextUtils.isEmpty(it)
        }
    }

    private fun initializePreferredToggle() {
        // An address that is already preferred stays checked with its checkbox hidden, so it
        // cannot be unset here; any other address shows the checkbox unchecked.
        if (address.preferred) {
            addressPreferredShippingCheckbox?.isChecked = true
            addressPreferredShippingCheckbox?.visibility = View.GONE
        } else {
            addressPreferredShippingCheckbox?.isChecked = false
        }
    }

    private fun initializeAddressFields() {
        addressFirstNameEditText?.setText(address.firstName)
        addressLastNameEditText?.setText(address.lastName)
        addressLine1EditText?.setText(address.address1)
        addressLine2EditText?.setText(address.address2)
        addressCityEditText?.setText(address.city)
        addressStateEditText?.setText(address.state)
        addressZipEditText?.setText(address.postalCode)
        // Stored digits are shown with US formatting, and the PhoneNumberFormattingTextWatcher
        // added below keeps that format while the user types.
        addressPhoneEditText?.setText(FormatUtil.formatPhoneNumber(address.phoneNumber, "US"))

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Each edit runs update twice, here and in afterTextChanged; update only reads the
            // fields, so the second run gives the same result.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                update()
            }

            override fun afterTextChanged(s: Editable) {
                update()
            }
        }

        addressFirstNameEditText?.addTextChangedListener(textWatcher)
        addressLastNameEditText?.addTextChangedListener(textWatcher)
        addressLine1EditText?.addTextChangedListener(textWatcher)
        addressLine2EditText?.addTextChangedListener(textWatcher)
        addressCityEditText?.addTextChangedListener(textWatcher)
        addressStateEditText?.addTextChangedListener(textWatcher)
        // The state field is paired with the zip field and the length 2, and the zip field is
        // paired with the phone field and the length 5.
        addressStateEditText?.addTextChangedListener(FormatUtil
                .FixedLengthFieldWatcher(addressZipEditText, 2))
        addressZipEditText?.addTextChangedListener(textWatcher)
        addressZipEditText?.addTextChangedListener(FormatUtil
                .FixedLengthFieldWatcher(addressPhoneEditText, 5))
        addressPhoneEditText?.addTextChangedListener(textWatcher)
        addressPhoneEditText?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        // The keyboard's done action on the last field submits the form
        addressPhoneEditText?.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                // This simply goes through the save button's click listener, so the done action
                // and the button share one validation path.
                addressSaveButton!!.performClick()
                true
            } else {
                false
            }
        }
    }

    private fun initializeAddressSaveButton() {
        addressSaveButton!!.setOnClickListener {
            updateAddress()
            // The check is repeated on every click, because being activated only changes the
            // button's state and does not block clicks.
            with(address.missingFields) {
                if (TextUtils.isEmpty(this)) {
                    onUpdateAddress()
                } else {
                    // For example, when missingFields is "City", the dialog says "The following
                    // field(s) need to be filled: City".
                    showErrorDialog(pageActivity as FragmentActivity,
                            String.format("The following field(s) need to be filled: %s", this))
                }
            }
        }
    }

    /**
     * This is called by the text watchers on every edit and once after the view is first built.
     */
    internal fun update() {
        updateAddress()
        updateAddressSaveButton()
    }

    private fun initialize() {
        initializeAddressFields()
        // Fields are set up before the toggle, and changing the checkbox is not watched, so it
        // does not trigger update.
        initializePreferredToggle()
        initializeAddressSaveButton()
    }

    internal fun onUpdateAddress() {
        // The waiting fragment is removed again by processAddressResponse or by the error and
        // completion handlers below.
        pageActivity.navigationManager.pushWaitingFragment()

        val addressesPost = AddressesPost().apply {
            preferred = address.preferred
            if (!TextUtils.equals(initialAddress, address.toString())) {
                address1 = address.address1
                address2 = address.address2
                city = address.city
                firstName = address.firstName
                lastName = address.lastName
                postalCode = address.postalCode
                state = address.state
                phoneNumber = address.phoneNumber
            }
        }

        // The address's id is sent in string form along with the built post body, and the call
        // runs on the schedulers set by applyIOSchedulers.
        DataManager()
                .updateAddress(address.addressId.toString(), addressesPost)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe({
                    processAddressResponse(it)
                }, {
                    // On failure this page is closed together with the waiting fragment, so any
                    // edits on it are discarded.
                    pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
                    pageActivity.navigationManager.popWaitingFragment()
                    pageActivity.navigationManager.popFragment()
                }, {
                    pageActivity.navigationManager.popWaitingFragment()
                })
    }

    private fun processAddressResponse(postAddressesResponse: PostAddressesResponse) {
        // On success the waiting fragment and this page are both removed before the confirmation
        // snackbar is shown.
        if (postAddressesResponse.isSuccessResponse) {
            pageActivity.navigationManager.popWaitingFragment()
            pageActivity.navigationManager.popFragment()

            val message = getString(com.elronor.android.R.string.address_updated_message)
            SnackbarUtil.showSnackbar(activity, message)
        } else {
            val message = pageActivity.navigationManager
                    .getMessageFromErrorResponse(postAddressesResponse.errorResponse)
            SnackbarUtil.showSnackbar(activity, message)

            // The error text is checked for "zipcode" before "state", so a message that contains
            // both clears and focuses only the zip field; the page stays open so the user can
            // correct the value.
            if (message.contains("zipcode")) {
                addressZipEditText!!.setText(null)
                addressZipEditText!!.requestFocus()
            } else if (message.contains("state")) {
                addressStateEditText!!.setText(null)
                addressStateEditText!!.requestFocus()
            }

            pageActivity.navigationManager.popWaitingFragment()
        }
    }

    companion object {
        /**
         * This is the tag used for the debug log of missing fields.
         */
        private const val TAG = "EditAddressPage"
    }
}
