/*
 * Loads and pages through the product groups of one boutique for a ProductGroupsView, and sends
 * selections and product-group deep links to the right screen. A page is read from the boutique's
 * TopLevelEvent in the shared store when it is already cached there. Otherwise it is fetched
 * through the data layer, written back into that event, and then read again from the event.
 * nextPageIndex is the single cursor: onStart resets it to 1, each request uses it, and it moves
 * forward only after a page reaches the view, so a retry asks for the page that failed.
 * checkForDeepLink needs attachIncomingIntentParts to be called first.
 */
package com.dortavan.common.pages.presenter;

import android.content.Intent;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lornelio.ruelala.core.util.LogSafe;
import com.lornelio.ruelala.core.util.StringUtil;
import com.lornelio.ruelala.core.util.UriParts;
import com.lanvolix.ruelala.data.DataLayer;
import com.lanvolix.ruelala.data.remote.DataLayerFactory;
import com.lanvolix.ruelala.data.remote.SchedulerTransformer;
import com.lanvolix.ruelala.data.remote.request.GetProductGroupsRequest;
import com.lanvolix.ruelala.data.store.ChildEvent;
import com.lanvolix.ruelala.data.store.Store;
import com.lanvolix.ruelala.data.store.TopLevelEvent;
import com.dortavan.common.activity.deeplink.DeepLinkDestination;
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts;
import com.dortavan.common.activity.deeplink.DeepLinkService;
import com.dortavan.common.base.BaseApplication;
import com.dortavan.common.pages.adapters.ProductGroupListEntry;
import com.dortavan.common.pages.views.ProductGroupsView;
import com.dortavan.common.pages.views.SafeViewCaller;
import com.dortavan.common.pages.views.View;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupsPresenter implements Presenter {

  /**
   * Pages are numbered from 1, and isFirstPage compares against this value to tell whether any
   * page has been shown yet.
   */
  private static final int PRODUCT_GROUP_FIRST_PAGE_INDEX = 1;
  private Long boutiqueId;
  private boolean isStyleathonBoutique;
  private ProductGroupsView view;
  private int nextPageIndex;
  /**
   * The field initializer runs before the constructor body, so the boutique lookup in the
   * constructor can already use the store.
   */
  private Store store = BaseApplication.Companion.getInstance().getStore();
  /**
   * Holds the entries from the last page fetched over the network; executeDeepLink searches it
   * when the boutique has no child events.
   */
  private List<ProductGroupListEntry> mCurrentEntries;

  private DataLayer dataLayer;

  //these get set if our view was started with an intent
  private DeepLinkIntentParts intentParts;
  private UriParts linkUriParts;

  public ProductGroupsPresenter(Long boutiqueId, ProductGroupsView view) {
    this.boutiqueId = boutiqueId;
    mCurrentEntries = new ArrayList<>();

    TopLevelEvent event = store.getBoutiqueById(boutiqueId.toString());
    // A boutique whose container type is EventTextList is flagged as styleathon, and this flag
    // goes to the view with every page and loading row.
    isStyleathonBoutique = event.getContainerType().equals("EventTextList");
    attachView(view);
  }

  @Override
  public void onStart() {
    initializePageIndex();
    getFirstPage();
  }

  @Override
  public void onDestroy() {
    detachView();
  }

  @Override
  public void attachIncomingIntent(Intent intent) {

  }

  @Override
  public void attachView(View view) {
    // A view that is not a ProductGroupsView fails this cast with a ClassCastException.
    this.view = (ProductGroupsView) view;
  }

  @Override
  public void detachView() {
    this.view = null;
  }

  public void attachIncomingIntentParts(DeepLinkIntentParts parts, UriParts uriParts) {
    intentParts = parts;
    linkUriParts = uriParts;
  }

  public void getFirstPage() {
    view.showLoading();
    // The page is captured before the async call so the response reads back the same page that was
    // requested.
    int page = nextPageIndex;

    TopLevelEvent event = store.getBoutiqueById(boutiqueId.toString());

    if (event.hasProductGroupPage(page)) {
      List<ChildEvent> pageEvents = event.getProductGroupsForPage(page);

      List<ProductGroupListEntry> firstEntries = Stream.of(pageEvents)
          .map(page1 -> new ProductGroupListEntry(page1, false))
          .collect(Collectors.toList());

      nextPageIndex++;

      view.hideLoading();
      view.populateFirstPage(firstEntries, isStyleathonBoutique);

    } else {
      getDataManager().getProductGroups(getProductGroupsRequest())
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe(
                    response -> {
                        SafeViewCaller.callOnView(view, () -> view.hideLoading());
                        if (response.isSuccessResponse()) {

                          // When totalPages is 0 or 1, the page is stored as page 1 of 1. With
                          // totalPages 3 and currentPage 1, it is stored as page 1 of 3, and
                          // getNextPage then keeps loading until nextPageIndex passes 3.
                          int currentPage = 1;
                          int totalPages = 1;

                          if (response.meta.totalPages > 1) {
                            currentPage = response.meta.currentPage;
                            totalPages = response.meta.totalPages;
                          }

                          event.updateProductGroupPage(currentPage , totalPages, response.data);

                          // The entries are read from the event after the update, not taken
                          // straight from response.data.
                          mCurrentEntries = Stream.of(event.getProductGroupsForPage(page))
                              .map(page12 -> new ProductGroupListEntry(page12, false))
                              .collect(Collectors.toList());

                          nextPageIndex++;

                          SafeViewCaller.callOnView(view, () -> view.populateFirstPage(mCurrentEntries, isStyleathonBoutique));
                        } else {
                          SafeViewCaller.callOnView(view, () -> view.showRetryView());
                        }

                    }, error -> {
                        SafeViewCaller.callOnView(view, () -> view.showRetryView());
                        LogSafe.d("ProductGroupsPresenter", error.getMessage());
                    });
    }
  }

  public void getNextPage() {

    TopLevelEvent event = store.getBoutiqueById(boutiqueId.toString());

    // Stops paging once every page has been shown. With 3 total pages, nextPageIndex becomes 4
    // after page 3, and each later call returns here.
    if (nextPageIndex > event.getTotalProductGroupPages()) {
      return;
    }

    int page = nextPageIndex;

    if (event.hasProductGroupPage(page)) {
      List<ChildEvent> pageEvents = event.getProductGroupsForPage(page);
      List<ProductGroupListEntry> nextEntries = Stream.of(pageEvents)
          .map(page1 -> new ProductGroupListEntry(page1, false))
          .collect(Collectors.toList());

      view.populateNextPage(nextEntries, isStyleathonBoutique);
      nextPageIndex++;

    } else {
      // A loading row is added only on the network path; a cached page goes to the view at once.
      view.addLoadingEntry(isStyleathonBoutique);

      getDataManager().getProductGroups(getProductGroupsRequest())
          .compose(SchedulerTransformer.applyIOSchedulers())
          .subscribe(
              response -> {
                if (response.isSuccessResponse()) {
                  // Unlike on the first page, the meta values are stored as sent, whatever
                  // totalPages is.
                  event.updateProductGroupPage(response.meta.currentPage, response.meta.totalPages, response.data);
                  mCurrentEntries = Stream.of(event.getProductGroupsForPage(page))
                      .map(page1 -> new ProductGroupListEntry(page1, false))
                      .collect(Collectors.toList());

                  SafeViewCaller.callOnView(view, () -> view.populateNextPage(mCurrentEntries, isStyleathonBoutique));
                  nextPageIndex++;
                } else {
                  SafeViewCaller.callOnView(view, () -> view.showRetryView());
                }

              }, error -> {
                SafeViewCaller.callOnView(view, () -> view.showRetryView());
                LogSafe.d("ProductGroupsPresenter", error.getMessage());
              });
    }
  }

  public void retryPressed() {
    // The index moves forward only on success. So if nextPageIndex is still 1, the first page
    // never loaded and the whole first-page flow, with its loading state, runs again; otherwise
    // the later page that failed is requested again.
    if (isFirstPage()) {
      getFirstPage();
    } else {
      getNextPage();
    }
  }

  private boolean isFirstPage() {
    return nextPageIndex == PRODUCT_GROUP_FIRST_PAGE_INDEX;
  }

  private void initializePageIndex() {
    this.nextPageIndex = PRODUCT_GROUP_FIRST_PAGE_INDEX;
  }

  public void onProductGroupSelected(ChildEvent childEvent, boolean isFromDeepLink) {
    // A group of any other container type is ignored.
    if ("ItemList".equals(childEvent.getContainerType())) {
      view.launchProductList(childEvent, isFromDeepLink);
    } else if ("Item".equals(childEvent.getContainerType())) {
      // If the group has no product loaded, the product is fetched first, and the detail screen
      // opens with the group's end date once the product arrives.
      if (childEvent.getV3ChildProduct() == null) {
        pushProductForEvent(childEvent);
      } else {
        view.launchProductDetail(childEvent.getV3ChildProduct());
      }
    }
  }

  private GetProductGroupsRequest getProductGroupsRequest() {
    // The page comes from nextPageIndex at build time, and both fetch methods leave that value
    // unchanged until their response succeeds.
    return new GetProductGroupsRequest.ProductGroupsRequestBuilder()
                                      .setBoutiqueContextId(boutiqueId.toString())
                                      .setPage(nextPageIndex)
                                      .build();
  }

  private void pushProductForEvent(ChildEvent event) {
    // This creates its own data layer instead of using getDataManager, so a layer set through
    // setMockDataManager is not used for this request.
    new DataLayerFactory().getDataLayer().getProduct(event.getChildProductId())
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe(
                response -> {
                    if (response.isSuccessResponse()) {
                      // The fetched product is marked as carrying details and stored on the group
                      // before the view opens it.
                      response.data.setUpdatedWithDetails(true);
                      event.putChildProduct(response.data);

                      SafeViewCaller.callOnView(view, () -> view.launchProductDetail(event.getV3ChildProduct(), event.getEndDate()));
                    } else {
                      SafeViewCaller.callOnView(view, () -> view.showRetryView());
                    }

                }, error -> {
                    SafeViewCaller.callOnView(view, () -> view.showRetryView());
                });
  }



  /*
   * DeepLink with a Boutique Id and a Product Group Id - we have to open
   * that specific Product Group. There are two possible states we can be in - either we have
   * all events already or we can deeplink based on what events are already in the UI (possibility that no
   * events are in the UI).
   * */
  private void executeDeepLink(TopLevelEvent event, DeepLinkDestination.ProductGroup destination) {

    // This local shadows the field and serves only the null check; if either conversion returns
    // null, the deep link does nothing.
    Long boutiqueId = StringUtil.convertStringToLong(destination.getBoutiqueId());
    Long productGroupId = StringUtil.convertStringToLong(destination.getProductGroupId());

    if (boutiqueId != null && productGroupId != null) {
      // Only the first child whose id matches is selected, and isFromDeepLink is set to true.
      if ((event.getAllChildEvents() != null) && (event.getAllChildEvents().size() > 0)) {
        for (ChildEvent childEvent : event.getAllChildEvents()) {
          if (childEvent.getId().equals(productGroupId)) {
            onProductGroupSelected(childEvent, true);
            break;
          }
        }
      } else if (mCurrentEntries.size() > 0) {
        for (ProductGroupListEntry entry : mCurrentEntries) {
          if (entry.productGroup.getId().equals(productGroupId)) {
            onProductGroupSelected(entry.productGroup, true);
            break;
          }
        }
      }
    }
  }

  public void checkForDeepLink() {

    //we may be based on a view we started from intentParts
    if (intentParts != null) {

      // This result only decides whether the intent carries a deep link; the destination is then
      // rebuilt from the URI alone.
      DeepLinkDestination
          destination =
          DeepLinkService.INSTANCE.checkForDeepLinkOnIntent(intentParts, linkUriParts);
      if (destination != null) {
        //we specifically are looking for a product group deeplink
        destination =
            DeepLinkService.INSTANCE.deepLinkDestinationFromUri(linkUriParts);

        if (destination instanceof DeepLinkDestination.ProductGroup) {
          DeepLinkDestination.ProductGroup productGroup = (DeepLinkDestination.ProductGroup) destination;

          // The boutique is looked up by the id in the link, not by this presenter's boutiqueId,
          // and an unknown id ends the check.
          TopLevelEvent event = store.getBoutiqueById(productGroup.getBoutiqueId());
          if (event != null) {
            executeDeepLink(event, productGroup);
          }
        }
      }
    }
  }

  public void setMockDataManager(DataLayer manager) {
    // This takes effect only if called before the first fetch, because getDataManager keeps
    // whichever layer it finds or creates first.
    this.dataLayer = manager;
  }

  private DataLayer getDataManager() {
    if (dataLayer == null) {
      dataLayer = new DataLayerFactory().getDataLayer();
    }
    return dataLayer;
  }
}
