/*
 * Shows a shipping address form for creating or editing an address and passes the save on to
 * AddressUpdateViewModel. newInstance packs the optional address as Gson JSON, plus the page
 * source, into the arguments. onViewCreated reads them back, switches to Update mode when JSON is
 * present, fills the form and tags the analytics screen. The save button validates the form and
 * hands the address, mode and original to the view model. observeSaveAction turns its results into
 * a loading state, an error snackbar, or a success that updates the member, pops the fragment and
 * shows a message.
 */
package com.dortavan.common.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.R
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.AnalyticsEvents.AnalyticsScreen
import com.dortavan.common.event.ShippingAddressAddedEvent
import com.dortavan.common.pages.views.AddAddressType
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint

private val View.address_form: AddressForm get() = findViewById(R.id.address_form)
private val View.address_save_button: View get() = findViewById(R.id.address_save_button)

@AndroidEntryPoint
class AddressFragment: Hilt_AddressFragment(), AddressForm.AddressFormListener {

    // The view model takes a DataLayerFactory constructor argument, so a custom factory builds it
    // with a new DataLayerFactory instead of the default no-argument factory.
    private val updateViewModel by viewModels<AddressUpdateViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AddressUpdateViewModel(DataLayerFactory()) as T
        }
    }

    // Starts as Create and becomes Update only when the arguments hold address JSON.
    private var updateType: AddressUpdateType = AddressUpdateType.Create
    // Keeps the address exactly as it was passed in, so that on save the view model can compare
    // the edited form address against it.
    private var existingAddress: Address? = null

    companion object {
        private const val BUNDLE_ADDRESS_KEY = "bundleAddressJsonString"
        private const val BUNDLE_ADDRESS_PAGE_SOURCE_KEY = "bundleAddressPageSource"

        /**
         * A null address leaves the JSON key absent, and that absence is what later selects Create
         * mode.
         */
        fun newInstance(address: Address?, pageSource: AddAddressType) = AddressFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_ADDRESS_PAGE_SOURCE_KEY, pageSource)
            address?.let { bundle.putString(BUNDLE_ADDRESS_KEY, Gson().toJson(it, Address::class.java)) }
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.page_address_form, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val addressJson = arguments?.getString(BUNDLE_ADDRESS_KEY)
        // The non-null cast needs the page source key, which newInstance always sets; without it
        // the cast throws.
        val source = arguments?.getSerializable(BUNDLE_ADDRESS_PAGE_SOURCE_KEY) as AddAddressType

        if (addressJson != null) {
            updateType = AddressUpdateType.Update
            existingAddress = Gson().fromJson(addressJson, Address::class.java)
        }
        // updateType and existingAddress must be set before these calls, because screenAnalytics
        // branches on updateType.
        initializeAddressView(existingAddress)
        screenAnalytics(pageSource = source)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registers here rather than in onCreateView because the observer is tied to
        // viewLifecycleOwner, which only exists once the view is created.
        observeSaveAction()
    }


    override fun onResume() {
        super.onResume()
        setPageTitle()
        hideAllMenuItems(mActivity)
    }

    override fun onPlaceFetched(place: Place) {
        // The Place chosen in the form's lookup is written into the form's own view model.
        requireView().address_form.viewModel?.updateAddress(place)
    }

    override fun onEnterManuallySelected() {
        // Detaches this fragment as the form listener, so place callbacks stop reaching
        // onPlaceFetched.
        requireView().address_form.listener = null
    }

    private fun initializeAddressView(editAddress: Address?) {
        editAddress?.let {
            // The form gets a new Address(it) built from the original, which leaves
            // existingAddress as its own object for the later comparison.
            requireView().address_form.viewModel?.address = Address(it)
        }

        requireView().address_form.listener = this
        // The save button is enabled only while the form reports that the address has changed.
        requireView().address_form.viewModel?.addressIsUpdated?.observe(viewLifecycleOwner, Observer { isUpdated ->
            requireView().address_save_button.isEnabled = isUpdated
        })

        requireView().address_save_button.setOnClickListener {
            activity?.let { hideKeyboard(it) }
            // Validity is recomputed first so that addressIsValid reflects the current fields; a
            // null value counts as invalid and nothing is sent.
            requireView().address_form.viewModel?.checkFieldValidity()
            val isValid = requireView().address_form.viewModel?.addressIsValid?.value == true
            if (isValid) {
                val addressValue = requireView().address_form.viewModel?.address
                addressValue?.let {
                    updateViewModel.onAddressSave(it, updateType, existingAddress)
                }
            }
        }
    }

    private fun setPageTitle() {
        val title = when (updateType) {
            AddressUpdateType.Update -> getString(R.string.update_shipping_address)
            AddressUpdateType.Create -> getString(R.string.create_shipping_address)
        }
        updateActionBar(mActivity, 1, title)
    }

    private fun observeSaveAction() {
        updateViewModel.addressUpdateActionStatus.observe(viewLifecycleOwner, Observer { apiResult ->
            when (apiResult) {
                is ApiResult.Success -> handleAddressUpdateSuccess(apiResult.data)
                is ApiResult.Loading -> handleLoadingStatus(apiResult.isLoading)
                is ApiResult.Failure -> {
                    // Falls back to the generic whoops text when the activity is not a
                    // BaseActivity or no message can be mapped from the error response.
                    val errorMessage = (activity as? BaseActivity)?.navigationManager?.getMessageFromErrorResponse(apiResult.errorResponse) ?: getString(R.string.whoops)
                    SnackbarUtil.showSnackbar(activity, errorMessage)
                }
            }
        })
    }

    private fun handleLoadingStatus(isLoading: Boolean) {
        if (isLoading) super.showLoading()
        else if (!isLoading) super.hideLoading()
    }

    private fun handleAddressUpdateSuccess(address: Address) {
        // Writes the returned address into the cached member, or skips this when no member is set.
        BaseApplication.member?.update(address)
        hideLoading()
        (activity as? BaseActivity)?.navigationManager?.popFragment()
        // Both modes show a snackbar, but only Create also posts ShippingAddressAddedEvent
        // carrying the saved address.
        when (updateType) {
            AddressUpdateType.Update -> {
                SnackbarUtil.showSnackbar(activity, getString(R.string.address_update_success))
            }
            AddressUpdateType.Create -> {
                EventManager.post(ShippingAddressAddedEvent(address))
                SnackbarUtil.showSnackbar(activity, getString(R.string.address_add_success))
            }
        }
    }

    private fun screenAnalytics(pageSource: AddAddressType) {
        when (updateType) {
            AddressUpdateType.Update -> this.addressEditAnalytics()
            AddressUpdateType.Create -> this.addressCreationAnalytics(pageSource)
        }
    }

    private fun addressCreationAnalytics(pageSource: AddAddressType) {
        // Source types other than ACCOUNT and CHECKOUT tag no screen.
        if (pageSource == AddAddressType.ACCOUNT) {
            val screen = AnalyticsScreen.AddShippingAddress.info
            tagAnalyticsScreen(screen = screen)
        } else if (pageSource == AddAddressType.CHECKOUT) {
            val screen = AnalyticsScreen.CheckoutAddShipping.info
            // The checkout variant carries empty checkout properties before it is tagged.
            screen.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
            tagAnalyticsScreen(screen = screen)
        }
    }

    private fun addressEditAnalytics() {
        val screen = AnalyticsScreen.EditShippingAddress.info
        tagAnalyticsScreen(screen = screen)
    }
}
