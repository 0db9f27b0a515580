/*
 * Shows the shared Store's site sections as tabs over a non-swipeable pager, one child page per
 * section, inside a host that must be a TopLevelEventsListEntryPointActivity. The view model
 * fetches the sections. On success the observer writes them into the store and posts
 * UpdateTopLevelEventsListEvent, which this fragment receives itself, having registered with
 * EventManager in onCreate, to build or refresh the adapter and tabs. On failure a retry fragment
 * is pushed, and its click requests the sections again. onRevealed starts the first fetch when the
 * view was created with no sections, and pageActivity, set in onAttach, is used by most later
 * callbacks.
 */
package com.elronor.android.pages.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.elronor.android.GiltApplication;
import com.elronor.android.R;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.activity.extensions.ActivityLaunchExtensionsKt;
import com.google.android.material.tabs.TabLayout;
import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.Logger;
import com.lornelio.ruelala.core.util.PerformanceTracker;
import com.lanvolix.ruelala.data.ApiResult;
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent;
import com.lanvolix.ruelala.data.store.NavigationSection;
import com.lanvolix.ruelala.data.store.Store;
import com.lanvolix.ruelala.data.store.StoreExtensionsKt;
import com.dortavan.common.analytics.AirshipScreenTracker;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.base.BaseFragment;
import com.dortavan.common.base.toolbar.MenuItems;
import com.dortavan.common.base.toolbar.ToolbarUtilKt;
import com.dortavan.common.event.BoutiquesMainBannerUpdatedEvent;
import com.dortavan.common.event.UpdateTopLevelEventsListEvent;
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider;
import com.dortavan.common.util.ResourceAccessKt;
import com.dortavan.common.viewmodel.TopLevelEventViewModel;
import com.dortavan.common.widget.RggViewPager;

import java.util.List;

public class TopLevelEventPagerFragment extends BaseFragment {

	private static final String TAG = TopLevelEventPagerFragment.class.getSimpleName();
	private View pageView;
	/**
	 * Assigned in onAttach; the observer, onResume, onRevealed and the page listener dereference
	 * it without a null check.
	 */
	TopLevelEventsListEntryPointActivity pageActivity;

	private TopLevelEventViewModel topLevelEventViewModel;
	/**
	 * Taken from the application instance when the fragment is constructed, so every instance
	 * shares the same section list.
	 */
	private Store store = GiltApplication.Companion.getInstance().getStore();

	/**
	 * Assigned in onCreateView; onRevealed and onEvent dereference it, so they rely on the view
	 * existing.
	 */
	RggViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		EventManager.register(this);
		// The observer is attached right away with this fragment as lifecycle owner, so results
		// that arrive later are delivered only while the fragment is alive.
		topLevelEventViewModel = ViewModelProviders.of(this).get(TopLevelEventViewModel.class);
		observeLiveData();
	}

	private void observeLiveData(){
		// Each emission pairs the result with a navigate flag; both branches pop the waiting
		// fragment pushed before the request.
		topLevelEventViewModel.observeNavigationSectionsLivaData().observe(this, p -> {
			ApiResult<List<NavigationSection>>  result = p.component1();
			boolean navigateToPush = p.component2();
			if (result instanceof ApiResult.Success) {
				pageActivity.navigationManager.popWaitingFragment();
				// The store is updated before the event is posted because onEvent reads section
				// counts and names from the store.
				store.update( ((ApiResult.Success<List<NavigationSection>> )result).getData());
				EventManager.post(new UpdateTopLevelEventsListEvent());
				// The flag is true only for the request from onRevealed; the stack is then rebuilt
				// with a fresh instance whose onCreateView finds sections already in the store.
				if (navigateToPush) {
					pageActivity.navigationManager.clearFragments();
					pageActivity.navigationManager.pushFragment(new TopLevelEventPagerFragment(), 4);
				}
			} else {
				pageActivity.navigationManager.popWaitingFragment();
				initializeRetryLayout();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// && binds tighter than ||, so this holds when this fragment is on top, or when a waiting
		// fragment is on top with exactly two fragments stacked, e.g. this fragment plus the
		// waiting fragment during the first fetch.
		if (pageActivity.navigationManager.isThisTopFragment(this) || pageActivity.navigationManager.getTopFragment() instanceof WaitingFragment
				&& pageActivity.navigationManager.getCountOfFragments() == 2) {
			pageActivity.getSupportActionBar().show();
			ToolbarUtilKt.updateActionBar(pageActivity, 0, null);
			ToolbarUtilKt.toggleBackButton(pageActivity, false);
			ToolbarUtilKt.showDefaultMenuItems(pageActivity);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Ends the active banner campaign's screen view, if there is one, before unregistering.
		if (null != pageActivity && pageActivity.getActiveBannerCampaign() != null) {
			pageActivity.getActiveBannerCampaign().screenViewEnded();
		}
		EventManager.unregister(this);
		super.onDestroy();

	}

	@Override
	public void onRevealed() {
		super.onRevealed();
		pageActivity.setBottomNavVisibility(true);
		ToolbarUtilKt.updateActionBar(pageActivity, 0, null);
		ToolbarUtilKt.toggleBackButton(pageActivity, false);
		ToolbarUtilKt.showDefaultMenuItems(pageActivity);
		tagSiteSection(viewPager.getCurrentItem());

		// A null adapter means onCreateView found no sections, so a fetch is started with
		// navigation forced.
		if (viewPager.getAdapter() == null) {
			pageActivity.navigationManager.pushWaitingFragment();
			updateTopLevelEventList(true);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		try {
			// Any other host type fails this cast, and the catch rethrows with a message naming
			// the required activity class.
			pageActivity = (TopLevelEventsListEntryPointActivity) activity;
			if (null != pageActivity) {
				ActionBar supportActionBar = pageActivity.getSupportActionBar();
				if (null != supportActionBar) {
					supportActionBar.show();
				}
			}
			// Preselects the first section on the activity when sections are already loaded.
			if (store.getSiteSections() != null && store.getSiteSections().size() > 0) {
				pageActivity.setSelectedSiteSection(store.getSiteSections().get(0));
			}
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be an instance of " + TopLevelEventsListEntryPointActivity.class.getCanonicalName());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean wasItemHandled = super.onOptionsItemSelected(item);
		// The base class gets first chance; only an unhandled cart item starts the cart timer,
		// tracks the tap and opens checkout.
		if (!wasItemHandled && item.getItemId() == MenuItems.MY_CART.getValue()) {
			PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_VIEW_CART);
			AnalyticsFunnelKt.trackCartTapped();
			ActivityLaunchExtensionsKt.launchCheckout(pageActivity, false);
			wasItemHandled = true;
		}
		return wasItemHandled;
	}

	public void onEvent(UpdateTopLevelEventsListEvent event) {
		try {
			// The adapter is created lazily on the first event after an empty start;
			// notifyDataSetChanged makes getCount reread the store, and the tabs are rebound to
			// the new titles.
			if (viewPager.getAdapter() == null) {
				initializeViewPager();
			}
			viewPager.getAdapter().notifyDataSetChanged();
			initializeTabs();
		} catch (Exception e) {
			LogSafe.e(TAG, e.getLocalizedMessage());
			// Any failure is logged and a fresh adapter is installed in place of the old one.
			viewPager.setAdapter(new StatePagerAdapter(getChildFragmentManager()));
		}
	}

	/**
	 * Reposts a banner update whenever international options change.
	 */
	public void onEvent(InternationalOptionsChangedEvent event) {
		//refresh the main banner when the country changes
		EventManager.post(new BoutiquesMainBannerUpdatedEvent());
	}

	void tagSiteSection(int position) {

		// Exceptions are caught and logged so an analytics failure does not break page selection
		// or reveal.
		try {
			String sectionName = getSiteSectionName(position);
			AnalyticsFunnelKt.tagSiteSectionView(sectionName);
			//routes this to Airship
			AirshipScreenTracker.INSTANCE.trackSiteSection(sectionName);
		} catch (Exception e) {
			LogSafe.e(TAG,  "error tagging site section" + e.getLocalizedMessage());
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	String getSiteSectionName(int position) {
		// A position past the end yields "UNKNOWN"; with 3 sections, position 3 is out of range.
		String sectionName = "UNKNOWN";
		if (position < store.getSiteSections().size()) {
			sectionName = store.getSiteSections().get(position).getDisplayName();
		}
		return sectionName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		pageView = inflater.inflate(R.layout.paged_top_level_events_list, container, false);
		makeViewTouchOpaque(pageView);
		viewPager = (RggViewPager) pageView.findViewById(R.id.boutiques_mail_pager);
		// With no sections, the pager is hidden and the tabs made invisible until onRevealed
		// fetches data.
		if (getNumberOfSiteSections() > 0) {
			initializeViewPager();
			initializeTabs();
		} else {
			initializeEmptyLayout();
		}
		return pageView;
	}

	private void initializeTabs() {
		final TabLayout tabLayout = ((TabLayout) pageView.findViewById(R.id.top_level_events_tab));
		// setupWithViewPager creates one tab per adapter page, labelled by getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.setTabTextColors(ResourceAccessKt.getResourceColor(R.color.siteSectionTabHeaderUnselectedTextColor),
				ResourceAccessKt.getResourceColor(R.color.white));
	}

	private void initializeViewPager() {
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new StatePagerAdapter(getChildFragmentManager()));
		// Swiping is off, so sections change only by tapping tabs.
		viewPager.setSwipeEnabled(false);
		// The start page is set before the listener is added, so it fires no onPageSelected; the
		// explicit tag at the end covers it.
		viewPager.setCurrentItem(StoreExtensionsKt.getBMPageIndex(store));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				Intent intent = pageActivity.getIntent();
				// The tap is tracked only when the launching intent has no data URI or its
				// processedExtra flag is true.
				if (null == intent.getData() || intent.getBooleanExtra("processedExtra", false)) {
					FirebaseAnalyticsProvider.INSTANCE.trackSiteSectionTapped(getSiteSectionName(position));
				}
				ToolbarUtilKt.showDefaultMenuItems(pageActivity);
				pageActivity.setSelectedSiteSection(store.getSiteSections().get(position));
				tagSiteSection(position);
			}
		});
		tagSiteSection(StoreExtensionsKt.getBMPageIndex(store));
	}

	/**
	 * Public entry point that shows the same retry screen the observer shows on failure.
	 */
	public void showRetryLayout() {
		initializeRetryLayout();
	}

	private void initializeEmptyLayout() {
		viewPager.setVisibility(View.GONE);
		TabLayout tabs = (TabLayout) pageView.findViewById(R.id.top_level_events_tab);
		if (tabs != null) {
			tabs.setVisibility(View.INVISIBLE);
		}
	}

	private void initializeRetryLayout() {
		TabLayout tabs = (TabLayout) pageView.findViewById(R.id.top_level_events_tab);
		// Skips pushing when a retry fragment is already on top, so retries do not stack.
		if (!(pageActivity.navigationManager.getTopFragment() instanceof RetryPageFragment)) {
			RetryPageFragment retry = new RetryPageFragment();
			// The click swaps retry for waiting, restores pager and tabs, and refetches without
			// forced navigation, so success only refreshes in place.
			retry.setOnClickListener(v -> {
				pageActivity.navigationManager.popRetryFragment();
				pageActivity.navigationManager.pushWaitingFragment();
				viewPager.setVisibility(View.VISIBLE);
				tabs.setVisibility(View.VISIBLE);
				updateTopLevelEventList();
			});
			pageActivity.navigationManager.pushFragment(retry, 4);
		}
	}

	int getNumberOfSiteSections() {
		// A null list counts as zero, so both onCreateView and the adapter treat missing sections
		// as empty.
		int siteSections = 0;
		if (store.getSiteSections() != null) {
			siteSections = store.getSiteSections().size();
		}
		return siteSections;
	}

	void updateTopLevelEventList() {
		refreshSiteSectionsAndBoutiques(false);
	}

	void updateTopLevelEventList(boolean forceNavigate) {
		refreshSiteSectionsAndBoutiques(forceNavigate);
	}

	private void refreshSiteSectionsAndBoutiques(boolean navigate) {
			topLevelEventViewModel.requestSiteSections(navigate);
	}

	/**
	 * Page i is a TopLevelEventPageFragment for section index i; count and titles are read live
	 * from the store, so notifyDataSetChanged picks up store updates.
	 */
	private class StatePagerAdapter extends FragmentStatePagerAdapter {

		StatePagerAdapter(final FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {

			return TopLevelEventPageFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return getNumberOfSiteSections();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles are the section display names in upper case.
			return store.getSiteSections().get(position).getDisplayName().toUpperCase();
		}
	}
}
