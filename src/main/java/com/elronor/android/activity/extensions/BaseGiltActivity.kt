/*
 * Abstract base activity that plugs a GiltNavigationManager into BaseActivity and fills in its
 * hooks: startup routing, back handling that depends on the top fragment, error display, the
 * development-only settings menu, the Borderfree welcome mat, the prominent disclosure dialog and
 * screen launches. toolbarTitle is the state shared between onKeyLongPress and onBackPressed. The
 * long press saves the current title before pushing the developer menu, and leaving that menu puts
 * the title back. The welcome mat and the disclosure dialog each write a preference flag when the
 * user dismisses them.
 */
package com.elronor.android.activity.extensions

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceFragmentCompat

import com.elronor.android.R
import com.elronor.android.activity.CheckoutActivity
import com.elronor.android.activity.IntentLauncher
import com.elronor.android.activity.OrderDetailActivity
import com.elronor.android.activity.OrderHistoryActivity
import com.elronor.android.activity.SplashActivity
import com.elronor.android.activity.WebViewActivity
import com.elronor.android.pages.fragments.AccountPageFragment
import com.elronor.android.pages.views.CountryCurrencyOptionViewImpl
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.event.SiteOfflineEvent
import com.lornelio.ruelala.core.util.StringUtil
import com.lanvolix.ruelala.data.developer.DeveloperBackStackUtility
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.DrawerItems
import com.dortavan.common.base.NavigationManager
import com.dortavan.common.base.toolbar.getTitleFromCustomActionBar
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.toggleBackButton
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.base.toolbar.updateTitle
import com.dortavan.common.delegate.DataStoreManager
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.pages.fragments.BoutiqueMainPagerFragment
import com.dortavan.common.pages.fragments.BrandAZPageFragment
import com.dortavan.common.pages.fragments.CountryCurrencyOptionFragment
import com.dortavan.common.pages.fragments.DeveloperSettingsFragment
import com.dortavan.common.pages.fragments.SearchViewFragment
import com.dortavan.common.pages.fragments.WebViewPageFragment
import com.dortavan.common.util.showOkDialog
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.widget.CustomFontButton

abstract class BaseGiltActivity : BaseActivity() {

    /**
     * Holds the title from before the developer menu opened. It is null whenever that menu is not
     * open, or after the push has failed.
     */
    protected var toolbarTitle: String? = null

    override fun factoryNavigationManager(): NavigationManager {
        return GiltNavigationManager(this)
    }

    override fun launchStartupActivity(message: String?, intent: Intent?) {
        // A non-null message sends the user to the access gate login, passing the original intent
        // and the message along. Otherwise the splash screen starts.
        if(message != null) {
            IntentLauncher.launchAccessGateActivity(this, SplashActivity.ACCESS_GATE_STARTUP_LOGIN, intent, true, message)
        } else {
            IntentLauncher.launchSplashActivity(this)
        }
    }

    override fun launchBoutiquesMainActivity() {
        IntentLauncher.launchTopLevelEventListActivity(this, null)
    }

    override fun onBackPressed() {
        // The top fragment is read once before any pop. The boutique check at the end reads it
        // again after the pop.
        val topFragment = navigationManager.topFragment
        // Handle Developer Settings back press
        if(AppConfig.getInstance().isDevelopmentApp && navigationManager.topFragment is DeveloperSettingsFragment) {
            // Puts back the title saved by onKeyLongPress, then clears it so it is not restored
            // twice.
            toolbarTitle?.let { updateTitle(this, it) }
            toolbarTitle = null
            navigationManager.onBackPressed()
            setBottomNavVisibility(true)
            return
        }

        if(isDrawerActivity) {
            when (topFragment) {
                is WebViewPageFragment -> {
                    // Goes back through the web view's own history first. The fragment is popped
                    // only when there is no page to go back to.
                    if (!topFragment.webViewGoBackIfPossible()) {
                        navigationManager.onBackPressed()
                    }
                }
                is SearchViewFragment -> {
                    topFragment.handleBackPressed()
                    // Search lets its fragment handle back first, then pops through popFragment
                    // instead of onBackPressed.
                    navigationManager.popFragment(true, 5)
                }
                is AccountPageFragment -> {
                    setBottomNavVisibility(true)
                    navigationManager.onBackPressed()
                }
                is BrandAZPageFragment -> {
                    // Brand A-Z pops only when goToPreviousFragment returns true; otherwise
                    // nothing is popped here.
                    if(topFragment.goToPreviousFragment()) {
                        navigationManager.popFragment(true, 5)
                    }
                }
                else -> navigationManager.onBackPressed()
            }
        } else {
            // Pops Fragment from fragment stack
            if (navigationManager.countOfFragments > 1) {
                navigationManager.onBackPressed()
            } else {
                // With one fragment or none left, the developer back stack entry is popped and the
                // default back handling runs, which can finish the activity.
                DeveloperBackStackUtility.pop(null)
                super.onBackPressed()
            }
        }

        // If a pop has left the boutique pager on top, the bottom navigation selection is set to
        // match it.
        if (navigationManager.topFragment is BoutiqueMainPagerFragment) {
            setSelectedBottomNavButton(DrawerItems.BOUTIQUES)
        }
    }

    override fun handleRequestError(errorMessage: String?, showAsDialog: Boolean) {
        // When StringUtil.isEmpty reports the message as empty, a fixed generic text is shown;
        // otherwise the message is shown as is.
        val message = if (StringUtil.isEmpty(errorMessage)) {
            "Whoops, we tripped on something in our closet! Please try again."
        } else {
            errorMessage!!
        }
        if (showAsDialog) {
            showOkDialog(this@BaseGiltActivity, null, message)
        } else {
            // The snackbar attaches to the content root. If that view is missing, no message is
            // shown.
            val contentView = findViewById<View>(android.R.id.content)
            if (contentView != null) {
                SnackbarUtil.showSnackbar(contentView, message)
            }
        }
        // Reached in both display branches, so the navigation manager is told about every request
        // failure.
        navigationManager.handleV3ApiJsonRpcRequestFailures(false)
    }

    override fun handleOnResumeDeveloperPreferencesFragment(fragment: PreferenceFragmentCompat) {
        // Acts only when the resuming fragment is on top, so a preferences fragment under another
        // screen leaves the action bar and bottom bar as they are.
        if (navigationManager.isThisTopFragment(fragment)) {
            updateActionBar(this@BaseGiltActivity, getString(R.string.action_bar_title_developer_settings))
            hideAllMenuItems(this@BaseGiltActivity)
            setBottomNavBarVisibility(false)
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        // Builds that are not development apps get the default long-press behavior.
        if (!AppConfig.getInstance().isDevelopmentApp) {
            return super.onKeyLongPress(keyCode, event)
        }
        // In development apps, a long press on back opens the developer menu unless it is already
        // showing. The method returns true for every key, so any long press counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && navigationManager.topFragment !is DeveloperSettingsFragment) {
            // The title is saved before the push so that onBackPressed can restore it when the
            // developer menu is closed.
            toolbarTitle = getTitleFromCustomActionBar(this)
            try {
                navigationManager.pushFragment(DeveloperSettingsFragment())
            } catch (e: Exception) {
                val drawerLayout = findViewById<View>(R.id.drawer_layout)
                SnackbarUtil.showSnackbar(drawerLayout, "Unable to launch Developer Menu.")
                e.printStackTrace()
                // On failure the saved title is dropped, so a later back press does not restore an
                // old title.
                toolbarTitle = null
            }
        }
        return true
    }

    override fun showBottomNavVisibility(visible: Boolean) {
        setBottomNavVisibility(visible)
    }

    override fun showSearchToolbarForBrands() {
        updateActionBar(this, 2, null)
        toggleBackButton(this, true)
        showDefaultMenuItems(this)
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
        addDelegateOfType(7)
    }

    /**
     * Sends the user to the site offline screen with the redirect URL carried by the event.
     */
    fun onEvent(event:SiteOfflineEvent) {
        IntentLauncher.launchSiteOfflineActivity(this, event.redirectUrl)
    }

    override fun hideBorderfreeWelcomeMat() {
        findViewById<View>(R.id.bf_welcomemat).visibility = View.GONE
    }

    /**
     * Returns true when the mat was shown and false when shouldShowWelcomeMat declined.
     */
    override fun showBorderfreeWelcomeMatIfEnabled() : Boolean {
        if (shouldShowWelcomeMat()) {
            findViewById<View>(R.id.bf_welcomemat).visibility = View.VISIBLE
            findViewById<View>(R.id.bf_welcomemat).setBackgroundColor(ResourcesCompat.getColor(resources,R.color.gray_transparent, null))
            // An empty click listener makes the overlay take taps, so views under the mat do not
            // receive them.
            findViewById<View>(R.id.bf_overlay).setOnClickListener {}
            findViewById<CustomFontButton>(R.id.bf_welcomemat_close).setOnClickListener {
                FirebaseAnalyticsProvider.trackWelcomeMatDismissed()
                // Both mat buttons set HAS_SHOWN_BF_WELCOMEMAT before hiding the mat.
                updateSharedPreferences(DataStoreManager.UserPreferenceKey.HAS_SHOWN_BF_WELCOMEMAT, true)
                hideBorderfreeWelcomeMat()
            }
            findViewById<CustomFontButton>(R.id.bf_welcomemat_button).setOnClickListener {
                FirebaseAnalyticsProvider.trackWelcomeMatCTATapped()
                updateSharedPreferences(DataStoreManager.UserPreferenceKey.HAS_SHOWN_BF_WELCOMEMAT, true)
                hideBorderfreeWelcomeMat()
                // The call-to-action button also opens the country and currency picker, with
                // Account as the source.
                navigationManager.pushFragment(
                    CountryCurrencyOptionFragment.newInstance(
                        CountryCurrencyOptionViewImpl(),
                        InternationalOptionSource.Account
                    )
                )
            }
            return true
        }
        return false
    }

    override fun showProminentDisclosure() {
        if (shouldShowProminentDisclosure()) {
            // Either button sets HAS_SHOWN_PROMINENT_DISCLOSURE_POPUP. Only the first listener
            // also opts out of data collection.
            DialogBuilder.showProminentDisclosureDialog(this@BaseGiltActivity,
                { dialog, which ->
                    BaseApplication.getInstance().optOutOfDataCollection()
                    updateSharedPreferences(DataStoreManager.UserPreferenceKey.HAS_SHOWN_PROMINENT_DISCLOSURE_POPUP, true)
                },
                { dialog, which ->
                    updateSharedPreferences(DataStoreManager.UserPreferenceKey.HAS_SHOWN_PROMINENT_DISCLOSURE_POPUP, true)
                }
            )
        }
    }

    /**
     * Same flow as the launchOrderDetail extension: a deep link builds the parent stack, and any
     * other call starts the screen directly.
     */
    override fun launchOrderDetail(fromDeepLink: Boolean, orderId: Long) {
        val orderDetailIntent = Intent(this, OrderDetailActivity::class.java)
        orderDetailIntent.putExtra("order_id", orderId)
        orderDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (fromDeepLink) {
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addNextIntentWithParentStack(orderDetailIntent)
            stackBuilder.startActivities()
        } else {
            startActivity(orderDetailIntent)
        }
        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }

    /**
     * Unlike the extension function, this version also adds CLEAR_TOP, so an existing checkout in
     * the task is brought forward with the activities above it removed.
     */
    override fun launchCheckout(cartWasUpdated: Boolean) {
        if (this is CheckoutActivity) {
            ActivityCompat.finishAfterTransition(this)
        }
        val intent = Intent(this, CheckoutActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("checkout_cart_update", cartWasUpdated)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    override fun launchOrderHistory() {
        val intent = Intent(this, OrderHistoryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Every parameter is passed on as an extra. Here authenticate has no default value of its own.
     */
    override fun launchWebView(title: String, url: String?, content: String?, allowExternalLinks: Boolean, authenticate: Boolean) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("bundleArgWebViewTitle", title)
        intent.putExtra("bundleArgWebViewUrl", url)
        intent.putExtra("bundleArgWebViewContent", content)
        intent.putExtra("bundleArgWebViewAuthenticate", authenticate)
        intent.putExtra("bundleArgWebViewAllowExternalLinks", allowExternalLinks)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
