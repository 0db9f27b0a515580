/*
 * Shows the customer support page: call and email entries plus a list of items handed in through
 * newInstance, acting as the listener of a CustomerSupportComponent. onCreateView creates the
 * component and its binding. onViewCreated then wires the clicks, picks texts from the current
 * member and shipping state, fills the list and logs the screen. Taps go to the activity's
 * navigationManager to open phone, email or a web page. The action bar title and menu are reset in
 * onResume when this fragment is on top, and again in onRevealed.
 */
package com.dortavan.common.pages.customersupport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents

class CustomerSupportFragment : BaseFragment , CustomerSupportListener {

    constructor() : super()

    /**
     * Set in onCreateView; getAdapter and the tap callbacks read it, so they must not run before
     * the view exists.
     */
    private lateinit var component: BaseCustomerSupportComponent
    /**
     * Kept in the arguments by newInstance, so a fragment the system recreates through the plain
     * constructor has them too.
     */
    @Suppress("UNCHECKED_CAST")
    override val customerSupportItems: List<BaseCustomerSupportItem>
        get() = requireArguments().getSerializable("items") as List<BaseCustomerSupportItem>

    /**
     * Builds a new adapter on every call, with the row layout taken from the component.
     */
    override fun getAdapter() =
        CustomerSupportListViewAdapter(mActivity, component.adapterLayout, customerSupportItems)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        component = CustomerSupportComponent(inflater, this)
        component.setupBinding()
        makeViewTouchOpaque(component.view)

        return component.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        component.setupOnClickListeners()

        // VIP is checked first, so a member who is both VIP and Rue365 gets the VIP text; with no
        // member, both tests are false and the layout text stays.
        if (BaseApplication.getMember() != null && BaseApplication.getMember()?.isVip == true) {
            component.setTextForMemberVIP()
        }else if (BaseApplication.getMember()?.isRue365 == true && !BaseApplication.getInstance().isShippingInternational) {
            component.setTextForMemberRue365()
        }

        // Independent of the member branches, so for a VIP member shipping internationally the
        // international telephone and email text replaces the VIP text.
        if (BaseApplication.getInstance().isShippingInternational) {
            component.setTextForShippingInternational()
        }

        component.setupListView()

        AirshipScreenTracker.trackCustomerSupport()
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.AtYourService.info)
    }

    override fun onResume() {
        super.onResume()

        // A fragment resuming beneath another must not take over the title, so the bar is updated
        // only when this one is on top.
        if (mActivity.navigationManager.isThisTopFragment(this)) {
            updateActionBar(
                mActivity, mActivity.getString(R.string.action_bar_title_customer_support)
            )
            hideAllMenuItems(mActivity)
        }
    }

    override fun onRevealed() {
        super.onRevealed()

        // Unlike onResume, this skips the top-fragment check and also makes the action bar
        // visible.
        mActivity.supportActionBar?.show()
        updateActionBar(
            mActivity, mActivity.getString(R.string.action_bar_title_customer_support)
        )
        hideAllMenuItems(mActivity)
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.AtYourService.getInfo())
    }

    override fun launchPhoneConcierge() {
        mActivity.navigationManager.launchPhoneConcierge()
    }

    override fun launchEmailConcierge(subject: String?) {
        mActivity.navigationManager.launchEmailConcierge(subject.orEmpty())
    }

    override fun onCustomerSupportItemTapped(index: Int) {
        // Reads the list from the arguments again; it matches the adapter's list position by
        // position, and an index outside it throws IndexOutOfBoundsException.
        val item = customerSupportItems[index]
        mActivity.navigationManager.pushWebViewPageFragment(
            item.url, item.itemName, true
        )
        tagAnalyticsScreen(item.screen.getInfo())
    }

    companion object {
        /**
         * Returns a new instance CustomerSupportFragment with the given items
         *
         * @param items The items to display
         * @return A new instance of CustomerSupportFragment
         */
        fun newInstance(items: List<BaseCustomerSupportItem>): CustomerSupportFragment {
            val fragment = CustomerSupportFragment()
            // Copied into an ArrayList, which is Serializable, so it fits the bundle and
            // getSerializable can read it back under the same "items" key.
            fragment.arguments = bundleOf("items" to ArrayList(items))
            return fragment
        }
    }

}
