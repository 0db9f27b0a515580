/*
 * Shows one section page of top-level boutiques in a vertical RecyclerView, taking the events from
 * the shared Store by the section index passed in as the "position" argument. Bus events
 * registered in onViewCreated refresh the list or the credit/shipping banner until onDestroyView
 * unregisters them. Adapter callbacks come back here: boutique clicks go through selectEvent,
 * which picks a destination by container type and records a DiscoverySession for analytics.
 * Carousel product and child door clicks first fetch data through view models or the DataLayer,
 * then push the next screen. Nearly every method uses pageActivity, so onAttach must have run
 * first.
 */
package com.elronor.android.pages.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elronor.android.R;
import com.elronor.android.activity.DrawerActivity;
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity;
import com.elronor.android.activity.extensions.ActivityLaunchExtensionsKt;
import com.elronor.android.activity.extensions.DrawerItem;
import com.elronor.android.lib.utils.ProductLauncher;
import com.lornelio.ruelala.core.event.EventManager;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.Logger;
import com.lornelio.ruelala.core.util.PerformanceTracker;
import com.lornelio.ruelala.core.util.UriParts;
import com.lanvolix.ruelala.data.ApiResult;
import com.lanvolix.ruelala.data.DataLayer;
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent;
import com.lanvolix.ruelala.data.model.member.Member;
import com.lanvolix.ruelala.data.model.product.Product;
import com.lanvolix.ruelala.data.model.search.SearchActionSource;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;
import com.lanvolix.ruelala.data.remote.SchedulerTransformer;
import com.lanvolix.ruelala.data.remote.request.GetProductGroupsRequest;
import com.lanvolix.ruelala.data.store.BaseEvent;
import com.lanvolix.ruelala.data.store.ChildEvent;
import com.lanvolix.ruelala.data.store.NavigationSection;
import com.lanvolix.ruelala.data.store.Store;
import com.lanvolix.ruelala.data.store.TopLevelEvent;
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts;
import com.dortavan.common.activity.deeplink.DeepLinkService;
import com.dortavan.common.activity.deeplink.DeepLinkServiceKt;
import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.analytics.DiscoverySession;
import com.dortavan.common.analytics.DiscoverySessionManager;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.base.BaseFragment;
import com.dortavan.common.base.HomeScreenNavigable;
import com.dortavan.common.event.AccountInfoRefreshedEvent;
import com.dortavan.common.event.BoutiquesMainBannerUpdatedEvent;
import com.dortavan.common.event.UpdateTopLevelEventsListEvent;
import com.dortavan.common.lib.attentive.AttentiveWebView;
import com.dortavan.common.lib.evergage.campaigns.BannerCampaign;
import com.dortavan.common.lib.evergage.campaigns.DomesticBannerCampaign;
import com.dortavan.common.lib.evergage.campaigns.InternationalBannerCampaign;
import com.dortavan.common.model.ProductListLaunchParams;
import com.dortavan.common.model.analytics.DiscoveryType;
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider;
import com.dortavan.common.pages.boutiques.BoutiqueMainAdapter;
import com.dortavan.common.pages.boutiques.BoutiqueMainListener;
import com.dortavan.common.pages.boutiques.ShippingType;
import com.dortavan.common.util.ResourceAccessKt;
import com.dortavan.common.util.SnackbarUtil;
import com.dortavan.common.viewmodel.CatalogProductsListViewModel;
import com.dortavan.common.viewmodel.product.ProductDetailViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Acts as the adapter's BoutiqueMainListener and is also handed to DeepLinkService and
 * AttentiveWebView, so the navigate and launch methods below serve both clicks and deep links.
 */
public class TopLevelEventPageFragment extends BaseFragment implements BoutiqueMainListener, HomeScreenNavigable {
  private static final String TAG = "TopLevelEventPageFragment";

  /**
   * Set in onAttach and used by nearly every other method for navigation, intents and the banner
   * campaign.
   */
  DrawerActivity pageActivity;
  /**
   * Replaced as a whole by updateTopLevelEventsForPage rather than edited in place. Its size is
   * sent to analytics as the screen count.
   */
  private List<TopLevelEvent> boutiques = new ArrayList<>();
  /**
   * Both read from the application singleton when the fragment is constructed. The member is
   * passed to every adapter built here.
   */
  private Store store = BaseApplication.Companion.getInstance().getStore();
  private Member member = BaseApplication.Companion.getMember();
  /**
   * Section index read from the arguments in onViewCreated; page 0 is the only page that handles
   * deep links.
   */
  private int pageNumber;
  private RecyclerView mBoutiquesMainRecyclerView;
  private BoutiqueMainAdapter mBoutiqueAdapter;

  private CatalogProductsListViewModel mCatalogProductsListViewModel;
  private ProductDetailViewModel mProductDetailsViewModel;

  /**
   * Stores the index under "position", the key onViewCreated reads back. Fragment arguments are
   * restored by the framework when the fragment is recreated.
   */
  public static TopLevelEventPageFragment newInstance(int pageNumber) {
    TopLevelEventPageFragment fragment = new TopLevelEventPageFragment();
    Bundle args = new Bundle();
    args.putInt("position", pageNumber);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Passes false as isCountrySelection. InternationalOptionsChangedEvent passes true.
   */
  public void onEvent(UpdateTopLevelEventsListEvent event) {
    updateEvents(false);
  }

  public void onEvent(AccountInfoRefreshedEvent event) {
    updateBannerView();
  }

  public void onEvent(BoutiquesMainBannerUpdatedEvent event) {
    updateBannerView();
  }

  /**
   * Reloads with isCountrySelection true, then passes false to the adapter's guaranteed delivery
   * banner.
   */
  public void onEvent(InternationalOptionsChangedEvent event) {
    updateEvents(true);
    mBoutiqueAdapter.updateGuaranteedDeliveryBanner(false);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A context that is not a DrawerActivity is rethrown with a message naming the required
      // class.
      pageActivity = (DrawerActivity) context;
    } catch (ClassCastException cce) {
      throw new ClassCastException(context.toString() + " must be an instance of " + DrawerActivity.class.getCanonicalName());
    }
  }

  /**
   * Picks the banner type. A DomesticBannerCampaign is wrapped in DomesticShipping, and any other
   * non-null campaign is cast to InternationalBannerCampaign. No campaign gives a default
   * DomesticShipping. Nothing changes while pageActivity is null.
   */
  private void updateBannerView() {
    TopLevelEventsListEntryPointActivity activity = (TopLevelEventsListEntryPointActivity) pageActivity;
    if (activity != null) {
      BannerCampaign bannerCampaign = activity.getActiveBannerCampaign();
      if (bannerCampaign != null) {
        if (bannerCampaign instanceof DomesticBannerCampaign) {
          mBoutiqueAdapter.updateCreditShippingBanner(new ShippingType.DomesticShipping((DomesticBannerCampaign)
           bannerCampaign));
        } else {
          mBoutiqueAdapter.updateCreditShippingBanner(new ShippingType.InternationalShipping(
          (InternationalBannerCampaign) bannerCampaign));
        }
      } else {
        mBoutiqueAdapter.updateCreditShippingBanner(new ShippingType.DomesticShipping());
      }
    }
  }

  /**
   * Re-reads the section from the Store and pushes it into the adapter.
   */
  private void updateEvents(boolean isCountrySelection) {
    updateTopLevelEventsForPage();
    try {
      mBoutiqueAdapter.updateData(boutiques, isCountrySelection);
    } catch (Exception e) {
      // If the update throws, a fresh adapter is built with the same arguments as in
      // onViewCreated, attached, and given the data again. This retry sits outside the try, so a
      // second failure propagates. The rebuilt adapter starts with the default domestic banner.
      LogSafe.e(TAG, e.getLocalizedMessage());
      //Reset adapter and its data
      mBoutiqueAdapter =  new BoutiqueMainAdapter(member,
              R.drawable.loader_top_level_event,
              new ShippingType.DomesticShipping(), false, this);
      mBoutiquesMainRecyclerView.setAdapter(mBoutiqueAdapter);
      mBoutiqueAdapter.updateData(boutiques, isCountrySelection);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs the startup elapsed time on every resume, not only the first.
    PerformanceTracker.getInstance().logElapsedTime(Logger.ELAPSED_TRACKING_ACTION_STARTUP_BOUTIQUES_MAIN);
  }

  private void updateTopLevelEventsForPage() {
    // Points boutiques at whatever list the Store returns for pageNumber. The adapter sees it only
    // after updateData.
    boutiques = store.getBoutiquesForSection(pageNumber);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.page_top_level_event_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Get the page # from args
    pageNumber = getArguments() != null ? getArguments().getInt("position") : 0;

    updateTopLevelEventsForPage();
    // Initialize view items
    mBoutiquesMainRecyclerView = view.findViewById(R.id.boutiques_main_list_view);
    // The layout manager and adapter are set before updateData, so the first list is bound as soon
    // as it arrives.
    mBoutiquesMainRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    mBoutiqueAdapter = new BoutiqueMainAdapter(member, R.drawable.loader_top_level_event, new ShippingType.DomesticShipping(), false, this);
    mBoutiquesMainRecyclerView.setAdapter(mBoutiqueAdapter);

    mBoutiqueAdapter.updateData(boutiques, true);

    // If this is the launcher page (section 0), check for any deep links to launch items.
    if (pageNumber == 0 && pageActivity.getIntent() != null && pageActivity.getIntent().getData() != null) {
      final DeepLinkIntentParts intentParts = DeepLinkServiceKt.deepLinkParts(pageActivity.getIntent());
      final UriParts uriParts = DeepLinkServiceKt.uriParts(pageActivity.getIntent().getData());
      DeepLinkService.INSTANCE.executeDeepLinkIfAvailable(intentParts, uriParts, this);
    }
    // Registered only after the adapter exists, because the bus handlers call mBoutiqueAdapter. It
    // is unregistered in onDestroyView.
    EventManager.register(this);
    // Scoped to this fragment, so both view models outlive configuration changes while the
    // fragment lives.
    mCatalogProductsListViewModel = ViewModelProviders.of(this).get(CatalogProductsListViewModel.class);
    mProductDetailsViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
    updateTopLevelEventsForPage();
    updateBannerView();
    // Must follow the view model setup above, since observeLiveData subscribes to both of them.
    observeLiveData();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventManager.unregister(this);
  }

  @Override
  public void navigateToSection(int sectionIndex) {
    // Returns to the root screen first. Only if the top fragment is then the pager does it switch
    // to the requested tab; otherwise only the pop happens.
    pageActivity.navigationManager.popToTopOfStack(true, true);
    Fragment topFragment = pageActivity.navigationManager.getTopFragment();
    if (topFragment instanceof TopLevelEventPagerFragment) {
      TopLevelEventPagerFragment topLevelEventPagerFragment = (TopLevelEventPagerFragment) topFragment;
      topLevelEventPagerFragment.getViewPager().setCurrentItem(sectionIndex);
    }
  }

  // Navigate to the given boutique after returning to the top of the stack.
  @Override
  public void navigateToBoutique(TopLevelEvent topLevelEvent) {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    selectEvent(topLevelEvent);
  }

  @Override
  public void navigateToAccount() {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    pageActivity.setSelectedBottomNavButton(DrawerItem.ACCOUNT);
  }

  @Override
  public void navigateToSearch() {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    pageActivity.setSelectedBottomNavButton(DrawerItem.SEARCH);
  }

  @Override
  public void navigateToSearchWithQuery(String query) {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    pageActivity.setSelectedBottomNavButton(DrawerItem.SEARCH);
    pushSearchListPageFragment(query);
  }

  @Override
  public void navigateToCatNav() {
    // Unlike navigateToSearch, this does not pop the stack; it only selects the SEARCH tab.
    pageActivity.setSelectedBottomNavButton(DrawerItem.SEARCH);
  }

  @Override
  public void navigateToBrandsNav() {
    pageActivity.setSelectedBottomNavButton(DrawerItem.BRANDS);
  }

  @Override
  public void launchOrderDetail(boolean isShipment, long orderId) {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    ActivityLaunchExtensionsKt.launchOrderDetail(pageActivity, isShipment, orderId);
  }

  @Override
  public void launchCheckout(boolean isNeedsAddress) {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    ActivityLaunchExtensionsKt.launchCheckout(pageActivity, isNeedsAddress);
  }

  @Override
  public void launchOrderHistory() {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    ActivityLaunchExtensionsKt.launchOrderHistory(pageActivity);
  }

  @Override
  public void launchWebView(String title, String url, String screenName, boolean contentOwnedByARG) {
    pageActivity.navigationManager.popToTopOfStack(true, true);
    ActivityLaunchExtensionsKt.launchWebView(pageActivity, title, url, screenName, contentOwnedByARG, false);
  }

  private void pushSearchListPageFragment(String query) {
    // Clears the discovery session so the search is not credited to an earlier boutique visit.
    DiscoverySessionManager.INSTANCE.clearSession();
    TopLevelEventsListEntryPointActivity activity = (TopLevelEventsListEntryPointActivity) pageActivity;
    activity.hideBorderfreeWelcomeMat();

    ProductListLaunchParams plpParams = new ProductListLaunchParams(3);
    plpParams.setSearchQuery(query);
    plpParams.setSearchActionSource(SearchActionSource.NewSearch);

    pageActivity.navigationManager.pushPLPFragment(plpParams);
  }

  /**
   * position is zero-based, so the card at index 0 is reported as 1. selectEvent sets the session
   * first, so tracking uses that new session. A closed sale returns early, so the earlier session,
   * if any, is used.
   */
  private void selectEventAndTrackCardClick(TopLevelEvent event, int position, int screenCount, NavigationSection siteSection) {
    selectEvent(event);
    if (DiscoverySessionManager.INSTANCE.getSession() != null) {
      AnalyticsFunnelKt.trackBoutiqueCardClicked(DiscoverySessionManager.INSTANCE.getSession(), position + 1, screenCount, siteSection, event.isTodaysFix());
    }
  }

  private void selectEvent(TopLevelEvent event) {
    DiscoverySession discoverySession = null;

    // check if category still has time left
    long timeLeft = event.getEndDate() - System.currentTimeMillis();
    if (timeLeft <= 0) {
      // time is up
      SnackbarUtil.Companion.showSnackbar(pageActivity, ResourceAccessKt.getResourceString(R.string.sale_closed_message));
      return;
    }
    TopLevelEventsListEntryPointActivity activity = (TopLevelEventsListEntryPointActivity) pageActivity;
    activity.hideBorderfreeWelcomeMat();

    // EventList and EventTextList both open the product groups page for the boutique, tied to a
    // Boutique discovery session.
    if ("EventList".equals(event.getContainerType()) || "EventTextList".equals(event.getContainerType())) {
      discoverySession = new DiscoverySession(DiscoveryType.Boutique);
      discoverySession.boutiqueId = event.boutiqueBusinessId;

      // If this is a collection of child events navigate to the PGPF
      ProductGroupsPageFragment productGroupsPageFragment = new ProductGroupsPageFragment();
      productGroupsPageFragment.setTopLevelBoutique(event.getId());
      pageActivity.navigationManager.pushFragment(productGroupsPageFragment);

    } else if ("ItemList".equals(event.getContainerType())) {
      discoverySession = new DiscoverySession(DiscoveryType.Boutique);
      discoverySession.boutiqueId = event.boutiqueBusinessId;

      pageActivity.navigationManager.pushWaitingFragment();
      pageActivity.navigationManager.popWaitingFragment();
      // Navigate to boutique product list page
      pushProductListPageFragment(event, getScreenName(event));
    } else if ("Item".equals(event.getContainerType())) {
      // For a single item, a RecentlyViewed session is kept as is. Otherwise a today's-fix item
      // gets a Boutique session and any other item a Direct session.
      if (DiscoverySessionManager.INSTANCE.getSession() != null
              && DiscoverySessionManager.INSTANCE.getSession().discoveryType.equals(DiscoveryType.RecentlyViewed.getTypeValue())) {
        discoverySession = DiscoverySessionManager.INSTANCE.getSession();
      } else if (event.isTodaysFix()) {
        discoverySession = new DiscoverySession(DiscoveryType.Boutique);
        discoverySession.boutiqueId = event.boutiqueBusinessId;
      } else {
        discoverySession = new DiscoverySession(DiscoveryType.Direct);
      }
      // To view product information navigate to product detail
      if (event.getV3ChildProduct() == null) {
        pageActivity.navigationManager.pushWaitingFragment();
        pushProductForEvent(event);
      } else {
        Product product = event.getV3ChildProduct();
        ProductLauncher.INSTANCE.launchProductDetail(pageActivity, product, event.getEndDate());
      }
    }
    // Runs for every container type that gets past the time check. A type matching none of the
    // branches leaves discoverySession null, so the session is set to null.
    DiscoverySessionManager.INSTANCE.setSession(discoverySession);
  }

  private void pushProductListPageFragment(BaseEvent event, String screenName) {
    // Event-based list launch: the event itself is the only parameter set before pushing the PLP.
    ProductListLaunchParams plpParams = new ProductListLaunchParams(0);
    plpParams.setEvent((event));
    pageActivity.navigationManager.pushPLPFragment(plpParams);
  }

  private void pushProductForEvent(TopLevelEvent event) {
    DataLayer dataLayer = new DataLayerFactory().getDataLayer();
    // Loads the child product asynchronously. pushWaitingFragment was called before this method,
    // so both callbacks pop the waiting screen first.
    dataLayer.getProduct(event.getChildProductId())
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe(response -> {

              // The waiting fragment is popped before the response is checked. A non-success
              // response closes the spinner and goes to the shared request-failure handler.
              pageActivity.navigationManager.popWaitingFragment();
              if (response.isSuccessResponse()) {
                // The fetched product is marked as detailed and stored on the event through
                // putChildProduct. It is then read back through getV3ChildProduct for the launch.
                response.data.setUpdatedWithDetails(true);
                event.putChildProduct(response.data);
                ProductLauncher.INSTANCE.launchProductDetail(pageActivity, event.getV3ChildProduct(), event.getEndDate());
              } else {
                pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures();
              }
            }, e -> {

              pageActivity.navigationManager.popWaitingFragment();
              pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures();
            });
  }

  private NavigationSection getSelectedNavSection() {
    TopLevelEventsListEntryPointActivity activity = (TopLevelEventsListEntryPointActivity) pageActivity;
    return activity.getSelectedSiteSection();
  }

  @Override
  public void onBoutiqueItemClicked(TopLevelEvent event, int position) {
    // The whole page's boutique count is the screen count, and the activity's selected site
    // section is the analytics section.
    selectEventAndTrackCardClick(event, position, boutiques.size(), ((TopLevelEventsListEntryPointActivity) pageActivity).getSelectedSiteSection());
  }

  @Override
  public void onCarouselProductItemClicked(Product product, int position, Pair<? extends TopLevelEvent, Integer> eventData) {
    // The waiting screen pushed here is popped by the product-details observer in observeLiveData,
    // on success or failure.
    pageActivity.navigationManager.pushWaitingFragment();
    setCarouselDiscoverySession(eventData.getFirst(), position);
    NavigationSection siteSection = getSelectedNavSection();
    // Tracking needs a selected site section. eventData.getSecond() is the zero-based card index,
    // reported plus one.
    if (siteSection != null) {
      AnalyticsFunnelKt.trackBoutiqueCardClicked(DiscoverySessionManager.INSTANCE.getSession(), eventData.getSecond() + 1, boutiques.size(), getSelectedNavSection(), false);
    }
    AnalyticsFunnelKt.trackFirebaseCarouselProductClicked(eventData.getFirst().boutiqueBusinessId);
    // The result does not come back here; it arrives through observeProductDetails.
    mProductDetailsViewModel.fetchProductDetails(product.id);
  }

  @Override
  public void fetchCarouselProductsList(TopLevelEvent boutique) {
    // The reply comes back through the carousel live data together with the same boutique, so the
    // observer knows which card to refresh.
    mCatalogProductsListViewModel.requestCarouselProductsList(boutique);
  }

  @Override
  public void onShopAllClicked(TopLevelEvent event, int position, String title) {
    selectEventAndTrackCardClick(event, position, boutiques.size(), getSelectedNavSection());
    FirebaseAnalyticsProvider.INSTANCE.trackCarouselShopAll(event.boutiqueBusinessId, title);
  }

  @Override
  public void onCreditShippingBannerClicked() {
    TopLevelEventsListEntryPointActivity activity = (TopLevelEventsListEntryPointActivity) pageActivity;
    BannerCampaign bannerCampaign = activity.getActiveBannerCampaign();
    if (bannerCampaign != null) {
      launchWebView("", bannerCampaign.clickUrl(), "", false);
    }
  }

  /**
   * Builds an analytics label. Id 42 named "Shoes" gives "42 - Shoes"; a ChildEvent with
   * productGroupBusinessId 7 gives "42 - Shoes - Collection: 7". A null event gives a fixed
   * placeholder.
   */
  public static String getScreenName(BaseEvent event){
    if (event == null) {
      return "screen name is missing";
    }
    StringBuilder screenName = new StringBuilder();
    screenName.append(event.getId().toString());
    screenName.append(" - " + event.getName());

    if (event instanceof ChildEvent){
      ChildEvent childEvent = (ChildEvent) event;
      screenName.append(" - Collection: " + childEvent.productGroupBusinessId);
    }
    return screenName.toString();
  }

  @Override
  public void onChildDoorClicked(ChildEvent event, int position) {
    // The discovery session for the parent boutique is set before tracking, so the click is
    // credited to that boutique.
    handleChildDoorDSI(event.getParentEvent());
    DiscoverySession dsiSession = DiscoverySessionManager.INSTANCE.getSession();
    if (dsiSession != null){
      NavigationSection siteSection = ((TopLevelEventsListEntryPointActivity) pageActivity).getSelectedSiteSection();
      AnalyticsFunnelKt.trackBoutiqueCardClicked(dsiSession, position+1, boutiques.size(), siteSection, false);
    }
    updateProductGroups(event);
  }

  private void updateProductGroups(ChildEvent childEvent) {
    // Always requests page 1 of the parent boutique's product groups, keyed by the parent event
    // id.
    GetProductGroupsRequest getProductGroupsRequest = new GetProductGroupsRequest.ProductGroupsRequestBuilder()
            .setBoutiqueContextId(childEvent.getParentEventId().toString())
            .setPage(1)
            .build();

    DataLayer dataLayer = new DataLayerFactory().getDataLayer();
    TopLevelEvent parentEvent = childEvent.getParentEvent();
    dataLayer.getProductGroups(getProductGroupsRequest)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe(productGroupsResponse -> {

              if (productGroupsResponse.isSuccessResponse()) {
                // Page data from meta is used only when there are several pages. totalPages 1
                // keeps 1 of 1, while currentPage 2 of totalPages 3 stores 2 and 3.
                int currentPage = 1;
                int totalList = 1;

                if (productGroupsResponse.meta.totalPages > 1) {
                  currentPage = productGroupsResponse.meta.currentPage;
                  totalList = productGroupsResponse.meta.totalPages;
                }

                parentEvent.updateProductGroupPage(currentPage, totalList, productGroupsResponse.data);

                // Navigate to Child Doors PLP
                List<ChildEvent> childEvents = parentEvent.getAllChildEvents();
                // Navigates with the matching instance from the refreshed parent list, not the
                // clicked object. If no id matches, or the response fails, nothing is shown.
                // Stream errors are only logged.
                for (ChildEvent targetChildEvent : childEvents) {
                  if (targetChildEvent.getId().equals(childEvent.getId())) {
                    navigateChildDoorPLP(targetChildEvent);
                    return;
                  }
                }
              }
            }, t -> {
              LogSafe.d(t.getMessage());
            });
  }

  private void navigateChildDoorPLP(ChildEvent event) {
    ProductListLaunchParams plpParams = new ProductListLaunchParams(0);
    plpParams.setEvent((event));
    // Marks this list as opened from a child door rather than from a product-group deep link.
    plpParams.setIsProductGroupDeepLink(false);

    pageActivity.navigationManager.pushPLPFragment(plpParams);
  }

  private void navigateShopAllChildDoors(TopLevelEvent event, int position, int screenCount, NavigationSection siteSection) {
    ProductGroupsPageFragment productGroupsPageFragment = new ProductGroupsPageFragment();
    productGroupsPageFragment.setTopLevelBoutique(event.getId());
    pageActivity.navigationManager.pushFragment(productGroupsPageFragment);

    // The product groups page is pushed in every case; the click is tracked only when a site
    // section is given.
    if (siteSection != null) {
      AnalyticsFunnelKt.trackBoutiqueCardClicked(DiscoverySessionManager.INSTANCE.getSession(), position+1, screenCount, siteSection, event.isTodaysFix());
    }
  }

  private void handleChildDoorDSI(TopLevelEvent parentEvent) {
    // The session manager decides whether to reuse the current session for this parent or make a
    // new Boutique one. The result is then made current.
    DiscoverySession session = DiscoverySessionManager.INSTANCE.getSameOrCreateNewSession(DiscoveryType.Boutique, parentEvent);
    DiscoverySessionManager.INSTANCE.setSession(session);
  }

  private void observeLiveData() {
    // Both observers are bound to the view lifecycle, so they stop delivering after onDestroyView.
    mCatalogProductsListViewModel.observeCarouselProductsListLiveData().observe(getViewLifecycleOwner(), messageEvent -> {
      ApiResult<List<Product>> apiResult = messageEvent.component1();
      TopLevelEvent boutique = messageEvent.component2();
      if (apiResult instanceof ApiResult.Success) {
        List<Product> products = ((ApiResult.Success<List<Product>>) apiResult).getData();
        // Products are stored as page 0 on the boutique even when the list is empty. The card is
        // refreshed and the view tracked only when there are products.
        boutique.addProductDataPage(0, products);
        if (!products.isEmpty()) {
          mBoutiqueAdapter.updateCarouselProductsList(boutique);
          FirebaseAnalyticsProvider.INSTANCE.trackCarouselViewed(boutique.boutiqueBusinessId);
        }
      }
    });

    mProductDetailsViewModel.observeProductDetails().observe(getViewLifecycleOwner(), apiResult -> {
      // Success and any non-Loading failure both pop the waiting screen pushed in
      // onCarouselProductItemClicked. Loading only shows the spinner.
      if (apiResult instanceof ApiResult.Success) {
        hideLoading();
        pageActivity.navigationManager.popWaitingFragment();
        Product product = ((ApiResult.Success<Product>) apiResult).getData();
        product.setUpdatedWithDetails(true);
        ProductLauncher.INSTANCE.launchProductDetail(pageActivity, product);
      } else if (apiResult instanceof ApiResult.Loading) {
        showLoading();
      } else {
        hideLoading();
        pageActivity.navigationManager.popWaitingFragment();
        pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures();
      }
    });
  }

  private void setCarouselDiscoverySession(TopLevelEvent event, int productPosition) {
    // A current session with no product position is cleared first, so the manager builds a fresh
    // one instead of reusing a card-level session.
    if (DiscoverySessionManager.INSTANCE.getSession() != null
        && DiscoverySessionManager.INSTANCE.getSession().productPosition == null) {
      DiscoverySessionManager.INSTANCE.clearSession();
    }
    DiscoverySession session = DiscoverySessionManager.INSTANCE.getSameOrCreateNewSession(DiscoveryType.Boutique, event);
    // The zero-based index becomes one-based: carousel position 4 is stored as 5.
    session.productPosition = productPosition + 1;
    DiscoverySessionManager.INSTANCE.setSession(session);
  }

  @Override
  public void processAttentiveDeepLink(String uri) {
    // Builds the web view from this activity's deep-link intent parts and the given URI, then
    // pushes it.
    DeepLinkIntentParts intentParts = DeepLinkServiceKt.deepLinkParts(pageActivity.getIntent());
    AttentiveWebView attentiveWebView = AttentiveWebView.Companion.newInstance(uri, intentParts,  this);
    mActivity.navigationManager.pushFragment(  attentiveWebView, 5);
  }
}
