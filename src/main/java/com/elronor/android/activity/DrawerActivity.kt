/*
 * Hosts the app's screens behind a bottom navigation bar and an options menu with a bag count
 * badge. onCreate sets the layout, action bar and bottom navigation and registers with
 * EventManager; onDestroy unregisters it. Cart count events and menu creation both refresh the
 * badge. Bottom navigation taps become DrawerItem values passed to the open onDrawerItemSelected.
 * Back presses are routed by the type of navigationManager's top fragment before falling back to
 * its own back handling.
 */
package com.elronor.android.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.activity.extensions.DrawerItem
import com.elronor.android.pages.fragments.AccountPageFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.event.CartCountUpdatedEvent
import com.dortavan.common.analytics.trackPanelNavigationItemSelection
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.updateTitle
import com.dortavan.common.pages.fragments.BrandAZPageFragment
import com.dortavan.common.pages.fragments.DeveloperSettingsFragment
import com.dortavan.common.pages.fragments.SearchViewFragment
import com.dortavan.common.pages.fragments.WebViewPageFragment
import com.dortavan.common.util.brandsTabEnabled

open class DrawerActivity : BaseGiltActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The inflated menu is kept in the inherited menu field before refreshBagCountBadge runs,
        // and onEvent refreshes the badge again on each cart count change.
        this.menu = menu
        menuInflater.inflate(R.menu.rgg_menu, menu)
        refreshBagCountBadge()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return

        setContentView(R.layout.main)
        val drawerNavItems = ArrayList<DrawerItem>()
        drawerNavItems.addAll(DrawerItem.values())

        initializeCustomActionBar()
        EventManager.register(this)
        initializeBottomNav()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = super.onOptionsItemSelected(item)
        // Only items the base class left unhandled reach the home and close cases; home is treated
        // like the system back button.
        if (!result) {
            when {
                android.R.id.home == item.itemId -> {
                    onBackPressed()
                    result = true
                }
                R.id.menu_close == item.itemId -> navigationManager.popToTopOfStack(true, 4)
            }
        }
        return result
    }

    override fun onBackPressed() {
        val top = navigationManager.topFragment
        when (top) {
            is WebViewPageFragment -> {
                // A web page steps back through its own history first; the fragment is left only
                // when there is no earlier page.
                if (!top.webViewGoBackIfPossible()) {
                    navigationManager.onBackPressed()
                }
            }
            is SearchViewFragment -> {
                // The search fragment handles its own back state before it is popped.
                top.handleBackPressed()
                navigationManager.popFragment(true, 5)
            }
            is AccountPageFragment -> {
                // On the account page, back only makes the bottom bar visible again, and no
                // fragment is popped.
                setBottomNavVisibility(true)
            }
            else -> {
                if (AppConfig.getInstance().isDevelopmentApp && top is DeveloperSettingsFragment) {
                    navigationManager.onBackPressed()

                    // A title saved in toolbarTitle is put back once developer settings is no
                    // longer on top, then cleared so it is restored a single time.
                    if (toolbarTitle != null && navigationManager.topFragment !is DeveloperSettingsFragment) {
                        updateTitle(toolbarTitle!!)
                        toolbarTitle = null
                    }

                } else if (top is BrandAZPageFragment) {
                    // The brand list is popped only when goToPreviousFragment returns true.
                    if (top.goToPreviousFragment()) {
                        navigationManager.popFragment(true, 5)
                    }
                } else {
                    navigationManager.onBackPressed()
                }
            }
        }
    }

    override fun showBottomNavVisibility(visible: Boolean) {
        setBottomNavVisibility(visible)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun onEvent(event: CartCountUpdatedEvent) {
        refreshBagCountBadge()
    }

    /**
     * Returns false, which tells BottomNavigationView not to show the tapped tab as selected; this
     * version only records analytics and logs, and an override that navigates can return true to
     * keep the tab highlighted.
     */
    open fun onDrawerItemSelected(item: DrawerItem): Boolean {
        trackPanelNavigationItemSelection(item.displayName, item.firebaseTabName)
        LogSafe.d(javaClass.simpleName, "onDrawerItemSelected: ${item.firebaseTabName}")
        return false
    }

    fun setSelectedBottomNavButton(drawerItem: DrawerItem) {
        // Setting selectedItemId acts like a tap on that tab, so the listener from
        // initializeBottomNav runs for it.
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = drawerItem.itemId
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
        addDelegateOfType(7)
        addDelegateOfType(8)
    }

    private fun initializeBottomNav() {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Menu ids map one to one onto DrawerItem values; any other id returns false and is not
        // selected.
        bottomNav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.bottom_navigation_account -> onDrawerItemSelected(DrawerItem.ACCOUNT)
                R.id.bottom_navigation_boutiques -> onDrawerItemSelected(DrawerItem.BOUTIQUES)
                R.id.bottom_navigation_brands -> onDrawerItemSelected(DrawerItem.BRANDS)
                R.id.bottom_navigation_search -> onDrawerItemSelected(DrawerItem.SEARCH)
                else -> false
            }
        }

        // The brands tab is dropped from the menu when brandsTabEnabled() is false.
        if (!brandsTabEnabled()) {
            bottomNav.menu.removeItem(DrawerItem.BRANDS.itemId)
        }
    }

    override fun setBottomNavVisibility(visibility: Boolean) {
        // INVISIBLE alone would keep the bar's space, so the height is also set to 0 when hidden
        // and back to WRAP_CONTENT when shown.
        findViewById<View>(R.id.bottom_navigation_view).visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).layoutParams.height =
            if (visibility) ViewGroup.LayoutParams.WRAP_CONTENT else 0
    }
}
