/*
 * Shows the signed-in member's account page: a greeting, a version label, a logout button and a
 * list of account options whose taps push fragments, open web views or launch system screens. The
 * option list starts as every AccountItems value, and onCreateView strips entries that the build
 * mode, the international flag or the OS level rules out. The adapter reads the same mutable list
 * that click positions index, so a tapped row always maps to the right item. onAttach must run
 * first because every later callback reads pageActivity, and binding is valid only between
 * onCreateView and onDestroyView. EventManager registration in onViewCreated lets international
 * settings events rebuild the list.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.elronor.android.databinding.PageAccountBinding
import com.elronor.android.lib.utils.CreditShipBanner
import com.elronor.android.pages.adapters.AccountAdapter
import com.elronor.android.pages.enums.AccountItems
import com.elronor.android.pages.enums.CustomerSupportItem
import com.elronor.android.pages.views.CountryCurrencyOptionViewImpl
import com.iterable.iterableapi.IterableApi
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.lanvolix.ruelala.data.event.InternationalInformationChangedEvent
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.exception.ApiAuthException
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.tagFirebaseEvent
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.toggleBackButton
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.LogoutEvent
import com.dortavan.common.lib.ab.experiments.ESW
import com.dortavan.common.lib.onetrust.OneTrustHelper
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.login.LoginManager
import com.dortavan.common.login.LoginNotifier
import com.dortavan.common.pages.customersupport.CustomerSupportFragment
import com.dortavan.common.pages.fragments.CountryCurrencyOptionFragment
import com.dortavan.common.pages.fragments.DeveloperSettingsFragment
import com.dortavan.common.pages.fragments.InternationalOptionFragment
import com.dortavan.common.pages.views.CountryCurrencyOptionView
import com.dortavan.common.util.getResourceString

class AccountPageFragment : BaseFragment() {
    private lateinit var pageActivity: BaseActivity
    /**
     * Mutable copy of all enum values in declaration order; entries are only ever removed, and
     * removing an item that is already gone does nothing, so a rebuilt view repeats the removals
     * harmlessly.
     */
    private val selections = mutableListOf(*AccountItems.values())

    private var _binding: PageAccountBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView sets the backing field or after
     * onDestroyView clears it.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Removals happen before any adapter is built, so row positions and selections indexes
        // stay aligned.
        if (!GiltApplication.instance.isDevelopmentMode) {
            selections.remove(AccountItems.DEVELOPMENT)
        }
        if (!BaseApplication.instance.isInternationalTurnedOn()) {
            selections.remove(AccountItems.COUNTRY_AND_CURRENCY)
        }
        // The notifications row opens the per-app notification settings screen, and only API 26
        // and later keep that row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            selections.remove(AccountItems.NOTIFICATIONS)
        }

        _binding = PageAccountBinding.inflate(inflater, container, false)
        makeViewTouchOpaque(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes the two onEventMainThread handlers below; the matching unregister is in
        // onDestroy.
        EventManager.register(this)
        // Without a member, no greeting, adapter, logout handler or version text is set, so the
        // list stays empty.
        if (BaseApplication.member != null) {
            val memberDisplayName: String = getString(R.string.hi) + " " + BaseApplication.member?.email
            binding.customerWelcomeTextview.text = memberDisplayName
            initializeAccountList()
            val accountLogOutButton = binding.accountLogOutButton
            accountLogOutButton.isActivated = true
            accountLogOutButton.setOnClickListener {
                // Begin the Logout flow.
                EventManager.post(LogoutEvent(true, ""))
                // Push is turned off on the device right after the logout event is posted, in that
                // order.
                IterableApi.getInstance().disablePush()
            }
            // For example, a version name of "Gilt-5.1" is shown as "Version 5.1".
            val versionString = "Version " + GiltApplication.instance.applicationVersionName
            // Remove "Gilt-" from the displayed version
            binding.accountVersionTextView.text = versionString.replace("Gilt-", "")
        }
    }

    override fun onStart() {
        super.onStart()
        showAccountPageBanner()
        CastleAnalyticsProvider.trackScreen(CastleAnalyticsProvider.Screen.Account)
    }

    override fun onResume() {
        super.onResume()

        // Only the top fragment of the navigation stack touches the shared action bar and bottom
        // nav, so a child pushed over this page keeps its own toolbar when this fragment resumes.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            updateActionBar(pageActivity, getString(R.string.action_bar_title_account))
            toggleBackButton(pageActivity, false)
            showDefaultMenuItems(pageActivity)
            pageActivity.setBottomNavVisibility(true)
        }
    }

    override fun onDestroy() {
        EventManager.unregister(this)
        // reset OT Helper
        OneTrustHelper.preferenceCenterTapped = false
        super.onDestroy()
    }

    /**
     * {@inheritDoc}
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BaseActivity fails here at attach time, with a message naming the
        // context, instead of failing later in another callback.
        pageActivity = try {
            context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseActivity::class.java.canonicalName)
        }
    }

    /**
     * Repeats the toolbar setup from onResume without the top-fragment check, then tags the screen
     * and refreshes the greeting; a null or empty email leaves the earlier greeting text in place.
     */
    override fun onRevealed() {
        super.onRevealed()
        updateActionBar(pageActivity, getString(R.string.action_bar_title_account))
        toggleBackButton(pageActivity, false)
        showDefaultMenuItems(pageActivity)
        pageActivity.setBottomNavVisibility(true)

        val linkName = AnalyticsEvents.AnalyticsScreen.MyAccount.info
        tagAnalyticsScreen(linkName)

        val hiTxt = getString(R.string.hi) + " "
        val email = BaseApplication.member?.email
        if (!TextUtils.isEmpty(email)) {
            binding.customerWelcomeTextview.text = hiTxt + email
        }

        showAccountPageBanner()
    }

    /**
     * A campaign on the activity takes precedence over the credit ship banner; requireView is fine
     * from onStart because the view already exists by then.
     */
    private fun showAccountPageBanner() {
        if (pageActivity.activeBannerCampaign != null) {
            showEvergageCampaignData()
        } else {
            // We update the Credit Ship Banner here.
            CreditShipBanner.updateCreditShippingBanner(requireView())
        }
    }

    /**
     * Both event types build a fresh adapter over the same selections list, so the list is
     * re-rendered but its items do not change.
     */
    fun onEventMainThread(event: InternationalOptionsChangedEvent) {
        initializeAccountList()
    }

    fun onEventMainThread(event: InternationalInformationChangedEvent) {
        initializeAccountList()
    }

    private fun onItemClicked(position: Int) {
        // position comes from the list view, whose adapter was built from this same list.
        when (selections[position]) {
            AccountItems.MY_INFO -> {
                pageActivity.setBottomNavVisibility(false)
                pageActivity.navigationManager.pushFragment(EditProfileFragment())
            }
            AccountItems.COUNTRY_AND_CURRENCY -> {
                val eswManager = ESW()
                // The switch picks between two country and currency screens; only the second path
                // logs the tap and hides the bottom nav first.
                if (eswManager.isSwitchEnabled()) {
                    pageActivity.navigationManager.pushFragment(InternationalOptionFragment())
                } else {
                    tagFirebaseEvent("rgg_country_currency_option_tapped")
                    pageActivity.setBottomNavVisibility(false)
                    val view: CountryCurrencyOptionView = CountryCurrencyOptionViewImpl()
                    val fragment: Fragment = CountryCurrencyOptionFragment.newInstance(view, InternationalOptionSource.Account)
                    pageActivity.navigationManager.pushFragment(fragment)
                }
            }
            AccountItems.ORDER_HISTORY -> {
                pageActivity.launchOrderHistory()
            }
            AccountItems.RETURNS -> {
                // Login first, then load in a WebView.
                val launcher = pageActivity as LoginLauncher
                val notifier: LoginNotifier = object : LoginNotifier {
                    override fun onLoginSuccess() {
                        // Removes the waiting fragment pushed before the login attempt, then opens
                        // returns in a web view.
                        pageActivity.navigationManager.popWaitingFragment()
                        val requestStore = RequestStore.getInstance()
                        val pathString: String = ("https://"
                                + requestStore.apiPath
                                + "account/returns")
                        pageActivity.launchWebView(AccountItems.RETURNS.accountOption, pathString, null, true, true)
                    }

                    override fun onLoginFailed(errorMessage: String?) {
                        showApiErrorMessage()
                    }

                    override fun onLoginFailedWithException(throwable: Throwable?) {
                        // An auth failure shows a non-cancelable dialog whose only button posts
                        // the same LogoutEvent as the logout button; this branch does not pop the
                        // waiting fragment, unlike the other failures that go through
                        // showApiErrorMessage.
                        if (throwable is ApiAuthException) {
                            // logout
                            val context: Context = requireContext()
                            DialogBuilder(context)
                                    .setMessage(R.string.dialog_logout)
                                    .setCancelable(false)
                                    .setPositiveButton(getResourceString(R.string.dialog_button_logout))
                                    { dialog, _ ->
                                        dialog.dismiss()
                                        EventManager.post(LogoutEvent(true, ""))
                                    }
                                    .show()
                        } else {
                            showApiErrorMessage()
                        }
                    }

                    override fun onMissingLoginCredentials() {
                        showApiErrorMessage()
                    }

                    override fun onGooglePlusLoginNotAvailable() {
                        showApiErrorMessage()
                    }

                    override fun onSocialLoginError(errorMessage: String?) {
                        showApiErrorMessage()
                    }
                }
                val manager = LoginManager(launcher, notifier)
                // The waiting fragment must be pushed before the login starts so the callbacks
                // above have something to pop.
                pageActivity.navigationManager.pushWaitingFragment()
                manager.loginWithSavedCredentials(true)
            }
            AccountItems.ADDRESS -> {
                pageActivity.setBottomNavVisibility(false)
                pageActivity.navigationManager.pushFragment(ViewAddressesFragment())
            }
            AccountItems.PAYMENT -> {
                pageActivity.setBottomNavVisibility(false)
                pageActivity.navigationManager.pushFragment(PaymentMethodsFragment())
            }
            AccountItems.NOTIFICATIONS -> pushNotificationsPageFragment()

            AccountItems.CUSTOMER_SUPPORT -> {
                pageActivity.setBottomNavVisibility(false)
                val fragment = CustomerSupportFragment.newInstance(CustomerSupportItem.values().toList())
                pageActivity.navigationManager.pushFragment(fragment)
            }
            AccountItems.PRIVACY_POLICY -> {
                // A fixed help page opened in the in-app web view, with redirects to an external
                // browser allowed.
                val url = "https://support.example/hc/en-us/articles/360005897533"
                pageActivity.navigationManager.pushWebViewPageFragment(
                    url,
                    AccountItems.PRIVACY_POLICY.accountOption,
                    allowExternalBrowserRedirect = true
                )
            }
            AccountItems.DATA_PRIVACY_REQUEST -> {
                // Same handling as the privacy policy row, with a fixed request form page.
                val url = "https://help.example/hc/en-us/requests/new?ticket_form_id=10821200260247"
                pageActivity.navigationManager.pushWebViewPageFragment(
                    url,
                    AccountItems.DATA_PRIVACY_REQUEST.accountOption,
                    allowExternalBrowserRedirect = true
                )
            }
            AccountItems.DO_NOT_SELL_INFO -> {
                // The preference center call takes an AppCompatActivity, hence the cast; its
                // tapped flag is reset in onDestroy.
                val activity = pageActivity as AppCompatActivity
                OneTrustHelper.showPreferenceCenter(activity)
            }
            AccountItems.DEVELOPMENT -> {
                pageActivity.setBottomNavVisibility(false)
                pageActivity.navigationManager.pushFragment(DeveloperSettingsFragment())
            }
        }
    }

    /**
     * Shared failure path for the returns login: drops the waiting fragment, then hands the error
     * to the navigation manager's request failure handling.
     */
    private fun showApiErrorMessage() {
        // remove waiting frag
        pageActivity.navigationManager.popWaitingFragment()
        (pageActivity as BaseActivity).navigationManager.handleV3ApiJsonRpcRequestFailures()
    }

    private fun initializeAccountList() {
        // Builds a new adapter and re-sets the click listener on each call, so event-driven
        // refreshes replace the previous adapter.
        val adapter = AccountAdapter(pageActivity, R.id.my_account_name_textview, selections)
        binding.accountPageListView.adapter = adapter
        binding.accountPageListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> onItemClicked(position) }
    }

    private fun showEvergageCampaignData() {
        // Looks the header up through the fragment's view; a null view or a missing layout skips
        // the update silently.
        val headerLayout = view?.findViewById<View>(R.id.top_level_event_header_layout)
        if (headerLayout != null) {
            val activeBannerCampaign = pageActivity.activeBannerCampaign
            // The campaign is read again and null-checked here because this method does not depend
            // on the caller's check.
            if (activeBannerCampaign != null) {
                CreditShipBanner.updateCreditShipBannerInternational(headerLayout, pageActivity, activeBannerCampaign)
            }
        }
    }

    private fun pushNotificationsPageFragment() {
        // The action and extra key are the platform values for the per-app notification settings
        // screen, pointed at this app's package.
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", pageActivity.packageName)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy while the fragment instance lives on;
        // reading binding after this throws.
        _binding = null
    }
}
