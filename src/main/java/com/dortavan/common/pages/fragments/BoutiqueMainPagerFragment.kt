/*
 * Shows one tab and one pager page for each site section held in the shared store, and keeps the
 * store's selected section and the analytics tags in step with the visible page. When sections
 * already exist as the view is created, it builds the pager and tabs at once; otherwise it hides
 * them. A view-model request refreshes the sections, and its LiveData result updates the store and
 * posts UpdateTopLevelEventsListEvent. This fragment receives that event through EventManager and
 * rebuilds or refreshes the adapter and tabs. A failed request pushes a retry fragment, whose
 * click requests again; event registration lasts from onCreate until onDestroy.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager

import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.event.InternationalInformationChangedEvent
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent
import com.lanvolix.ruelala.data.store.Store
import com.lanvolix.ruelala.data.store.getBMPageIndex
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.StableDiscoveryType
import com.dortavan.common.analytics.tagSiteSectionView
import com.dortavan.common.analytics.trackCartTapped
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.toggleBackButton
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.databinding.PageBoutiqueMainLayoutBinding
import com.dortavan.common.event.BoutiquesMainBannerUpdatedEvent
import com.dortavan.common.event.UpdateTopLevelEventsListEvent
import com.dortavan.common.lib.views.CustomViewTabLayout
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.viewmodel.TopLevelEventViewModel
import com.dortavan.common.widget.RggViewPager
import com.elronor.android.pages.fragments.RetryPageFragment

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

@AndroidEntryPoint
class BoutiqueMainPagerFragment : Hilt_BoutiqueMainPagerFragment() {

  private lateinit var binding: PageBoutiqueMainLayoutBinding

  /**
   * Read once when the fragment is constructed; page count, titles and the selected section all
   * come from this store's siteSections.
   */
  private val store: Store = BaseApplication.getInstance().store

  private val topLevelEventViewModel: TopLevelEventViewModel by viewModels()

  val viewPager: RggViewPager
    get() = binding.boutiquesMailPager

  /**
   * Set in onAttach; every use is null-safe, so navigation and toolbar calls do nothing before
   * attach.
   */
  private var pageActivity: BaseActivity? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    EventManager.register(this)
    observeLiveData()
  }

  private fun observeLiveData() {
    // This fragment is the lifecycle owner here, so this observer stays attached as long as this
    // fragment rather than its view.
    topLevelEventViewModel.observeNavigationSectionsLivaData().observe(this) {
      // The emitted pair holds the API result first and a login flag second.
      val response = it.first
      val isUserLogin = it.second
      if (response is ApiResult.Success) {
        // Both branches pop the waiting fragment first, undoing the push made in onViewCreated or
        // by the retry click.
        pageActivity?.navigationManager?.popWaitingFragment()
        store.update(response.data)
        DiscoverySessionManager.clearStableSessionOfType(StableDiscoveryType.Carousel)
        // Posting this makes onEvent(UpdateTopLevelEventsListEvent) below rebuild or refresh the
        // pager from the updated store.
        EventManager.post(UpdateTopLevelEventsListEvent())
        if (isUserLogin) {
          // After a login, the navigation stack is cleared and a fresh instance of this fragment
          // is pushed in place of this one.
          pageActivity?.navigationManager?.clearFragments()
          pageActivity?.navigationManager?.pushFragment(BoutiqueMainPagerFragment(), 4)
        }
      } else {
        pageActivity?.navigationManager?.popWaitingFragment()
        initializeRetryLayout()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Because && binds tighter than ||, the toolbar is reset when this fragment is on top, or when
    // the top fragment is a BaseFragment and exactly two fragments are stacked.
    if (pageActivity?.navigationManager?.isThisTopFragment(this) == true || pageActivity?.navigationManager?.topFragment is BaseFragment
      && pageActivity?.navigationManager?.countOfFragments == 2
    ) {
      pageActivity?.supportActionBar?.show()
      pageActivity?.let { updateActionBar(it, 0, null) }
      pageActivity?.let { toggleBackButton(it, false) }
      pageActivity?.let { showDefaultMenuItems(it) }
    }
  }

  override fun onDestroy() {
    // The banner screen view is ended before unregistering, while pageActivity is still set.
    pageActivity?.activeBannerCampaign?.screenViewEnded()
    EventManager.unregister(this)
    super.onDestroy()
  }

  override fun onRevealed() {
    super.onRevealed()
    pageActivity?.setBottomNavVisibility(true)
    pageActivity?.let { updateActionBar(it, 0, null) }
    pageActivity?.let { toggleBackButton(it, false) }
    pageActivity?.let { showDefaultMenuItems(it) }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      pageActivity = context as BaseActivity
      pageActivity?.supportActionBar?.show()
      // Defaults the selection to the first section, so one is set before any onPageSelected call;
      // a null or empty list leaves it unchanged.
      if (store.siteSections != null && store.siteSections.size > 0) {
        pageActivity?.selectedSiteSection = store.siteSections[0]
      }
    } catch (e: ClassCastException) {
      // Rethrown with a message naming the context, so a host that is not a BaseActivity fails at
      // attach time.
      throw ClassCastException("$context must be an instance of ${BaseActivity::class.java.canonicalName}")
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The cart item is handled here only if super did not already handle it; returning true marks
    // the tap as consumed.
    var handled = super.onOptionsItemSelected(item)
    if (!handled && item.itemId == MenuItems.MY_CART.value) {
      PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_VIEW_CART)
      trackCartTapped()
      handled = true
    }

    return handled
  }

  @SuppressWarnings("unused")
  fun onEvent(updateTopLevelEvents: UpdateTopLevelEventsListEvent) {
    try {
      // With no adapter yet, the pager is built first; after that the adapter is set, so the
      // notify below runs in both cases and rereads count and titles from the store.
      if (viewPager.adapter == null) {
        initializeViewPager()
      }

      if (viewPager.adapter != null) {
        viewPager.adapter?.notifyDataSetChanged()
      }

      // Tabs are set up again so their titles follow the new sections.
      initializeTabs()
    } catch (exception: Exception) {
      LogSafe.e(TAG, exception.localizedMessage)
      // On any failure, a fresh adapter is installed so the pager still reflects the store's
      // current sections.
      viewPager.adapter = StatePagerAdapter(childFragmentManager)
    }
  }

  @SuppressWarnings("unused")
  fun onEvent(event: InternationalOptionsChangedEvent) {
    // Both international-change events only repost a banner update for other listeners.
    EventManager.post(BoutiquesMainBannerUpdatedEvent())
  }

  @SuppressWarnings("unused")
  fun onEvent(event: InternationalInformationChangedEvent) {
    EventManager.post(BoutiquesMainBannerUpdatedEvent())
  }

  private fun tagSiteSection(pageNumber: Int) {
    try {
      val name = getSiteSectionName(pageNumber)
      tagSiteSectionView(name)
      AirshipScreenTracker.trackSiteSection(name)
    } catch (exception: Exception) {
      // Errors from name lookup or either tracker are logged, not rethrown, so tagging never
      // interrupts page setup or selection.
      LogSafe.e(TAG, "error tagging site section" + exception.localizedMessage)
    }
  }

  private fun getSiteSectionName(pageNumber: Int): String {
    var siteSectionName = "UNKNOWN"
    // An index at or past the end, for example 3 with three sections, yields "UNKNOWN".
    if (pageNumber < store.siteSections.size) {
      val navigationSection = store.siteSections[pageNumber]
      siteSectionName = navigationSection.displayName
    }
    return siteSectionName
  }

  /**
   * A null section list counts as zero, which drives both the adapter's page count and the
   * empty-layout choice in onViewCreated.
   */
  private val numberOfSiteSections: Int
    get() = if (store.siteSections != null) {
      store.siteSections.size
    } else {
      0
    }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = PageBoutiqueMainLayoutBinding.inflate(inflater)
    // The divider under the tabs is hidden only when isRuelalaApp is true.
    if (BaseApplication.getInstance().isRuelalaApp) {
      binding.topLevelEventsHorizontalLine.visibility = View.GONE
    } else {
      binding.topLevelEventsHorizontalLine.visibility = View.VISIBLE
    }
    makeViewTouchOpaque(binding.root)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // With zero sections, only the empty layout is shown and no refresh is requested here.
    if (numberOfSiteSections > 0) {
      initializeViewPager()
      initializeTabs()
      if (viewPager.adapter == null) {
        pageActivity?.navigationManager?.pushWaitingFragment()
        updateTopLevelEventList(true)
      }
    } else {
      initializeEmptyLayout()
    }
  }

  private fun initializeTabs() {
    // Tab titles come from the adapter's getPageTitle, so the adapter must be set before this
    // call.
    binding.topLevelEventsTab.setupWithViewPager(viewPager)
    (binding.topLevelEventsTab as CustomViewTabLayout).addViews()
    binding.topLevelEventsTab.visibility = View.VISIBLE
    // Tags the page index stored in the store, matching the page that initializeViewPager
    // selected.
    tagSiteSection(store.getBMPageIndex())
  }

  private fun initializeViewPager() {
    viewPager.visibility = View.VISIBLE
    viewPager.adapter = StatePagerAdapter(childFragmentManager)
    viewPager.setSwipeEnabled(false)
    // The starting page is set before the listener is attached, so this initial selection does not
    // fire onPageSelected; the first site-section tag comes from initializeTabs instead.
    viewPager.currentItem = store.getBMPageIndex()
    viewPager.addOnPageChangeListener(
      object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {
          // NOOP
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
          // NOOP
        }

        override fun onPageSelected(pageNumber: Int) {
          // Don't track site section tap if user is being directed to site section page because of a deep link.
          val intent = pageActivity?.intent
          // Taps are tracked when the launch intent has no data URI or has processedExtra set to
          // true; an intent with a data URI and no such flag skips tracking.
          if (intent != null && (intent.data == null || intent.getBooleanExtra("processedExtra", false))) {
            FirebaseAnalyticsProvider.trackSiteSectionTapped(getSiteSectionName(pageNumber))
          }
          pageActivity?.let { showDefaultMenuItems(it) }
          // Keeps the activity's selected section in step with the visible page; pageNumber comes
          // from the pager and is below getCount.
          pageActivity?.selectedSiteSection = store.siteSections[pageNumber]
          tagSiteSection(pageNumber)
        }
      }
    )
  }

  /**
   * Public entry point that lets other code show the same retry screen used after a failed
   * request.
   */
  fun showRetryLayout() {
    initializeRetryLayout()
  }

  private fun initializeEmptyLayout() {
    viewPager.visibility = View.GONE
    binding.topLevelEventsTab.visibility = View.INVISIBLE
  }

  private fun initializeRetryLayout() {
    val topLevelTabs: View = binding.topLevelEventsTab
    // Add the retry fragment unless it is already on top.
    if (pageActivity?.navigationManager?.topFragment !is RetryPageFragment) {
      val fragment = RetryPageFragment()
      fragment.setOnClickListener {
        pageActivity?.navigationManager?.popRetryFragment()
        pageActivity?.navigationManager?.pushWaitingFragment()
        // Visibility is restored because initializeEmptyLayout may have hidden the pager and tabs.
        viewPager.visibility = View.VISIBLE
        topLevelTabs.visibility = View.VISIBLE
        // This overload requests at once, without the member check that the boolean overload
        // applies.
        updateTopLevelEventList()
      }
      pageActivity?.navigationManager?.pushFragment(fragment, 4)
    }
  }

  private fun updateTopLevelEventList() {
    refreshSiteSectionsAndBoutiques(false)
  }

  private fun updateTopLevelEventList(reloadOnCompletion: Boolean) {
    // With no member, nothing is requested.
    if (BaseApplication.member != null) {
      refreshSiteSectionsAndBoutiques(reloadOnCompletion)
    }
  }

  private fun refreshSiteSectionsAndBoutiques(reloadOnCompletion: Boolean) {
    // The result arrives through the LiveData observed in observeLiveData, not as a return value.
    topLevelEventViewModel.requestSiteSections(reloadOnCompletion)
  }

  /**
   * Count and titles are read from the store on every call, so notifyDataSetChanged picks up
   * changed sections without rebuilding the adapter.
   */
  private inner class StatePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(index: Int): Fragment {
      // Each page is a BoutiqueMainPageFragment created for its section index.
      return BoutiqueMainPageFragment().newInstance(index)
    }

    override fun getCount(): Int {
      return numberOfSiteSections
    }

    override fun getPageTitle(index: Int): CharSequence? {
      val displayName = store.siteSections[index].displayName
      // Titles are upper-cased with the default locale, for example "Women" becomes "WOMEN".
      return displayName.uppercase(Locale.getDefault())
    }
  }

  companion object {
    private const val TAG = "BoutiqueMainPagerFragment"

    private const val topLevelEventListRefreshInMinutes = 5
  }
}
