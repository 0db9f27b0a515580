/*
 * Shows the member's saved addresses and lets the user add, edit or delete them. Each resume or
 * reveal puts up an opaque waiting overlay and fetches addresses; the response callback pops the
 * overlay, copies the data into the member held by BaseApplication, and rebuilds the list only
 * while this fragment is on top. Each row's edit and delete buttons call back into the fragment.
 * Delete shows its own overlay, removes the address from the local copy on success, and fetches
 * again when the deleted address was preferred. pageActivity is set in onAttach, so it must run
 * before any of these methods.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageMyAddressesBinding
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.DeleteAddressResponse
import com.lanvolix.ruelala.data.remote.response.GetAddressesResponse
import com.dortavan.common.address.AddressFragment
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.showAddMenuItem
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.pages.views.AddAddressType
import com.dortavan.common.util.SnackbarUtil

class ViewAddressesFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * makes checkNotNull throw IllegalStateException.
     */
    private var _binding: PageMyAddressesBinding? = null

    lateinit var pageActivity: BaseGiltActivity

    private val TAG = "ViewAddressesFragment"

    private val binding: PageMyAddressesBinding
        get() = checkNotNull(_binding)

    /**
     * Stays true until the first successful fetch. An empty account therefore jumps to the
     * add-address form once, not again each time the user backs out of that form and this page
     * resumes.
     */
    private var isInitialPageEntry = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()

        // This check skips waiting overlays, so the title and menu are still set while the loading
        // overlay sits above this page.
        if (pageActivity.navigationManager.isThisTopFragmentIgnoringWaitingFragment(this)) {
            updateActionBar(mActivity, getString(R.string.action_bar_title_addresses))
            hideAllMenuItems(mActivity)
        }

        // Fetches on every resume so that changes made on the address form appear when the user
        // returns.
        updateAddressList()
    }

    override fun onRevealed() {
        super.onRevealed()

        // Unlike onResume, this check does not skip waiting overlays.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            updateActionBar(mActivity, getString(R.string.action_bar_title_addresses))
            hideAllMenuItems(mActivity)
        }

        updateAddressList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = super.onOptionsItemSelected(item)
        // Acts only when the base class did not consume the item.
        if (!handled && item.itemId == MenuItems.ADD.value) {
            pushAddAddressPageFragment(AddAddressType.ACCOUNT)
            handled = true
        }

        return handled
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Rethrows a failed cast with a message naming the required activity class.
            pageActivity = context as BaseGiltActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }

        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.ShippingAddress.info)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PageMyAddressesBinding.inflate(inflater, container, false)
        makeViewTouchOpaque(binding.root)
        return binding.root
    }

    fun update() {
        // A null member or an empty addressList shows the placeholder. A member whose addressList
        // is null fails the size check (null == 0 is false), so it falls to the else branch and
        // shows an empty list through orEmpty.
        if (BaseApplication.getMember() == null || BaseApplication.getMember()?.addressList?.size == 0) {
            binding.myAddressesListEmpty.visibility = View.VISIBLE
            binding.myAddressesListView.visibility = View.GONE
        } else {
            binding.myAddressesListEmpty.visibility = View.GONE
            binding.myAddressesListView.visibility = View.VISIBLE

            val addressList = BaseApplication.getMember()?.addressList.orEmpty()
            // Builds a new adapter on each call from the current addressList.
            val listViewAdapter = ListViewAdapter(pageActivity, R.layout.adapter_view_address_list, addressList)
            binding.myAddressesListView.adapter = listViewAdapter
        }
    }

    /*
     * Add Address Handling
     */
    fun pushAddAddressPageFragment(addAddressType: AddAddressType) {
        // A null address opens the form for entering a new address.
        val fragment =
            AddressFragment.newInstance(null, addAddressType)
        pageActivity.navigationManager.pushFragment(fragment)
    }

    /*
     * Edit Address Handling (h4x: also using add addAddressPageFragment)
     */
    fun pushEditAddressPageFragment(address: Address) {
        val fragment =
            AddressFragment.newInstance(address, AddAddressType.ACCOUNT)
        pageActivity.navigationManager.pushFragment(fragment)
    }

    /*
     * Delete Address Handling
     */
    fun onDeleteAddress(address: Address?) {
        if (address != null) {
            // The overlay is popped on error and in the completion callback. A successful response
            // also pops it inside processDeleteAddressResponse.
            pageActivity.navigationManager.pushWaitingFragment()
            DataManager()
                .deleteAddress(address.addressId)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe(
                    { easyDeleteAddressResponse: DeleteAddressResponse ->
                        processDeleteAddressResponse(
                            easyDeleteAddressResponse,
                            address
                        )
                    },
                    {
                        pageActivity.navigationManager.popWaitingFragment()
                        // On a failed request the overlay gives way to the retry page.
                        pageActivity.navigationManager.pushRetryPageFragment(null)
                    }) { pageActivity.navigationManager.popWaitingFragment() }
        } else {
            LogSafe.e(TAG, "onDeleteAddress address is null")
        }
    }

    private fun updateAddressList() {
        // The opaque overlay hides the list while the fetch runs. Every path through
        // populateV3AddressList's callbacks pops it.
        pageActivity.navigationManager.pushOpaqueWaitingFragment()
        populateV3AddressList()
    }

    private fun populateV3AddressList() {
        DataManager()
            .getAddresses()
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe({ getAddressesResponse: GetAddressesResponse ->
                processAddressResponse(
                    getAddressesResponse
                )
            }, {
                pageActivity.navigationManager.popWaitingFragment()
                // Request failures go to the navigation manager's shared handler; no list update
                // happens.
                pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
            }) { pageActivity.navigationManager.popWaitingFragment() }
    }

    private fun processAddressResponse(getAddressesResponse: GetAddressesResponse) {
        pageActivity.navigationManager.popWaitingFragment()

        // On a failure response nothing changes, and isInitialPageEntry stays true.
        if (getAddressesResponse.isSuccessResponse) {
            pageActivity.setBottomNavVisibility(false)
            BaseApplication.getMember()?.update(getAddressesResponse.data)
            // Redraws the list and shows the add item only when this page is on top, ignoring
            // overlays. A fetch that finishes after another page was pushed then leaves the
            // toolbar alone.
            if (pageActivity.navigationManager.isThisTopFragmentIgnoringWaitingFragment(this)) {
                update()
                showAddMenuItem(mActivity)
            }

            // A null member makes this comparison false, so no form is pushed.
            if (BaseApplication.getMember()?.addresses?.size == 0) {
                if (isInitialPageEntry) {
                    // h4x: if there are no addresses on the account, then deep link to entering a new address
                    pushAddAddressPageFragment(AddAddressType.ACCOUNT)
                }
            }

            // After the first success, later empty results leave the user on the empty
            // placeholder.
            isInitialPageEntry = false
        }
    }

    private fun processDeleteAddressResponse(deleteAddressResponse: DeleteAddressResponse, address: Address) {
        if (deleteAddressResponse.isSuccessResponse) {
            // Removes the entry keyed by addressId from the local member copy, so update can
            // redraw without a new fetch.
            BaseApplication.getMember()?.addresses?.remove(address.addressId)
            pageActivity.navigationManager.popWaitingFragment()
            update()
            val message = getString(R.string.address_deleted_message)
            SnackbarUtil.showSnackbar(pageActivity, message)

            // When the preferred address is deleted, the list is fetched again so the preferred
            // flags come from the server rather than the local copy.
            if (address.preferred) {
                populateV3AddressList()
            }
        } else {
            // On a failure response the overlay is popped only by the completion callback. The
            // snackbar shows the message taken from the error response.
            val messageFromErrorResponse =
                pageActivity.navigationManager.getMessageFromErrorResponse(deleteAddressResponse.errorResponse)
            SnackbarUtil.showSnackbar(pageActivity, messageFromErrorResponse)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference when the view is destroyed.
        _binding = null
    }

    /**
     * Declared inner so the row click listeners can call the fragment's edit and delete methods.
     */
    private inner class ListViewAdapter(context: Context, layoutId: Int, objects: List<Address>) :
        ArrayAdapter<Address>(context, layoutId, objects) {
        private fun updatePreferredTextView(view: View, item: Address) {
            val preferredTextView =
                checkNotNull(view.findViewById<TextView>(R.id.address_list_row_preferred_text))

            if (item.preferred) {
                preferredTextView.visibility = View.VISIBLE
                preferredTextView.setText(R.string.address_preferred)
            } else {
                preferredTextView.visibility = View.GONE
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            // convertView is reused when given. Listeners and text are set on every bind, so a
            // recycled row always acts on the address at its current position.
            val address = checkNotNull(getItem(position))
            val rowView = convertView
                ?: pageActivity.layoutInflater.inflate(R.layout.adapter_view_address_list, parent, false)

            val editButtonView = checkNotNull(rowView.findViewById<View>(R.id.address_list_row_edit))
            editButtonView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    pushEditAddressPageFragment(address)
                }
            })

            val deleteButtonView = checkNotNull(rowView.findViewById<View>(R.id.address_list_row_delete))
            deleteButtonView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onDeleteAddress(address)
                }
            })

            updatePreferredTextView(rowView, address)

            val addressTextView = checkNotNull(rowView.findViewById<TextView>(R.id.address_list_row_text))
            // Row text is whatever Address.toString returns.
            addressTextView.text = address.toString()

            return rowView
        }
    }
}
