/*
 * Shows the login and sign-up entry screen: a self-scrolling three-page onboarding pager, buttons
 * that push login or sign-up onto the host's navigation manager, and a developer-tools button in
 * development builds. onAttach casts the host to BaseActivity; onViewCreated then wires the
 * buttons and pager and passes any deep link in the launch intent to DeepLinkService.
 * restartAutoScrolling returns the pager to the first page and starts a PropertyTimer, and button
 * taps and onDestroy stop that timer. updateActionBar, called from several lifecycle hooks, hides
 * the toolbar while this fragment is on top. Of the navigation overrides, only launchWebView does
 * anything.
 */
package com.dortavan.common.access

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lornelio.ruelala.core.util.UriParts
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts
import com.dortavan.common.activity.deeplink.DeepLinkService
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackAccessGateSelectedLogIn
import com.dortavan.common.analytics.trackAccessGateSelectedRegistration
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.HomeScreenNavigable
import com.dortavan.common.base.toolbar.hideToolbar
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.isToolbarVisible
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.pages.fragments.DeveloperSettingsFragment
import com.dortavan.common.util.PropertyTimer
import com.dortavan.common.widget.CustomFontButton

/**
 * The Login and Sign Up screen
 */
class AccessGateFragment : BaseFragment(), HomeScreenNavigable {
    /**
     * Set only by newInstance and passed on by the login and sign-up buttons, so reading it on an
     * instance built any other way throws UninitializedPropertyAccessException.
     */
    private lateinit var launcher: BaseIntentLauncher
    /**
     * Host activity cast in onAttach; it serves navigation and the launch intent, so it must not
     * be read before attach.
     */
    private lateinit var activity: BaseActivity
    /**
     * Drives pager auto-scrolling; startTimer starts it and stopAutoScrolling stops it.
     */
    private val propertyTimer = PropertyTimer()

    /**
     *  Onboarding pages; the pager shows one page per entry
     */
    enum class OnboardingData(var imageResourceId: Int, var labelResourceId: Int, var detailResourceId: Int) {
        // PagerAdapter takes its page count from these entries, so adding or removing one changes
        // the number of pages.
        One(R.drawable.access_gate_1, R.string.access_gate_label_1, R.string.access_gate_detail_1),
        Two(R.drawable.access_gate_2, R.string.access_gate_label_2, R.string.access_gate_detail_2),
        Three(R.drawable.access_gate_3, R.string.access_gate_label_3, R.string.access_gate_detail_3)
    }

    private inner class PagerAdapter(frag: AccessGateFragment) : FragmentStateAdapter(frag) {
        /**
         * Each page is built from its index alone, which runs from 0 to itemCount - 1.
         */
        override fun createFragment(index: Int): Fragment = OnboardingPageFragment.newInstance(index)
        override fun getItemCount(): Int = OnboardingData.values().size
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val result = inflater.inflate(R.layout.page_access_gate, container, false)

        makeViewTouchOpaque(result)

        return result
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The exception is rethrown with a message naming the required host type, so attaching to
        // any other activity fails here, not at a later use.
        try {
            activity = context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseActivity::class.java.canonicalName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These initializers reach their views through requireView, so they can only run once the
        // view exists, as it does here.
        initializeLoginButton()
        initializeSignUpButton()
        initializeDeveloperButton()
        initializeOnboardingPager()

        var deepLinkUri: UriParts? = null
        var deepLinkIntentUri: DeepLinkIntentParts? = null

        // Deep links are looked for only when the launch intent carries data; the handler runs
        // only if deepLinkParts yields a result, and deepLinkUri may still be null.
        if (activity.intent != null && activity.intent?.data != null) {
            deepLinkIntentUri = activity.intent?.deepLinkParts()
            deepLinkUri = activity.intent?.data?.uriParts()
            if (deepLinkIntentUri != null) {
                DeepLinkService.executeDeepLinkIfAvailable(deepLinkIntentUri, deepLinkUri, this@AccessGateFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Logs elapsed startup time under the access-gate key every time the fragment starts.
        PerformanceTracker.getInstance().logElapsedTime(Logger.ELAPSED_TRACKING_ACTION_STARTUP_ACCESS_GATE)

        CastleAnalyticsProvider.trackScreen(CastleAnalyticsProvider.Screen.AccessGate)
        AirshipScreenTracker.trackAccessGate()

        updateActionBar()
    }

    override fun onPause() {
        super.onPause()
        updateActionBar()
    }

    override fun onResume() {
        super.onResume()

        // Only the top fragment resets the toolbar and restarts scrolling, so a covered instance
        // does not start paging.
        if (activity.navigationManager.isThisTopFragment(this@AccessGateFragment)) {
            updateActionBar()
            restartAutoScrolling()
        }
    }

    /**
     * Called when the fragment is revealed again; unlike onResume, it restarts scrolling without
     * checking whether it is on top.
     */
    override fun onRevealed() {
        super.onRevealed()

        val screen = AnalyticsEvents.AnalyticsScreen.AccessGate.info
        tagAnalyticsScreen(screen)

        updateActionBar()
        restartAutoScrolling()
    }

    override fun onDestroy() {
        // The timer's callback reaches the view through cyclePager, so it is stopped before the
        // fragment is torn down.
        stopAutoScrolling()
        super.onDestroy()
    }

    override fun showLoading() {
        activity.navigationManager.pushWaitingFragment(true, false)
    }

    override fun hideLoading() {
        activity.navigationManager.popWaitingFragment()
    }

    /**
     * This callback and the ones below through navigateToSearchWithQuery have empty bodies, so
     * this fragment ignores such navigation requests.
     */
    override fun launchCheckout(cartWasUpdated: Boolean) {
    }

    override fun launchOrderHistory() {
    }

    override fun navigateToAccount() {
    }

    override fun navigateToBoutique(event: TopLevelEvent) {
    }

    override fun launchOrderDetail(fromDeepLink: Boolean, orderId: Long) {
    }

    override fun navigateToSection(sectionIndex: Int) {
    }

    override fun navigateToBrandsNav() {
    }

    override fun navigateToCatNav() {
    }

    override fun navigateToSearch() {
    }

    override fun navigateToSearchWithQuery(query: String) {

    }

    override fun launchWebView(title: String, url: String?, content: String?, allowExternalLinks: Boolean) {
        // Pops back to the top of the stack first, then has the activity show the web view with
        // the given title, url or content.
        activity.navigationManager.popToTopOfStack(true, true)
        activity.launchWebView(title, url, content, allowExternalLinks, true)
    }

    override fun processAttentiveDeepLink(url: String) {

    }

    private fun updateActionBar() {
        // The toolbar is hidden only when this fragment is on top and the toolbar is still
        // showing, so repeated calls from the lifecycle hooks do not hide it again.
        if (activity.navigationManager.isThisTopFragment(this@AccessGateFragment) && isToolbarVisible(mActivity)) {
            hideToolbar(requireActivity() as BaseActivity)
        }
    }

    private fun initializeLoginButton() {
        requireView().findViewById<CustomFontButton>(R.id.accessGateLogInButton).setOnClickListener {
            trackAccessGateSelectedLogIn()

            // Scrolling stops before the login screen covers the pager.
            stopAutoScrolling()

            // LoginFragment gets the launcher stored at creation; pushFragment's second argument
            // is 0 here and for sign-up, and 2 for developer settings.
            val logInFragment = LoginFragment.newInstance(launcher)
            activity.navigationManager.pushFragment(logInFragment, 0)
        }
    }

    private fun initializeSignUpButton() {
        requireView().findViewById<CustomFontButton>(R.id.accessGateSignUpButton).isActivated = true

        requireView().findViewById<CustomFontButton>(R.id.accessGateSignUpButton).setOnClickListener {
            trackAccessGateSelectedRegistration()

            stopAutoScrolling()

            val signUpFragment = SignUpFragment.newInstance(launcher)
            activity.navigationManager.pushFragment(signUpFragment, 0)
        }
    }

    private fun initializeDeveloperButton() {
        // developer tools are only available in development apps
        if (AppConfig.getInstance().isDevelopmentApp()) {
            requireView().findViewById<CustomFontButton>(R.id.accessGateDeveloperTools).setOnClickListener {
                // This screen keeps the toolbar hidden, so the custom action bar is set up again
                // before the settings screen is pushed.
                initializeCustomActionBar(mActivity)
                activity.navigationManager.pushFragment(DeveloperSettingsFragment(), 2)
            }
        } else {
            // In other builds the button is removed from the layout entirely.
            requireView().findViewById<CustomFontButton>(R.id.accessGateDeveloperTools).visibility = View.GONE
        }
    }

    private fun initializeOnboardingPager() {
        requireView().findViewById<ViewPager2>(R.id.accessGateViewPager).adapter = PagerAdapter(this@AccessGateFragment)

        // The empty configure lambda gives each tab no text or icon, so the TabLayout works only
        // as a page indicator kept in step with the pager.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.accessGateDotIndicator), requireView().findViewById<ViewPager2>(R.id.accessGateViewPager)
        ) { _: TabLayout.Tab, _: Int -> }.attach()
    }

    fun stopAutoScrolling() {
        propertyTimer.stop()
    }

    fun restartAutoScrolling() {
        // Stopping first ends the old schedule before the pager goes back to page 0 and a new
        // timer starts.
        stopAutoScrolling()
        setPagerNumber(0)
        startTimer()
    }

    fun startTimer() {
        // Each tick advances the pager by one page through cyclePager.
        propertyTimer.start(2500, 2500, null) {
            LogSafe.d(javaClass.simpleName, "PropertyTimer propertyChange")
            cyclePager()
        }
    }

    fun setPagerNumber(pagerNumber: Int) {
        requireView().findViewById<ViewPager2>(R.id.accessGateViewPager).currentItem = pagerNumber
    }

    fun cyclePager() {
        // With no adapter, itemCount is 0, so every tick resets the pager to page 0.
        val itemCount = requireView().findViewById<ViewPager2>(R.id.accessGateViewPager).adapter?.itemCount ?: 0

        val currentIndex = requireView().findViewById<ViewPager2>(R.id.accessGateViewPager).currentItem + 1

        // The pager wraps around: with 3 pages and the current page at 2, the next index is 3,
        // which is not below 3, so it returns to 0.
        if (currentIndex < itemCount) {
            requireView().findViewById<ViewPager2>(R.id.accessGateViewPager).currentItem = currentIndex
        } else {
            requireView().findViewById<ViewPager2>(R.id.accessGateViewPager).currentItem = 0
        }
    }

    companion object {
        /**
         * Use this factory instead of the constructor, because the launcher can only be supplied
         * here.
         */
        fun newInstance(launcher: BaseIntentLauncher): AccessGateFragment {
            val accessGateFragment = AccessGateFragment()
            accessGateFragment.launcher = launcher

            return accessGateFragment
        }
    }
}
