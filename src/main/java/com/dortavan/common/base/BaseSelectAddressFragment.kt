/*
 * Shows the current member's saved shipping addresses and reports the one the user picks. If the
 * member's addresses haven't been retrieved yet, the list is first loaded from the server behind
 * an opaque waiting fragment. Both onResume and onRevealed update the action bar and add button
 * when this is the top fragment, then refresh the list. Picking an address, or adding a new one
 * while resumed, pops this page and posts a ShippingAddressSelectedEvent. selectAddressType
 * chooses the analytics screen and the kind of add-address page. selectedAddressId is passed to
 * the adapter.
 */
package com.dortavan.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.GetAddressesResponse
import com.dortavan.common.R
import com.dortavan.common.address.AddressFragment
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.showAddMenuItem
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.databinding.PageAddressSelectionBinding
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.ShippingAddressAddedEvent
import com.dortavan.common.event.ShippingAddressSelectedEvent
import com.dortavan.common.pages.adapters.address.AddressAdapter
import com.dortavan.common.pages.views.AddAddressType
import com.dortavan.common.pages.views.SelectAddressType
import com.dortavan.common.util.SnackbarUtil
import io.reactivex.disposables.CompositeDisposable

abstract class BaseSelectAddressFragment : BaseFragment() {
    private var _binding: PageAddressSelectionBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView; the async failure path reads
     * _binding instead.
     */
    private val binding get() = _binding!!

    private val disposables = CompositeDisposable()

    abstract val navigationManager: NavigationManager

    /**
     * Read when the fragment is created. update() builds the list from this field, while
     * updateAddressList reads BaseApplication.getMember() again.
     */
    protected var member: Member? = BaseApplication.getMember()

    // Public for the checkout screens (`selectedAddressId = ...`); the setters below keep their Java-style callers.
    @set:JvmName("assignSelectAddressType")
    var selectAddressType: SelectAddressType? = null

    /**
     * Each renamed setter keeps the property's generated JVM setter from clashing with the
     * explicit setter of the same name and parameter type below.
     */
    @set:JvmName("assignSelectedAddressId")
    var selectedAddressId: String? = null
    fun setSelectedAddressId(selectedAddressId: String?) {
        this.selectedAddressId = selectedAddressId
    }

    fun setSelectAddressType(selectAddressType: SelectAddressType) {
        this.selectAddressType = selectAddressType
    }

    private fun setSelectedShippingAddress(selectedAddress: Address?) {
        EventManager.post(ShippingAddressSelectedEvent(selectedAddress))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregister in onPause, so onEvent only receives ShippingAddressAddedEvent
        // while the page is resumed.
        EventManager.register(this)
        if (navigationManager.isThisTopFragment(this)) {
            updateActionBar(
                mActivity,
                getString(R.string.action_bar_title_shipping_address)
            )
            showAddMenuItem(mActivity)
        }
        updateAddressList(this)
    }

    override fun onPause() {
        super.onPause()
        EventManager.unregister(this)
    }

    protected fun tagScreen() {
        // Any other type, including null, tags no screen.
        if (selectAddressType === SelectAddressType.CHECKOUT) {
            val info = AnalyticsEvents.AnalyticsScreen.CheckoutSelectShipping.info
            info.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
            tagAnalyticsScreen(info)
        } else if (selectAddressType === SelectAddressType.STILL_WANT_IT) {
            val info = AnalyticsEvents.AnalyticsScreen.StillWantItEditShipping.info
            info.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
            tagAnalyticsScreen(info)
        }
    }

    override fun onRevealed() {
        super.onRevealed()
        if (navigationManager.isThisTopFragment(this)) {
            updateActionBar(
                mActivity,
                getString(R.string.action_bar_title_shipping_address)
            )
            showAddMenuItem(mActivity)
        }
        tagScreen()
        updateAddressList(this)
    }

    protected fun pushAddAddressPageFragment() {
        // Every type other than CHECKOUT, including null, opens the add page as STILL_WANT_IT.
        val addAddressType =
            if (selectAddressType === SelectAddressType.CHECKOUT) AddAddressType.CHECKOUT else AddAddressType.STILL_WANT_IT
        val addressPageFragment = AddressFragment.newInstance(null, addAddressType)
        navigationManager.pushFragment(addressPageFragment)
    }

    private fun updateAddressList(selectAddressPageFragment: BaseSelectAddressFragment) {
        // Check if we have retrieved the current members list of addresses from the server
        val member = BaseApplication.getMember()
        // A network load runs only when there is no member or its addresses aren't marked as
        // retrieved. Otherwise the list is rebuilt at once from the cached data.
        if (member == null || !member.isAddressesRetrieved) {
            navigationManager.pushOpaqueWaitingFragment()

            // Kept in disposables, which are cleared in onDestroy rather than onDestroyView, so a
            // callback can arrive after the view is gone.
            disposables.add(DataManager().getAddresses()
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe({ addressesResponse ->
                    processGetAddressResponse(
                        addressesResponse,
                        selectAddressPageFragment
                    )
                },
                    {
                        // On error the waiting fragment is removed before the navigation manager's
                        // generic failure handling runs.
                        navigationManager.popWaitingFragment()
                        navigationManager.handleV3ApiJsonRpcRequestFailures()
                    },
                    {
                        navigationManager.popWaitingFragment()
                    }))
        } else {
            selectAddressPageFragment.onAddressListRequestCompleted()
        }
    }

    private fun processGetAddressResponse(
        addressesResponse: GetAddressesResponse,
        selectAddressPageFragment: BaseSelectAddressFragment
    ) {
        // Both branches pop the waiting fragment. The failure branch shows its message only while
        // the view still exists.
        if (addressesResponse.isSuccessResponse) {
            val member = BaseApplication.getMember()
            // With no member the returned data is not stored, but the list is still refreshed.
            if (member != null) {
                member.update(addressesResponse.data)
            }

            navigationManager.popWaitingFragment()
            selectAddressPageFragment.onAddressListRequestCompleted()
        } else {
            navigationManager.popWaitingFragment()
            // The waiting fragment is already popped, so leaving here without a snackbar still
            // clears the busy state.
            val root = _binding?.root ?: return
            SnackbarUtil.showSnackbar(
                root,
                navigationManager.getMessageFromErrorResponse(addressesResponse.errorResponse)
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always try base class
        var handled = super.onOptionsItemSelected(item)

        if (!handled) {
            // Only reached when the base class didn't handle the item.
            if (item.itemId == MenuItems.ADD.value) {
                pushAddAddressPageFragment()
                handled = true
            }
        }

        return handled
    }

    private fun onAddressListRequestCompleted() {
        update()
    }

    private fun update() {
        // See if there are any records in the address list
        if (member?.addressList?.size == 0) {
            // The list is empty. Lets show the empty list view and hide the address list view
            binding.addressListEmpty.visibility = View.VISIBLE
            binding.addressListView.visibility = View.GONE
        } else {
            // The list isn't empty. Lets hide the empty list view and show the address list
            // view
            binding.addressListEmpty.visibility = View.GONE
            binding.addressListView.visibility = View.VISIBLE

            // Update the screens UI elements
            val adapter = AddressAdapter(
                member?.addressList ?: emptyList(),
                selectedAddressId,
                { address -> onAddressSelected(this, address) },
                ::pushAddAddressPageFragment
            )

            // Set a list item divider, unless we have none
            val drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.recycler_list_item_divider
            )
            // update() runs on every create, resume and reveal, so the count check keeps dividers
            // from stacking. If the drawable is missing, no divider is added.
            if (drawable != null && binding.addressListView.itemDecorationCount == 0) {
                val divider =
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                divider.setDrawable(drawable)
                binding.addressListView.addItemDecoration(divider)
            }
            binding.addressListView.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            // A new adapter is built on each update, marking selectedAddressId and wiring item
            // taps to onAddressSelected and the add action to the add-address page.
            binding.addressListView.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PageAddressSelectionBinding.inflate(inflater, container, false)
        makeViewTouchOpaque(binding.root)
        // Fills the list from the member snapshot straight away, before any server load finishes.
        update()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Disposes pending address requests so their callbacks don't run after the fragment is
        // destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Order matters: the waiting fragment and this page are popped before the event is posted, so
     * whoever receives the selection is back on top. Public so the adapter's tap lambda can call
     * it.
     */
    fun onAddressSelected(
        selectAddressPageFragment: BaseSelectAddressFragment,
        selectedAddress: Address?
    ) {
        // Remove the waiting fragment (done in case the selected address has to be updated so we
        // show a dialog progress bar)
        navigationManager.popWaitingFragment()

        // Remove this fragment off the stack
        navigationManager.popFragment()

        // Pass on the selected address
        selectAddressPageFragment.setSelectedShippingAddress(selectedAddress)
    }

    fun onEvent(shippingAddressAddedEvent: ShippingAddressAddedEvent) {
        // A newly added address is taken as the selection. The cast throws if newAddress is null
        // or not an Address.
        onAddressSelected(this, shippingAddressAddedEvent.newAddress as Address)
    }

    companion object {
        internal val TAG = "BaseSelectAddressFragment"
    }
}
