/*
 * Hosts the signed-in member's main screen: it loads the site sections, keeps them fresh on
 * timers, sends drawer and menu choices to the matching fragments, and handles logout. onCreate
 * pushes the boutique pager with a waiting fragment above it and asks TopLevelEventViewModel for
 * sections. observeLiveData then takes each result pair: it updates the shared store, or shows
 * retry and error handling, and pops the waiting fragment. onStart creates two timers and onStop
 * cancels them, so refreshes only run while the activity is visible. Logout clears credentials,
 * session, caches and cookies, then replaces this activity with the access gate.
 */
package com.elronor.android.activity

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.braintreepayments.api.ClientTokenProvider
import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.elronor.android.lib.service.TimerService
import com.elronor.android.lib.utils.PopupUtils
import com.elronor.android.pages.fragments.AccountPageFragment
import com.elronor.android.pages.fragments.BrandsFragment
import com.elronor.android.pages.fragments.CategoriesFragment
import com.elronor.android.pages.fragments.WaitingFragment
import com.iterable.iterableapi.IterableApi
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.analytics.RiskifiedSessionManager
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.RequestStore
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.trackAppLogout
import com.dortavan.common.analytics.trackCartTapped
import com.dortavan.common.base.ActivityType
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.DrawerItems
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.braintree.BraintreePaymentManager
import com.dortavan.common.braintree.BraintreePaymentViewModel
import com.dortavan.common.delegate.DataStoreManager
import com.dortavan.common.event.LogoutEvent
import com.dortavan.common.event.UpdateTopLevelEventsListEvent
import com.dortavan.common.lib.service.ResumingServiceManager
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.pages.fragments.BoutiqueMainPagerFragment
import com.dortavan.common.util.IterableHelper
import com.dortavan.common.util.getBoolResource
import com.dortavan.common.viewmodel.TopLevelEventViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.branch.referral.Branch
import java.net.CookieHandler
import java.net.CookieManager
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint
class TopLevelEventsListEntryPointActivity : Hilt_TopLevelEventsListEntryPointActivity() {
    @Inject
    lateinit var clientTokenProvider: ClientTokenProvider
    private var timer15minRefresh: Timer? = null
    private var timerTopOfHourRefresh: Timer? = null
    private lateinit var viewModel: TopLevelEventViewModel
    private val TAG = TopLevelEventsListEntryPointActivity::class.java.canonicalName

    @Inject
    lateinit var paymentSupportState: PaymentSupportState

    private val braintreePaymentViewModel: BraintreePaymentViewModel by viewModels()

    private var mResumingServiceManager: ResumingServiceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and activity type are set before super.onCreate, so they are already in
        // place when the base class's onCreate runs.
        viewModel = ViewModelProvider(this)[TopLevelEventViewModel::class.java]
        updateActivityType(ActivityType.DRAWER)
        super.onCreate(savedInstanceState)
        if (BaseApplication.member != null) {
            val iterableApi = IterableApi.getInstance()
                // Only for a signed-in member: gives Iterable a user id derived from the member id
                // plus the member's email, registers for push, and unpauses in-app message auto
                // display.
                BaseApplication.member?.let { member ->
                    iterableApi.userId = IterableHelper.getIterableUserId(member.id.toString())
                    iterableApi.updateEmail(member.email.toString())
                    iterableApi.registerForPush()
                    iterableApi.inAppManager.isAutoDisplayPaused = false
                }
        }
        mResumingServiceManager = ResumingServiceManager(lifecycle)
        PopupUtils.checkAppDepMessaging(this)
        requestTopLevelEventsPage()
        if (navigationManager.getTopFragmentIgnoringWaitingFragment() is BoutiqueMainPagerFragment
            && showBorderfreeWelcomeMatIfEnabled()
        ) {
            FirebaseAnalyticsProvider.trackWelcomeMatShown()
        }
        observeLiveData()

        // The package name plus a fixed suffix forms the return URL scheme handed to Braintree,
        // for example a package "a.b" gives "a.b.main.braintree".
        val returnUrlScheme = application.packageName + ".main.braintree"
        // The trailing lambda is how the payment manager shows or hides progress: true pushes a
        // waiting fragment and false pops it.
        val paymentManager = BraintreePaymentManager(
            this,
            braintreePaymentViewModel,
            clientTokenProvider,
            paymentSupportState,
            returnUrlScheme
        ) { showWaitingDialog ->
            if (showWaitingDialog) {
                navigationManager.pushWaitingFragment()
            } else {
                navigationManager.popWaitingFragment()
            }
        }
        // The manager is added as a lifecycle observer, so it receives this activity's lifecycle
        // callbacks.
        lifecycle.addObserver(paymentManager)
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. onDestroy
        // unregisters it.
        registerReceiver(
            BaseApplication.oneTrustTargetedCookiesReceiver, IntentFilter("C0004"),
            RECEIVER_NOT_EXPORTED
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later getIntent calls see the newest launch intent
        // instead of the one that created the activity.
        setIntent(intent)
    }

    private fun observeLiveData() {
        val navigationSectionsLiveData = viewModel.observeNavigationSectionsLivaData()

        // The observed value is destructured into the request result and a boolean. The boolean
        // picks between the two handling paths in both the success and the failure branch.
        navigationSectionsLiveData.observe(
            this
        ) { (first, second) ->
            if (first is ApiResult.Success) {
                val store = GiltApplication.instance.store
                store.update(first.data)

                // The success path pops the waiting fragment that requestTopLevelEventsPage pushed
                // above the pager.
                navigationManager.popWaitingFragment()
                EventManager.post(UpdateTopLevelEventsListEvent())
                // When the boolean is false, the first stored section becomes the selected one and
                // the cart badge count is refreshed.
                if (!second) {
                    selectedSiteSection = store.siteSections[0]
                    BaseApplication.member?.cart?.refreshCartItemCount()

                    // if google pay is supported && the check for google pay is complete || !google pay supported,
                    // we have enough info to call firebase Analytics updateUserProperties method
                    if (BaseApplication.instance.paymentState.isGooglePayCheckComplete || !BaseApplication.instance.paymentState.isGooglePaySupported) {
                        FirebaseAnalyticsProvider.updateFirebaseUserProperties()
                    }
                }
            } else {
                // Failure with the flag set: a waiting fragment on top is popped first, so that
                // the retry layout and error go to the real screen beneath it.
                if (second) {
                    var topFragment = navigationManager.topFragment
                    if (topFragment is WaitingFragment) {
                        navigationManager.popBackStack()
                        topFragment = navigationManager.topFragment
                    }
                    if (topFragment is BoutiqueMainPagerFragment) {
                        topFragment.showRetryLayout()
                    }
                    if (topFragment is BaseFragment) {
                        // A missing error response is passed on as an empty string, so
                        // handleRequestError always gets a non-null message.
                        val errorResponse = (first as ApiResult.Failure).errorResponse
                        val errorString = errorResponse?.toString() ?: ""
                        topFragment.handleRequestError(errorString)
                    }
                } else {
                    // Failure without the flag shows the retry layout only for a member who is
                    // also authenticated in DataStoreManager. Either way, the failure is then
                    // handed to the navigation manager's JSON-RPC failure handling.
                    if (BaseApplication.member != null && DataStoreManager.isMemberAuthenticated()) {
                        val topFragment = navigationManager.topFragment
                        if (topFragment is BoutiqueMainPagerFragment) {
                            topFragment.showRetryLayout()
                        }
                    }
                    navigationManager.handleV3ApiJsonRpcRequestFailures()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new Timer is built on every start because a cancelled java.util.Timer cannot take new
        // tasks. The first run comes after 15 minutes, then every 900,000 ms.
        timer15minRefresh = Timer()
        timer15minRefresh?.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's background thread. canUpdate is
                    // checked there before a refresh request is sent.
                    if (viewModel.canUpdate) {
                        viewModel.requestSiteSections(true)
                    }
                }
            },
            TimeUnit.MINUTES.toMillis(15),
            TimeUnit.MINUTES.toMillis(15)
        )

        timerTopOfHourRefresh = Timer()
        // The first run waits millisecondsBeforeNextHour, then repeats every hour plus
        // randomInterval. For example, 600,000 and 30,000 give a first run after 10 minutes and
        // then one every 3,630,000 ms.
        timerTopOfHourRefresh!!.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    if (viewModel.canUpdate) {
                        viewModel.requestSiteSections(true)
                    }
                }
            },
            viewModel.millisecondsBeforeNextHour,
            TimeUnit.HOURS.toMillis(1) + viewModel.randomInterval
        )
    }

    override fun handleAppForegrounding() {
        super.handleAppForegrounding()

        // Returning to the foreground triggers an immediate refresh, subject to the same canUpdate
        // check as the timers.
        if (viewModel.canUpdate) {
            viewModel.requestSiteSections(true)
        }
    }

    override fun onStop() {
        // Both timers are cancelled here so no refresh fires while the activity is stopped.
        // onStart creates fresh ones.
        if (timer15minRefresh != null) {
            timer15minRefresh?.cancel()
        }

        if (timerTopOfHourRefresh != null) {
            timerTopOfHourRefresh!!.cancel()
        }

        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The timer service is started through the ResumingServiceManager that was built from this
        // activity's lifecycle in onCreate.
        startTimerService()

        if (navigationManager.getTopFragmentIgnoringWaitingFragment() is BoutiqueMainPagerFragment) {
            showBorderfreeWelcomeMatIfEnabled()
        }
        // Push setup runs on resume only while the PUSH_SETUP preference is still false.
        // initializePushNotificationsEnabled sets it to true, so this happens once.
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(DataStoreManager.UserPreferenceKey.PUSH_SETUP.value, false)
        ) {
            initializePushNotificationsEnabled()
        }
    }

    override fun onDrawerItemSelected(item: DrawerItems): Boolean {
        // The base class gets the first chance to handle the item. The branches below run only
        // when it reports no change.
        var isChanged = super.onDrawerItemSelected(item)
        if (!isChanged) {
            if (item === DrawerItems.BOUTIQUES) {
                showBorderfreeWelcomeMatIfEnabled()
                navigationManager.popToTopOfStack(true, 4, false)
            } else if (item === DrawerItems.SEARCH) {
                hideBorderfreeWelcomeMat()
                // Each of these branches checks both the top fragment and the top fragment behind
                // any waiting fragment. It returns the unchanged false when the target screen is
                // already showing.
                if (!(navigationManager.topFragment is CategoriesFragment)
                    && !(navigationManager.getTopFragmentIgnoringWaitingFragment() is CategoriesFragment)
                ) {
                    // Categories need a selected section. With none selected, the first stored
                    // section is used, and the item is rejected when the store has no sections.
                    if (selectedSiteSection == null) {
                        val sections =
                            BaseApplication.instance.store.siteSections
                        if (sections != null && sections.size > 0) {
                            selectedSiteSection = sections[0]
                        } else {
                            return false
                        }
                    }

                    navigationManager.popToTopOfStack(false, true)
                    navigationManager.pushFragment(CategoriesFragment.newInstance(), 4)
                } else {
                    return isChanged
                }
            } else if (item === DrawerItems.ACCOUNT) {
                hideBorderfreeWelcomeMat()
                if (!(navigationManager.topFragment is AccountPageFragment)
                    && !(navigationManager.getTopFragmentIgnoringWaitingFragment() is AccountPageFragment)
                ) {
                    val accountPageFragment = AccountPageFragment()

                    navigationManager.popToTopOfStack(false, true)
                    navigationManager.pushFragment(accountPageFragment, 4)
                    // Opening the account page also clears the discovery session.
                    DiscoverySessionManager.clearSession()
                } else {
                    return isChanged
                }
            } else if (item === DrawerItems.BRANDS) {
                if (!(navigationManager.topFragment is BrandsFragment)
                    && !(navigationManager.getTopFragmentIgnoringWaitingFragment() is BrandsFragment)
                ) {
                    hideBorderfreeWelcomeMat()

                    navigationManager.popToTopOfStack(false, true)
                    navigationManager.pushFragment(BrandsFragment.newInstance(), 4)
                } else {
                    return isChanged
                }
            } else {
                return isChanged
            }

            // Reached only after one of the branches above changed the screen, so the selection is
            // reported as handled.
            isChanged = true
        }

        return isChanged
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)
        // The cart item is handled here only when the base class did not consume it.
        // launchCheckout returns true to mark it consumed.
        return if (!result && item.itemId == MenuItems.MY_CART.getValue()) {
            launchCheckout()
        } else result
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The menu is stored before inflating so that refreshBagCountBadge, called after
        // inflation, can find the cart item and update its badge.
        this.menu = menu
        this.menuInflater.inflate(R.menu.rgg_menu, menu)
        refreshBagCountBadge()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each banner campaign is told its screen view ended before the activity goes away.
        for (bannerCampaign in bannerCampaigns) {
            bannerCampaign.screenViewEnded()
        }
        // unregisterReceiver throws if the receiver is not registered. The failure is only logged
        // so that teardown finishes.
        try {
            unregisterReceiver(BaseApplication.oneTrustTargetedCookiesReceiver)
        } catch (exception: Exception) {
            LogSafe.e(TAG, "Error in unregistering OneTrustTargetedCookiesReceiver: " + exception.message)
        }
    }

    private fun startTimerService() {
        val intent = Intent(applicationContext, TimerService::class.java)
        mResumingServiceManager?.startService(this, intent)
    }

    private fun launchCheckout(): Boolean {
        // Records the cart tap and starts the view-cart performance timer, then calls the base
        // launchCheckout(false) overload.
        trackCartTapped()
        PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_VIEW_CART)
        launchCheckout(false)
        return true
    }

    private fun requestTopLevelEventsPage() {
        // Only for a signed-in member: the pager goes on the stack first with a waiting fragment
        // above it, then sections are requested. The LiveData observer pops the waiting fragment.
        if (BaseApplication.member != null) {
            navigationManager.pushFragment(BoutiqueMainPagerFragment(), 4)

            navigationManager.pushWaitingFragment(true, false)
            viewModel.requestSiteSections(false)
        }
    }

    override fun onLogout() {
        // A plain logout always clears the stored credentials.
        onLogout(true)
    }

    private fun onLogout(clearCredentials: Boolean) {
        super.onLogout()

        var emailLaunchIntent: Intent? = null
        // The stored email is read before the credentials are cleared below. This lets the access
        // gate be prefilled for password logins even when clearCredentials is true.
        if (DataStoreManager.getSavedCredentialsType() === DataStoreManager.SavedCredentialsType.PASSWORD) {
            emailLaunchIntent = Intent()
            emailLaunchIntent.putExtra("emailExtra", DataStoreManager.getStoredEmail())
            emailLaunchIntent.setAction(Intent.ACTION_VIEW)
        }
        if (clearCredentials) {
            DataStoreManager.storeEmail(null)
            DataStoreManager.storePassword(null)
            DataStoreManager.setSavedCredentialsType(DataStoreManager.SavedCredentialsType.NONE)
            RequestStore.getInstance().clearUserSegmentsAndCookies()
        }

        resetSocialAccounts()
        BaseApplication.instance.setMemberSession(null)
        BaseApplication.instance.borderFreeCache.resetToDefault()
        BaseApplication.instance.internationalCache.resetToDefault()
        navigationManager.clearFragments()
        // Installing a new CookieManager as the default handler drops every cookie the old handler
        // held.
        CookieHandler.setDefault(CookieManager())
        DataStoreManager.setJWTToken(null)
        trackAppLogout()
        RiskifiedSessionManager.trackUserSignOut()
        if (getBoolResource(R.bool.branch_enabled)) {
            Branch.getInstance().logout()
        }
        // After local state is reset, the access gate opens in startup-login mode with the
        // optional email intent. finish() then removes this activity.
        IntentLauncher.launchAccessGateActivity(
            this, SplashActivity.ACCESS_GATE_STARTUP_LOGIN,
            emailLaunchIntent, true, null
        )
        finish()
    }

    fun onEvent(event: LogoutEvent) {
        // Logs out using the event's choice about clearing stored credentials.
        onLogout(event.clearCredentials)
    }

    fun onEvent(@Suppress("UNUSED_PARAMETER") internationalOptionsChangedEvent: InternationalOptionsChangedEvent?) {
        // When international options change, each visible banner campaign reports its view again.
        for (bannerCampaign in bannerCampaigns) {
            if (bannerCampaign.isVisible) {
                bannerCampaign.campaignViewed()
            }
        }
    }

    fun checkPushNotificationSettings(): Boolean {
        val permissions = android.Manifest.permission.POST_NOTIFICATIONS
        // True only when POST_NOTIFICATIONS is granted.
        return ActivityCompat.checkSelfPermission(this, permissions)==PackageManager.PERMISSION_GRANTED
    }

    fun requestPushNotificationPermission() {
        val permissionsList = ArrayList<String>()
        if (!checkPushNotificationSettings()) {
            permissionsList.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (permissionsList.isNotEmpty()) {
            // The permission dialog appears only when the permission is missing. The request uses
            // request code 0.
            ActivityCompat.requestPermissions(this, permissionsList.toTypedArray(), 0)
        }
    }

    private fun initializePushNotificationsEnabled() {
        // requestPermissions returns without waiting for the user's answer, so the push
        // preferences below are set to true whatever the answer is. Writing PUSH_SETUP stops
        // onResume from repeating this setup.
        requestPushNotificationPermission()

        updateSharedPreferences(DataStoreManager.UserPreferenceKey.PUSH_SOUND, true)
        updateSharedPreferences(DataStoreManager.UserPreferenceKey.PUSH_VIBRATE, true)
        updateSharedPreferences(DataStoreManager.UserPreferenceKey.PUSH_ENABLED, true)
        updateSharedPreferences(DataStoreManager.UserPreferenceKey.PUSH_SETUP,true)

    }
}
