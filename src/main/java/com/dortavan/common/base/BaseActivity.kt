/*
 * Abstract base for the app's screens. It forwards Android lifecycle and login callbacks to a
 * LifecycleDelegateManager, registers with the EventManager bus, and reports foreground and
 * background transitions to BaseApplication. Subclasses supply the NavigationManager, the
 * delegates and the launch actions through the abstract methods. isDrawerActivity must be set, for
 * example by updateActivityType, before onCreate runs, because it decides whether onCreate builds
 * the main layout, action bar and bottom navigation or instead observes the process lifecycle.
 * Activity results become bus events, and a share result is held until the next onResume before it
 * is posted.
 */
package com.dortavan.common.base

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceFragmentCompat
import com.google.android.gms.auth.api.Auth
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.event.ReAuthEvent
import com.lornelio.ruelala.core.money.CurrencyErrorEvent
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lanvolix.ruelala.data.event.CartCountUpdatedEvent
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.exception.ApiLoginRetriesExceededException
import com.lanvolix.ruelala.data.store.NavigationSection
import com.dortavan.common.R
import com.dortavan.common.analytics.trackAppLogout
import com.dortavan.common.analytics.trackPanelNavigationItemSelection
import com.dortavan.common.api.ActivityResult
import com.dortavan.common.api.Reauthenticator
import com.dortavan.common.base.toolbar.BagDrawable
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.setMenuItemsVisibility
import com.dortavan.common.delegate.DataStoreManager
import com.dortavan.common.delegate.DataStoreManager.UserPreferenceKey
import com.dortavan.common.delegate.GoogleLoginDelegate
import com.dortavan.common.delegate.LifecycleDelegate
import com.dortavan.common.delegate.LifecycleDelegateManager
import com.dortavan.common.delegate.LoginLifecycle
import com.dortavan.common.event.ActivityRequestCode
import com.dortavan.common.event.GoogleApiClientEvent
import com.dortavan.common.event.ScanCardResultEvent
import com.dortavan.common.event.ShareRequestResultEvent
import com.dortavan.common.lib.airship.AirshipHelper
import com.dortavan.common.lib.evergage.campaigns.BannerCampaign
import com.dortavan.common.lib.evergage.campaigns.DomesticBannerCampaign
import com.dortavan.common.lib.evergage.campaigns.InternationalBannerCampaign
import com.dortavan.common.location.LocationService
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.util.brandsTabEnabled
import com.dortavan.common.util.getBoolResource
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.showOkDialog
import io.branch.referral.Branch
import java.net.CookieHandler
import java.net.CookieManager

@Suppress("UNUSED")
abstract class BaseActivity : AppCompatActivity(), LoginLifecycle, LifecycleObserver,
	LoginLauncher {

    /**
     * Set by setShareRequestProperty and cleared in onResume once the stored result is posted, so
     * the result goes out after the bus registration in onResume and only once.
     */
    private var hasPropChangeToSend: Boolean = false
    private var intentData: Intent? = null
    /**
     * Last share-request result code, paired with intentData; it only means something while
     * hasPropChangeToSend is true.
     */
    internal var resultCode: Int = 0
    var isActivityDestroyed: Boolean = false
    /**
     * Must be set before onCreate: it picks the setup branch there and gates
     * setBottomNavVisibility.
     */
    var isDrawerActivity: Boolean = false
    /**
     * Not assigned in this class; refreshBagCountBadge does nothing while it is null.
     */
    var menu: Menu? = null
    var selectedSiteSection: NavigationSection? = null

    /**
     * Tab last reported by onDrawerItemSelected; it starts as BOUTIQUES, so the first BOUTIQUES
     * selection counts as reselecting the current tab.
     */
    private var selectedDrawerItem = DrawerItems.BOUTIQUES
    var hiddenMenuItems: List<MenuItems> = ArrayList()

    /**
     * Built by the subclass factory on first access; onOptionsItemSelected, onDrawerItemSelected
     * and doLogoutOnReauthFailure all reach it.
     */
    val navigationManager: NavigationManager by lazy { factoryNavigationManager() }

    var bannerCampaigns: Array<BannerCampaign> =
        arrayOf(InternationalBannerCampaign(), DomesticBannerCampaign())
    /**
     * First campaign in bannerCampaigns order whose isVisible is true, or null if none is visible;
     * with both visible, the international campaign is returned because it comes first.
     */
    val activeBannerCampaign: BannerCampaign?
        get() {
            for (campaign in bannerCampaigns) {
                if (campaign.isVisible) {
                    return campaign
                }
            }
            return null
        }

    internal var delegateManager = LifecycleDelegateManager()

    abstract fun factoryNavigationManager(): NavigationManager

    open fun onDrawerItemSelected(item: DrawerItems): Boolean {
        // && binds tighter than ||, so tracking happens when the item changes, when the same item
        // is reselected with more than 2 fragments, or when BOUTIQUES is reselected with exactly
        // 2. For example, reselecting ACCOUNT with 2 fragments is not tracked, but reselecting
        // BOUTIQUES with 2 is; with 1 fragment, a reselection is never tracked.
        if (this.selectedDrawerItem != item || (this.selectedDrawerItem == item && navigationManager.countOfFragments > 2) || (this.selectedDrawerItem == item && navigationManager.countOfFragments == 2) && this.selectedDrawerItem == DrawerItems.BOUTIQUES) {
            trackPanelNavigationItemSelection(
                item.displayName,
                item.firebaseTabName
            )
            this.selectedDrawerItem = item
        }

        LogSafe.d(this.javaClass.simpleName, "onDrawerItemSelected: " + item.displayName)
        // Always returns false; the bottom navigation listener ignores this value anyway.
        return false
    }

    /**
     * Call before onCreate; DRAWER is the only case, so this can set the flag to true but never
     * clear it.
     */
    fun updateActivityType(activityType: ActivityType) {
        when (activityType) {
            ActivityType.DRAWER -> isDrawerActivity = true
        }
    }

    protected fun addDelegateOfType(delegateType: Int) {
        // The activity itself is passed as the owner of the new delegate.
        delegateManager.addDelegateOfType(delegateType, this)
    }

    override fun getDelegate(key: Int): LifecycleDelegate? {
        return delegateManager.getDelegate(key)
    }

    @CallSuper
    override fun onLogin() {
        delegateManager.onLogin()
    }

    @CallSuper
    override fun onRegister() {
        delegateManager.onRegister()
    }

    @CallSuper
    override fun onLogout() {
        delegateManager.onLogout()
        // The Airship user is cleared after every delegate has handled the logout.
        AirshipHelper.clearAirshipUser()
    }

    open fun setBottomNavVisibility(visibility: Boolean) {
        // Does nothing for non-drawer activities, and the top border is toggled only when
        // isRuelalaApp is true; missing views are skipped.
        if (isDrawerActivity) {
            findViewById<View>(R.id.bottom_navigation_view)?.visibility = if (visibility) View.VISIBLE else View.GONE
            if (BaseApplication.getInstance().isRuelalaApp()) {
                findViewById<View>(R.id.bottom_navigation_top_border)?.visibility = if (visibility) View.VISIBLE else View.GONE
            }
        }
    }

    @Suppress("unused")
    fun updateSharedPreferences(preferenceKey: UserPreferenceKey, updatedValue: Boolean) {
        // Writes to android.preference's default SharedPreferences; apply() commits
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(preferenceKey.value, updatedValue)
            .apply()
    }

    fun setSelectedBottomNavButton(drawerItem: DrawerItems) {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // The platform-typed lookup is not null-checked, so this throws if the layout has no
        // bottom navigation view.
        bottomNavigationView.selectedItemId = drawerItem.itemId
    }


    fun refreshBagCountBadge() {
        val member = BaseApplication.getMember()
        // Needs both an options menu and a logged-in member; otherwise it returns with no change.
        val menu = menu ?: return
        member ?: return
        val cartItem = menu.findItem(MenuItems.MY_CART.value)
        // Replaces the cart icon with a new BagDrawable that shows member.cartCount.
        cartItem?.icon = BagDrawable(this, member.cartCount)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Reapplies item visibility every time the menu is prepared; returning true keeps the menu
        // shown.
        this.setMenuItemsVisibility()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var retVal = super.onOptionsItemSelected(item)

        // Handled only if super did not handle it. Home acts as back and is reported handled;
        // menu_close pops the navigation stack but still returns false.
        if (!retVal) {
            val id = item.itemId
            if (android.R.id.home == id) {
                onBackPressed()
                retVal = true
            } else if (R.id.menu_close == id) {
                navigationManager.popToTopOfStack(true, 4)
            }
        }

        return retVal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (isDrawerActivity) {
            // On a fresh start, delegates are set up and created before super.onCreate.
            if (savedInstanceState == null) {
                setupDelegates()
                delegateManager.onCreate(savedInstanceState)
                isActivityDestroyed = false
            }

            super.onCreate(savedInstanceState)

            // A restored drawer activity is not rebuilt: startup is relaunched and the rest is
            // skipped, so no layout, bus registration or bottom navigation is created.
            if (savedInstanceState != null) {
                Logger.getInstance()
                    .logInfo("Bad Instance State: Re-launching Startup Activity", "BaseActivity.onCreate")
                launchStartupActivity()
                return
            }

            setContentView(R.layout.main)
            initializeCustomActionBar(this)
            // Drawer activities register on the bus here as well as in onResume.
            EventManager.register(this)
            initializeBottomNav()
        } else {
            // A restored non-drawer activity passes null to super so no saved state is restored,
            // and its delegates get no onCreate.
            if (savedInstanceState != null) {
                launchStartupActivity()
                super.onCreate(null)
            } else {
                super.onCreate(savedInstanceState)
                delegateManager.onCreate(savedInstanceState)
                isActivityDestroyed = false
            }
            // Only non-drawer activities observe the process lifecycle; onDestroy removes the
            // observer in either case.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            BaseApplication.getInstance().clearBackgroundFlag()
        }
    }

    private fun initializeBottomNav() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Always returns true, so the tapped item is shown as selected whatever
        // onDrawerItemSelected returns; ids not listed here are still selected but dispatch
        // nothing.
        bottomNavigationView.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.bottom_navigation_boutiques -> {
                    onDrawerItemSelected(DrawerItems.BOUTIQUES)
                }

                R.id.bottom_navigation_account -> {
                    onDrawerItemSelected(DrawerItems.ACCOUNT)
                }

                R.id.bottom_navigation_search -> {
                    onDrawerItemSelected(DrawerItems.SEARCH)
                }

                R.id.bottom_navigation_brands -> {
                    onDrawerItemSelected(DrawerItems.BRANDS)
                }
            }
            return@setOnItemSelectedListener true
        }
        // Removes the brands tab by DrawerItems.BRANDS.itemId, which relies on that id matching
        // the menu item's id.
        if (!brandsTabEnabled()) {
            bottomNavigationView.menu.removeItem(DrawerItems.BRANDS.itemId)
        }
    }

    // region BorderFree, WelcomeMat Code
    fun shouldShowWelcomeMat(): Boolean {
        // The welcome mat shows only when Borderfree is enabled, it has not been shown before, the
        // user is international and shipping is not set to international.
        if (!BaseApplication.getInstance().isBorderfreeEnabled) return false
        return !PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(UserPreferenceKey.HAS_SHOWN_BF_WELCOMEMAT.value, false)
            && BaseApplication.isInternational()
            && !BaseApplication.getInstance().isShippingInternational
    }

    fun shouldShowProminentDisclosure(): Boolean {
        // Reads the androidx PreferenceManager's default preferences and stays true until the
        // disclosure flag is stored as true.
        return !androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(UserPreferenceKey.HAS_SHOWN_PROMINENT_DISCLOSURE_POPUP.value, false)
    }

    /**
     * Called by onCreate when state is restored, and by doLogoutOnReauthFailure with a message and
     * an optional intent.
     */
    abstract fun launchStartupActivity(message: String? = null, intent: Intent? = null)

    abstract fun showSearchToolbarForBrands()

    abstract fun hideBorderfreeWelcomeMat()

    abstract fun showBorderfreeWelcomeMatIfEnabled(): Boolean

    abstract fun showProminentDisclosure()
    // endregion

    // Common lifecycle-related methods
    override fun onStart() {
        super.onStart()
        delegateManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the unregister in onPause, so non-drawer activities receive bus events only
        // while resumed.
        EventManager.register(this)
        delegateManager.onResume()

        // A share result stored by onActivityResult is posted only after the registration above,
        // then the flag is cleared so it is sent once.
        if (hasPropChangeToSend) {
            sendSharePropChange()
            hasPropChangeToSend = false
        }

        // Checked before stopActivityTransitionTimer runs, so it sees the state left by the timer
        // that onPause started.
        if (BaseApplication.getInstance().wasInBackground()) {
            handleAppForegrounding()
        }
        BaseApplication.getInstance().stopActivityTransitionTimer()
        LocationService.checkLocationIfRequired()
       }

    protected open fun handleAppForegrounding() {
        DataStoreManager.refreshMemberAccountDetailsOnAppResume(null)
    }

    override fun onPause() {
        // Delegates pause before bus unregistration and super.onPause; the transition timer starts
        // last.
        delegateManager.onPause()

        EventManager.unregister(this)
        super.onPause()
        BaseApplication.getInstance().startActivityTransitionTimer()
    }

    override fun onStop() {
        delegateManager.onStop()

        super.onStop()
    }

    override fun onDestroy() {
        // isActivityDestroyed becomes true only after super.onDestroy returns.
        delegateManager.onDestroy()

        EventManager.unregister(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
        isActivityDestroyed = true
    }

    // Other common Activity lifecycle methods
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A Google sign-in result is posted even when data is null, as an event carrying a null
        // result.
        if (requestCode == ActivityRequestCode.GOOGLE_SIGN_IN_REQUEST.value) {
            val result = if (data != null) Auth.GoogleSignInApi.getSignInResultFromIntent(
                data
            ) else null
            EventManager.post(GoogleApiClientEvent(result))
        } else if (ActivityRequestCode.SHARE_REQUEST.matches(requestCode)) {
            setShareRequestProperty(resultCode, data)
        } else if (requestCode == ActivityRequestCode.SCAN_CREDIT_CARD_REQUEST.value) {
            EventManager.post(ScanCardResultEvent(ActivityResult(resultCode, data)))
        }
    }

    // region API error-handling methods
    fun onEvent(event: ReAuthEvent) {
        // Each ReAuthEvent starts reauthentication with a new Reauthenticator.
        Reauthenticator().reauthenticate()
    }

    fun onEventMainThread(event: CurrencyErrorEvent) {
        // Only the title comes from resources; the message text is fixed here.
        showOkDialog(
            this,
            getResourceString(R.string.currency_change),
            "Sorry, something went wrong. We\u2019ve temporarily changed your currency to USD."
        )
    }

    fun onEvent(event: ApiLoginRetriesExceededException) {
        // Session state is cleared and startup relaunched before this activity finishes.
        doLogoutOnReauthFailure()
        this.finish()
    }

    open fun onEvent(event: CartCountUpdatedEvent) {
        refreshBagCountBadge()
    }

    abstract fun handleRequestError(errorMessage: String?, showAsDialog: Boolean = false)
    // endregion

    // region HandleShareProperty
    val googleLoginDelegate: GoogleLoginDelegate?
        get() {
            // The delegate under key 7 is returned only if it is a GoogleLoginDelegate; any other
            // type, or no delegate, gives null.
            val delegate = delegateManager.getDelegate(7)
            return if (delegate is GoogleLoginDelegate) delegate else null
        }

    private fun sendSharePropChange() {
        // Uses the resultCode and intentData stored by setShareRequestProperty.
        EventManager.post(ShareRequestResultEvent(ActivityResult(resultCode, intentData)))
    }

    private fun setShareRequestProperty(resultCode: Int, data: Intent?) {
        this.resultCode = resultCode
        intentData = data
        hasPropChangeToSend = true
    }

    fun resetSocialAccounts() {
        (getApplication() as BaseApplication).googleClientIdToken = null
        val googleDelegate = googleLoginDelegate
        googleDelegate?.signOut()
    }
    // endregion

    private fun doLogoutOnReauthFailure() {
        // Only password logins pass the stored email to the startup screen, in an ACTION_VIEW
        // intent; other credential types pass no intent.
        val intent: Intent? = if (DataStoreManager.getSavedCredentialsType() == DataStoreManager.SavedCredentialsType.PASSWORD) {
            Intent().apply {
                putExtra("emailExtra", DataStoreManager.getStoredEmail())
                action = Intent.ACTION_VIEW
            }
        } else {
            null
        }
        // Clears request segments and cookies, the member session, both caches and the navigation
        // fragments, then installs a fresh CookieManager as the process-wide default.
        RequestStore.getInstance().clearUserSegmentsAndCookies()
        BaseApplication.getInstance().setMemberSession(null)
        BaseApplication.getInstance().borderFreeCache.resetToDefault()
        BaseApplication.getInstance().internationalCache.resetToDefault()
        navigationManager.clearFragments()
        CookieHandler.setDefault(CookieManager())
        trackAppLogout()
        // Branch logout runs only when the branch_enabled resource is true.
        if(getBoolResource(R.bool.branch_enabled))
            Branch.getInstance().logout()
        // The startup screen receives the please-login-again message along with the email intent,
        // if any.
        launchStartupActivity(getResourceString(R.string.please_login_again), intent)
    }

    fun setAdjustPan() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    fun setAdjustResize() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    abstract fun setupDelegates()

    abstract fun handleOnResumeDeveloperPreferencesFragment(fragment: PreferenceFragmentCompat)

    abstract fun launchBoutiquesMainActivity()

    abstract fun launchOrderDetail(fromDeepLink: Boolean, orderId: Long)

    abstract fun launchOrderHistory()

    abstract fun launchCheckout(cartWasUpdated: Boolean)

    abstract fun launchWebView(
        title: String,
        url: String?,
        content: String?,
        allowExternalLinks: Boolean,
        authenticate: Boolean = false
    )

    /**
     * Unlike setBottomNavVisibility, this ignores isDrawerActivity and isRuelalaApp and always
     * toggles both views; a missing view is skipped.
     */
    fun setBottomNavBarVisibility(visible: Boolean) {
        val bottomNav: BottomNavigationView? = findViewById(R.id.bottom_navigation_view)
        val topBorder: View? = findViewById(R.id.bottom_navigation_top_border)

        if (visible) {
            bottomNav?.visibility = View.VISIBLE
            topBorder?.visibility = View.VISIBLE
        } else {
            bottomNav?.visibility = View.GONE
            topBorder?.visibility = View.GONE
        }
    }

    abstract fun showBottomNavVisibility(visible: Boolean)

    /**
     * Satisfies LoginLauncher by returning this activity itself.
     */
    override fun getActivity(): BaseActivity {
        return this
    }
}
