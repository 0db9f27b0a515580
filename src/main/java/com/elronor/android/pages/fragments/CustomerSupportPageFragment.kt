/*
 * Shows a customer-support page inside a drawer-based activity: a phone row, an email row and a
 * list of help topics that each open in a web view page. The fragment stores its host as a
 * DrawerActivity in onAttach. The click handlers and the list adapter reach navigation and the
 * layout inflater through that reference, so they depend on attachment happening first.
 * onViewCreated swaps the contact text based on shipping region and member status. The action bar
 * is refreshed on resume, only when this fragment is on top, and again whenever it is revealed.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.elronor.android.R
import com.elronor.android.activity.DrawerActivity
import com.elronor.android.activity.IntentLauncher
import com.lanvolix.ruelala.data.model.member.Member
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents

class CustomerSupportPageFragment : BaseFragment() {

    private lateinit var pageActivity: DrawerActivity
    /**
     * Copies every enum constant in declaration order; list positions map straight to these
     * indices, so reordering the enum changes which topic each row opens.
     */
    private val items: ArrayList<AtYourServiceItem> = ArrayList(AtYourServiceItem.values().asList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message naming the required host type, so attaching
            // to any other activity fails at once rather than at the first navigation or click.
            pageActivity = context as DrawerActivity
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must be an instance" +
                    " of ${DrawerActivity::class.java.canonicalName}")
        }

        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.AtYourService.info)
    }

    override fun onResume() {
        super.onResume()
        // Only the fragment on top of the navigation stack sets the title and menu, so a fragment
        // resuming underneath another does not overwrite the visible bar.
        if(pageActivity.navigationManager.isThisTopFragment(this)) {
            updateActionBar(mActivity, getString(R.string.action_bar_title_at_your_service))
            hideAllMenuItems(mActivity)
        }
    }

    /**
     * Unlike onResume there is no top-of-stack check here, and the action bar is shown first in
     * case it was hidden.
     */
    override fun onRevealed() {
        super.onRevealed()
        mActivity.supportActionBar?.show()
        updateActionBar(mActivity, getString(R.string.action_bar_title_at_your_service))
        hideAllMenuItems(mActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.page_at_your_service, container, false).apply {
            makeViewTouchOpaque(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RelativeLayout>(R.id.at_your_service_call_layout).setOnClickListener {
            onPhoneClicked()
        }

        requireView().findViewById<LinearLayout>(R.id.at_your_service_email_layout).setOnClickListener {
            onEmailClicked()
        }

        when {
            BaseApplication.instance.isShippingInternational -> {
                requireView().findViewById<AppCompatTextView>(R.id.customer_service_email_text).setText(R.string.customer_service_email_international)
            }
            BaseApplication.getMember() != null -> {
                val member: Member = BaseApplication.getMember()!!
                if (member.isVip) {
                    requireView().findViewById<AppCompatTextView>(R.id.customer_service_phone).setText(R.string.app_noir_customer_service_phone)
                    requireView().findViewById<AppCompatTextView>(R.id.customer_service_email_text).setText(R.string.app_noir_customer_service_email)
                }
            }
        }

        // The adapter is backed by the same items list the click handler indexes, so the position
        // reported by the list selects the row that was shown.
        val adapter = AtYourServiceListViewAdapter(pageActivity, R.layout.view_selectable_list_item, this.items)
        requireView().findViewById<ListView>(R.id.service_page_list_view).adapter = adapter
        requireView().findViewById<ListView>(R.id.service_page_list_view).setOnItemClickListener { _, _, position, _ ->
            onAtYourServiceItemClicked(position)
        }
        AirshipScreenTracker.trackCustomerSupport()
    }

    private fun onAtYourServiceItemClicked(index: Int) {
        val item = items[index]
        // Opens the topic's address in a web view page titled with its itemName, then tags that
        // topic's own analytics screen.
        pageActivity.navigationManager.pushWebViewPageFragment(item.url, item.itemName, true)
        tagAnalyticsScreen(item.screen.info)
    }

    private fun onPhoneClicked() {
        pageActivity.let { IntentLauncher.launchPhoneConcierge(it) }
    }

    private fun onEmailClicked() {
        pageActivity.let { IntentLauncher.launchEmailConcierge(pageActivity, null) }
    }

    /**
     * Each constant carries the label shown in the list, the page address to open and the
     * analytics screen tagged when it is opened.
     */
    private enum class AtYourServiceItem constructor(val itemName: String, val url: String, val screen: AnalyticsEvents.AnalyticsScreen) {
        FAQ("FAQ", "https://gilt-support.zendesk.com/hc/en-us", AnalyticsEvents.AnalyticsScreen.FAQ),
        TERMS_OF_USE("Terms of Use", "https://gilt-support.zendesk.com/hc/en-us/articles/360005897473", AnalyticsEvents.AnalyticsScreen.TermsofUse),
        TERMS_OF_MEMBERSHIP("Terms of Membership", "https://gilt-support.zendesk.com/hc/en-us/articles/360005821394", AnalyticsEvents.AnalyticsScreen.TermsOfMemberShip),
        PRIVACY_POLICY("Privacy Notice", "https://gilt-support.zendesk.com/hc/en-us/articles/360005897533", AnalyticsEvents.AnalyticsScreen.PrivacyPolicy);

        /**
         * Returns the constant name, such as TERMS_OF_USE, not itemName; getView sets the row
         * label from itemName directly, so the list never shows this string.
         */
        override fun toString(): String {
            return name
        }
    }

    private inner class AtYourServiceListViewAdapter(context: Context, layoutId: Int, objects: List<AtYourServiceItem>) : ArrayAdapter<AtYourServiceItem>(context, layoutId, objects) {
        override fun getView(position: Int, inView: View?, parent: ViewGroup): View {
            var view: View? = inView
            val item = getItem(position)
            // Recycled rows are reused. New rows are inflated from
            // adapter_view_at_your_service_list rather than the layoutId passed to the
            // constructor.
            if (view == null) {
                view = pageActivity.layoutInflater.inflate(R.layout.adapter_view_at_your_service_list, parent, false)
            }
            (view!!.findViewById<View>(R.id.at_your_service_name_textview) as TextView).text = item?.itemName ?: ""
            return view
        }
    }
}
