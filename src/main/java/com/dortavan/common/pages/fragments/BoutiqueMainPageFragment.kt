/*
 * Shows one section page of boutique cards in a vertical RecyclerView and turns taps on cards,
 * carousel products, child doors, shop-all links and the shipping banner into navigation. The page
 * index comes from the "position" argument. onViewCreated loads that section's boutiques from the
 * shared Store, builds the adapter, may run the activity's deep link on page 0, registers for
 * events, then creates the view models and observes their LiveData. Store and international
 * changes reload the list; account and banner events refresh the shipping banner. Taps set a
 * DiscoverySession before pushing screens through the activity's navigation manager, and a
 * child-door tap waits for the product-groups result before opening its list.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.ApiResult
import com.lornelio.ruelala.core.constant.StringConstants
import com.lanvolix.ruelala.data.event.InternationalInformationChangedEvent
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.store.NavigationSection
import com.lanvolix.ruelala.data.store.Store
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.DeepLinkService
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.trackBoutiqueCardClicked
import com.dortavan.common.analytics.trackFirebaseCarouselProductClicked
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.DrawerItems
import com.dortavan.common.base.HomeScreenNavigable
import com.dortavan.common.databinding.PageViewBoutiqueMainBinding
import com.dortavan.common.event.AccountInfoRefreshedEvent
import com.dortavan.common.event.BoutiquesMainBannerUpdatedEvent
import com.dortavan.common.event.UpdateTopLevelEventsListEvent
import com.dortavan.common.lib.attentive.AttentiveWebView
import com.dortavan.common.lib.evergage.campaigns.DomesticBannerCampaign
import com.dortavan.common.lib.evergage.campaigns.InternationalBannerCampaign
import com.dortavan.common.lib.onetrust.OneTrustHelper
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.pages.boutiques.BoutiqueMainAdapter
import com.dortavan.common.pages.boutiques.BoutiqueMainListener
import com.dortavan.common.pages.boutiques.ShippingType
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.lib.utils.ProductLauncher
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.viewmodel.CatalogProductsListViewModel
import com.dortavan.common.viewmodel.product.ProductDetailViewModel
import com.dortavan.common.viewmodel.product.ProductGroupsViewModel

/**
 * Acts as the HomeScreenNavigable handed to DeepLinkService, so deep links land in the navigate
 * and launch methods below, and as the BoutiqueMainListener that receives the adapter's callbacks.
 */
class BoutiqueMainPageFragment : BaseFragment(), HomeScreenNavigable, BoutiqueMainListener {
    private val TAG = BoutiqueMainPageFragment::class.java.simpleName
    private val store: Store = BaseApplication.getInstance().store
    /**
     * Read once at construction; when it is null no adapter is built, so every adapter call in
     * this class does nothing.
     */
    private val member = BaseApplication.member
    /**
     * Replaced as a whole by updateTopLevelEventsForPage; its size is the list size sent with
     * every card-click analytics call.
     */
    private var boutiques: List<TopLevelEvent> = ArrayList()
    /**
     * Section index in the Store; stays 0 until onViewCreated reads the argument.
     */
    private var pageNumber = 0
    private var adapter: BoutiqueMainAdapter? = null
    /**
     * Set in onAttach to the hosting activity.
     */
    var pageActivity: BaseActivity? = null
    /**
     * Set in onCreateView; the fallback path of updateEvents uses it to attach a rebuilt adapter.
     */
    private lateinit var binding: PageViewBoutiqueMainBinding
    private var catalogProductsListViewModel: CatalogProductsListViewModel? = null
    private lateinit var productGroupsViewModel: ProductGroupsViewModel
    /**
     * Child door waiting for its boutique's product groups to load; null means no tap is pending,
     * so a groups result that arrives without a tap opens nothing.
     */
    private var clickedChildDoor: ChildEvent? = null
    /**
     * Set on every scroll callback: true when dy is positive, false for zero or negative dy.
     */
    private var isMemberScrollingDown: Boolean = false
    private var productDetailsViewModel: ProductDetailViewModel? = null

    /**
     * Re-read from the activity on each access, so it is null before attach and always reflects
     * the current section.
     */
    private val selectedNavSection: NavigationSection?
        get() = pageActivity?.selectedSiteSection

    /**
     * Stores the page index under "position"; onViewCreated reads it back as pageNumber and falls
     * back to 0 when it is missing.
     */
    fun newInstance(position: Int): BoutiqueMainPageFragment {
        val boutiqueBasePageFragment = BoutiqueMainPageFragment()
        val args = Bundle()
        args.putInt("position", position)
        boutiqueBasePageFragment.arguments = args
        return boutiqueBasePageFragment
    }

    /**
     * Reloads this page's boutiques from the Store without asking the adapter for a full refresh.
     */
    fun onEvent(event: UpdateTopLevelEventsListEvent?) {
        updateEvents(false)
    }

    /**
     * OneTrust is initialized only on the first such event after the counter was last reset to 0
     * in onDestroyView; later events only refresh the banner.
     */
    fun onEvent(event: AccountInfoRefreshedEvent?) {
        if (OneTrustHelper.accountInfoRefreshedEventCount < 1) {
            BaseApplication.getInstance().initializeOneTrust()
            OneTrustHelper.accountInfoRefreshedEventCount += 1
        }
        updateBannerView()
    }

    fun onEvent(event: BoutiquesMainBannerUpdatedEvent?) {
        updateBannerView()
    }

    /**
     * A change of international options forces a full list refresh and passes false for the
     * guaranteed-delivery banner.
     */
    fun onEvent(event: InternationalOptionsChangedEvent?) {
        updateEvents(true)
        adapter?.updateGuaranteedDeliveryBanner(false)
    }

    /**
     * Handled the same way as InternationalOptionsChangedEvent.
     */
    fun onEvent(event: InternationalInformationChangedEvent) {
        updateEvents(true)
        adapter?.updateGuaranteedDeliveryBanner(false)
    }

    /**
     * Re-reads the Store, then pushes the list to the adapter. If that throws, the message is
     * logged, a fresh adapter with the default domestic banner replaces the old one on the
     * RecyclerView and the update is retried once; an exception from the retry is not caught.
     */
    private fun updateEvents(refreshAll: Boolean) {
        updateTopLevelEventsForPage()
        try {
            adapter?.updateData(boutiques, refreshAll)
        } catch (e: Exception) {
            LogSafe.e(TAG, e.localizedMessage)
            adapter = member?.let { member ->
                BoutiqueMainAdapter(member, R.drawable.loader_top_level_event, ShippingType.DomesticShipping(), false, this)
            }
            binding.boutiquesMainRecyclerView.adapter = adapter
            adapter?.updateData(boutiques, refreshAll)
        }
    }

    /**
     * Any context that is not a BaseActivity fails the cast and is rethrown as a
     * ClassCastException naming the required type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        pageActivity = try {
            context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseActivity::class.java.canonicalName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Records elapsed time for the boutiques-main startup action each time the page resumes.
        PerformanceTracker.getInstance().logElapsedTime(Logger.ELAPSED_TRACKING_ACTION_STARTUP_BOUTIQUES_MAIN)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the counter lets the next view's first AccountInfoRefreshedEvent initialize
        // OneTrust again; unregistering pairs with registerSticky in onViewCreated.
        OneTrustHelper.accountInfoRefreshedEventCount = 0
        EventManager.unregister(this)
    }

    /**
     * Loads the boutiques for the section at pageNumber.
     */
    private fun updateTopLevelEventsForPage() {
        boutiques = store.getBoutiquesForSection(pageNumber)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Created here, before onViewCreated, because observeLiveData reads it; scoping to the
        // fragment keeps it across view recreation.
        productGroupsViewModel = ViewModelProvider(this)[ProductGroupsViewModel::class.java]

        binding = PageViewBoutiqueMainBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before updateTopLevelEventsForPage, which uses pageNumber to pick the section.
        pageNumber = arguments?.getInt("position") ?: 0

        updateTopLevelEventsForPage()

        binding.boutiquesMainRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = member?.let { member ->
            BoutiqueMainAdapter(member, R.drawable.loader_top_level_event, ShippingType.DomesticShipping(), false, this)
        }
        binding.boutiquesMainRecyclerView.adapter = adapter
        // The first fill asks for a full refresh.
        adapter?.updateData(boutiques, true)

        // Only page 0 acts on the activity's intent data; other pages never run the deep link.
        if (pageNumber == 0) {
            // The deep link runs only when the intent carries a data URI and deep-link parts can
            // be read from it.
            pageActivity?.intent?.data?.let {
                val deepLinkParts = pageActivity?.intent?.let {
                    it.deepLinkParts()
                }

                val uriParts = pageActivity?.intent?.data?.uriParts()

                deepLinkParts?.let { deepLinkParts ->
                    DeepLinkService.executeDeepLinkIfAvailable(deepLinkParts, uriParts ,this)
                }
            }
        }
        // Registers after the adapter exists, so event handlers that touch the adapter find it.
        EventManager.registerSticky(this)

        // These two view models are nullable, so their LiveData is observed only when they were
        // created before observeLiveData runs.
        catalogProductsListViewModel = ViewModelProvider(this)[CatalogProductsListViewModel::class.java]
        productDetailsViewModel = ViewModelProvider(this)[ProductDetailViewModel::class.java]

        // Feeds isScrollingDown, which the adapter can query through the listener.
        binding.boutiquesMainRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isMemberScrollingDown = dy > 0
            }
        })

        // Shows the banner for the activity's current campaign before any event arrives.
        updateBannerView()
        observeLiveData()
    }

    private fun observeLiveData() {
        // A tapped child door opens its product list once its boutique's groups are loaded, as the
        // group of the same id in the refreshed list.
        productGroupsViewModel.productGroupsListResult.observe(viewLifecycleOwner) { (result, _) ->
            val childDoor = clickedChildDoor ?: return@observe
            // Only a success clears the pending door; a loading or failed result leaves it
            // pending, so a later success still navigates.
            if (result is ApiResult.Success) {
                clickedChildDoor = null
                // If the refreshed parent has no child with the tapped id, nothing opens.
                childDoor.parentEvent?.allChildEvents?.firstOrNull { it.id == childDoor.id }?.let { navigateChildDoorPLP(it) }
            }
        }

        // Each result is paired with the boutique it was requested for through
        // fetchCarouselProductsList; results other than success are ignored.
        catalogProductsListViewModel?.observeCarouselProductsListLiveData()?.observe(viewLifecycleOwner) { result ->
            val (apiResult, topLevelEvent) = result
            when (apiResult) {
                is ApiResult.Success -> {
                    val resultData = apiResult.data as List<RGGProduct>
                    // The products are stored as page 0 of the boutique even when empty.
                    topLevelEvent.addProductDataPage(0, resultData)
                    // Only a non-empty list updates the carousel row and sends the carousel-viewed
                    // analytics.
                    if (resultData.isNotEmpty()) {
                        adapter?.updateCarouselProductsList(topLevelEvent)
                        val boutiqueBusinessId = topLevelEvent.boutiqueBusinessId
                        FirebaseAnalyticsProvider.trackCarouselViewed(boutiqueBusinessId)
                    }
                }
                else -> {
                }
            }
        }

        // Product details requested by a carousel tap: loading shows the spinner, success launches
        // the detail screen, and any other result goes to the navigation manager's failure
        // handler.
        productDetailsViewModel?.observeProductDetails()?.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    hideLoading()
                    val product = result.data as RGGProduct
                    // Flags the product as already carrying full details before it is handed to
                    // the launcher.
                    product.isUpdatedWithDetails = true
                    pageActivity?.let {
                        ProductLauncher.launchProductDetail(it as BaseGiltActivity, product)
                    }
                }
                is ApiResult.Loading -> {
                    showLoading()
                }
                else -> {
                    pageActivity?.navigationManager?.handleV3ApiJsonRpcRequestFailures()
                }
            }
        }
    }

    /**
     * After popping to the root, switches the pager page only when the top fragment is a
     * BoutiqueMainPagerFragment; otherwise only the pop happens.
     */
    override fun navigateToSection(sectionIndex: Int) {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        val topFragment = pageActivity?.navigationManager?.topFragment
        if (topFragment is BoutiqueMainPagerFragment) {
            (topFragment as BoutiqueMainPagerFragment).viewPager?.currentItem = sectionIndex
        }
    }

    override fun navigateToBoutique(event: TopLevelEvent) {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        // Goes through selectEvent, so a closed boutique shows the closed message instead of
        // opening.
        selectEvent(event)
    }

    override fun navigateToAccount() {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        pageActivity?.setSelectedBottomNavButton(DrawerItems.ACCOUNT)
    }

    override fun navigateToSearch() {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        pageActivity?.setSelectedBottomNavButton(DrawerItems.SEARCH)
    }

    override fun navigateToSearchWithQuery(query: String) {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        pageActivity?.setSelectedBottomNavButton(DrawerItems.SEARCH)
        // The search results page is pushed after the tab switch, on top of the search tab.
        pushSearchListPageFragment(query)
    }

    /**
     * Unlike most navigate and launch methods here, this one and navigateToBrandsNav switch the
     * bottom tab without popping the stack first.
     */
    override fun navigateToCatNav() {
        pageActivity?.setSelectedBottomNavButton(DrawerItems.SEARCH)
    }

    override fun navigateToBrandsNav() {
        pageActivity?.setSelectedBottomNavButton(DrawerItems.BRANDS)
    }

    override fun launchOrderDetail(fromDeepLink: Boolean, orderId: Long) {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        pageActivity?.launchOrderDetail(fromDeepLink, orderId)
    }

    override fun launchCheckout(cartWasUpdated: Boolean) {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        pageActivity?.launchCheckout(cartWasUpdated)
    }

    override fun launchOrderHistory() {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        pageActivity?.launchOrderHistory()
    }

    override fun launchWebView(title: String, url: String?, content: String?, allowExternalLinks: Boolean) {
        pageActivity?.navigationManager?.popToTopOfStack(true, true)
        // The extra false is passed on to the activity's launchWebView.
        pageActivity?.launchWebView(title, url, content, allowExternalLinks, false)
    }

    override fun processAttentiveDeepLink(url: String) {
        val deepLinkParts = pageActivity?.intent?.deepLinkParts()
        val attentiveWebView = deepLinkParts?.let { AttentiveWebView.newInstance(url, it, this) }
        // Builds the web view from the given URL and the current intent's deep-link parts, and
        // pushes it through mActivity's navigation manager rather than pageActivity's.
        mActivity.navigationManager.pushFragment(attentiveWebView as AttentiveWebView, 5)
    }

    private fun pushSearchListPageFragment(searchQuery: String) {
        // Clears any discovery session before starting a new search.
        DiscoverySessionManager.clearSession()
        val productListLaunchParams = ProductListLaunchParams(3)
        productListLaunchParams.searchQuery = searchQuery
        // Marks the query as a new search for the product list.
        productListLaunchParams.searchActionSource = SearchActionSource.NewSearch
        pageActivity?.navigationManager?.pushPLPFragment(productListLaunchParams)
    }

    /**
     * Tracking happens after selectEvent even when the boutique turned out closed, and only when a
     * section is known. The position is 1-based: index 2 of 10 cards is reported as 3 of 10.
     */
    private fun selectEventAndTrackCardClick(boutique: TopLevelEvent, index: Int, listSize: Int, siteSection: NavigationSection?) {
        selectEvent(boutique)
        siteSection?.let {
            trackBoutiqueCardClicked(DiscoverySessionManager.getSession(), index + 1, listSize, it, boutique.isTodaysFix)
        }
    }

    /**
     * A boutique counts as closed once its end time is at or before now, so an end time equal to
     * the current millisecond is already closed. The snackbar is anchored on drawer_layout; when
     * that view is absent the method still returns true without a message.
     */
    private fun checkForEventClosed(boutique: TopLevelEvent): Boolean {
        val now = System.currentTimeMillis()
        val closeDate = boutique.endDate
        if (closeDate - now <= 0) {
            val snackbarView: View? = activity?.findViewById(R.id.drawer_layout)
            snackbarView?.let {
                SnackbarUtil.showSnackbar(it, getResourceString(R.string.boutique_now_closed))
            }
            return true
        }
        return false
    }

    /**
     * Opens a boutique by its container type: event lists open the product groups page, "ItemList"
     * opens a product list, and "Item" opens a single product. Any other type opens nothing and
     * leaves the current discovery session unchanged.
     */
    private fun selectEvent(boutique: TopLevelEvent) {
        if (checkForEventClosed(boutique)) {
            return
        }

        // Runs for every boutique that is still open, before the container type is checked.
        pageActivity?.hideBorderfreeWelcomeMat()

        var session: DiscoverySession? = null
        if ("EventList" == boutique.containerType || "EventTextList" == boutique.containerType) {
            session = DiscoverySession(DiscoveryType.Boutique)
            session.boutiqueId = boutique.boutiqueBusinessId
            val productGroupsPageFragment = ProductGroupsPageFragment()
            productGroupsPageFragment.setTopLevelBoutique(boutique.id)
            pageActivity?.navigationManager?.pushFragment(productGroupsPageFragment)
        } else if ("ItemList" == boutique.containerType) {
            session = DiscoverySession(DiscoveryType.Boutique)
            session.boutiqueId = boutique.boutiqueBusinessId
            pageActivity?.navigationManager?.pushWaitingFragment()
            pageActivity?.navigationManager?.popWaitingFragment()
            val event: BaseEvent = boutique
            getScreenName(event)
            pushProductListPageFragment(event)
        } else if ("Item" == boutique.containerType) {
            // A recently-viewed session is kept; otherwise a new one is started
            session = if (DiscoverySessionManager.getSession() != null
                    && DiscoverySessionManager.getSession()?.discoveryType == DiscoveryType.RecentlyViewed.typeValue) {
                DiscoverySessionManager.getSession()
            } else {
                // A today's-fix item starts a Boutique session carrying its business id; any other
                // item starts a Direct session.
                if (boutique.isTodaysFix) {
                    DiscoverySession(DiscoveryType.Boutique).also {
                        it.boutiqueId = boutique.boutiqueBusinessId
                    }
                } else {
                    DiscoverySession(DiscoveryType.Direct)
                }
            }

            // Without a cached child product it is fetched first behind a waiting fragment; with
            // one, the detail screen opens at once using the boutique's end date.
            if (boutique.v3ChildProduct == null) {
                pageActivity?.navigationManager?.pushWaitingFragment()
                pushProductForEvent(boutique)
            } else {
                pageActivity?.let {
                    ProductLauncher.launchProductDetail(it as BaseGiltActivity,
                        boutique.v3ChildProduct, boutique.endDate.toLong())
                }
            }
        }
        // Only the three handled container types produce a session to store.
        if (session != null) {
            DiscoverySessionManager.setSession(session)
        }
    }

    private fun pushProductListPageFragment(event: BaseEvent) {
        // Opens the product list for the given event.
        val productListLaunchParams = ProductListLaunchParams(0)
        productListLaunchParams.event = event
        pageActivity?.navigationManager?.pushPLPFragment(productListLaunchParams)
    }

    /**
     * Fetches the boutique's child product on IO schedulers. The waiting fragment is popped on
     * both success and error. A success response is stored on the event with putChildProduct and
     * the event's v3ChildProduct is launched; a non-success response launches nothing and shows no
     * error.
     */
    private fun pushProductForEvent(event: TopLevelEvent) {
        val dataLayerObj = DataLayerFactory()
        val dataLayer = dataLayerObj.getDataLayer()

        val productId = event.childProductId
        dataLayer.getProduct(productId)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe({ productResponse ->
                pageActivity?.navigationManager?.popWaitingFragment()
                if (productResponse.isSuccessResponse) {
                    productResponse.data.isUpdatedWithDetails = true
                    event.putChildProduct(productResponse.data)

                    pageActivity?.let {
                        ProductLauncher.launchProductDetail(it as BaseGiltActivity, event.v3ChildProduct, event.endDate.toLong())
                    }
                }
            }) {
                // A failed request goes to the navigation manager's failure handler.
                pageActivity?.navigationManager?.popWaitingFragment()
                pageActivity?.navigationManager?.handleV3ApiJsonRpcRequestFailures()
            }
    }

    override fun onBoutiqueItemClicked(event: TopLevelEvent, position: Int) {
        // The adapter's position and the page's boutique count are passed on for 1-based tracking.
        selectEventAndTrackCardClick(event, position, boutiques.size, selectedNavSection)
    }

    /**
     * Sets a boutique session with the product's position, tracks the click against the boutique
     * row's 1-based position, then requests full details; the detail observer in observeLiveData
     * launches the product.
     */
    override fun onCarouselProductItemClicked(product: RGGProduct, productPosition: Int, boutiqueData: Pair<TopLevelEvent, Int>) {
        pageActivity?.navigationManager?.pushWaitingFragment()
        setCarouselDiscoverySession(boutiqueData.first, productPosition)
        selectedNavSection?.let {
            trackBoutiqueCardClicked(
                DiscoverySessionManager.getSession(), boutiqueData.second + 1,
                boutiques.size, it, false)
        }
        val boutiqueBusinessId = boutiqueData.first.boutiqueBusinessId
        trackFirebaseCarouselProductClicked(boutiqueBusinessId)
        productDetailsViewModel?.fetchProductDetails(product.id)
    }

    override fun onShopAllClicked(event: TopLevelEvent, position: Int, source: String) {
        // A child-door row's "shop all" opens all of its boutique's product groups.
        if (source == StringConstants.FIREBASE_ANALYTICS_PARAM_CHILD_DOOR_SHOP_ALL) {
            navigateShopAllChildDoors(event, position, boutiques.size, selectedNavSection)
        } else {
            selectEventAndTrackCardClick(event, position, boutiques.size, selectedNavSection)
        }
        // The shop-all analytics is sent with the source for both kinds of shop-all.
        val boutiqueBusinessId = event.boutiqueBusinessId
        FirebaseAnalyticsProvider.trackCarouselShopAll(boutiqueBusinessId, source)
    }

    override fun fetchCarouselProductsList(event: TopLevelEvent) {
        // The result comes back through the carousel observer in observeLiveData.
        catalogProductsListViewModel?.requestCarouselProductsList(event)
    }

    override fun onCreditShippingBannerClicked() {
        // Opens the active campaign's click URL with an empty title and content; without an active
        // campaign the tap does nothing.
        pageActivity?.activeBannerCampaign?.let {
            launchWebView("", it.clickUrl(), "", false)
        }
    }

    /**
     * An existing session without a product position is cleared first, then the same or a new
     * Boutique session for this boutique is stored with a 1-based product position: the product at
     * index 0 gets position 1.
     */
    private fun setCarouselDiscoverySession(boutique: TopLevelEvent, position: Int) {
        if (DiscoverySessionManager.getSession() != null && DiscoverySessionManager.getSession()?.productPosition == null) {
            DiscoverySessionManager.clearSession()
        }
        val session = DiscoverySessionManager.getSameOrCreateNewSession(DiscoveryType.Boutique, boutique)
        session.productPosition = position + 1
        DiscoverySessionManager.setSession(session)
    }

    /**
     * Builds "id - name", and for a child event appends " - Collection: " and its product group
     * business id; for example id 12 named "Shoes" gives "12 - Shoes".
     */
    private fun getScreenName(event: BaseEvent?): String {
        if (event == null) {
            return "screen name is missing"
        }

        val sb = StringBuilder()
        sb.append(event.id.toString())
        sb.append(" - ")
        sb.append(event.name)

        if (event is ChildEvent) {
            sb.append(" - Collection: ")
            sb.append(event.productGroupBusinessId)
        }

        return sb.toString()
    }

    /**
     * A domestic campaign yields a domestic banner with that campaign, any other campaign is cast
     * to InternationalBannerCampaign, and no campaign yields the default domestic banner.
     */
    private fun updateBannerView() {
        pageActivity?.activeBannerCampaign?.let { activeBannerCampaign ->
            if (activeBannerCampaign is DomesticBannerCampaign) {
                adapter?.updateCreditShippingBanner(ShippingType.DomesticShipping(activeBannerCampaign))
            } else {
                adapter?.updateCreditShippingBanner(ShippingType.InternationalShipping(activeBannerCampaign as InternationalBannerCampaign))
            }
        } ?: run {
            adapter?.updateCreditShippingBanner(ShippingType.DomesticShipping())
        }
    }

    /**
     * Sets the boutique session, tracks the 1-based position when a session exists, then records
     * the door as pending and loads its parent's product groups; the observer in observeLiveData
     * opens the list. A second tap before the result arrives replaces the pending door.
     */
    override fun onChildDoorClicked(childDoorInfo: ChildEvent, position: Int) {
        val boutique = childDoorInfo.parentEvent
        handleChildDoorDSI(boutique)

        DiscoverySessionManager.getSession()?.let {
            val listSize = boutiques.size
            trackBoutiqueCardClicked(it, position + 1, listSize, pageActivity?.selectedSiteSection, false)
        }

        clickedChildDoor = childDoorInfo
        productGroupsViewModel.initialize(childDoorInfo.parentEventId)
    }

    override fun isScrollingDown(): Boolean {
        // Returns the direction from the latest scroll callback.
        return isMemberScrollingDown
    }

    private fun navigateChildDoorPLP(childEvent: ChildEvent) {
        val productListLaunchParams = ProductListLaunchParams(0)
        productListLaunchParams.event = childEvent
        // Marks this product list as not opened from a product-group deep link.
        productListLaunchParams.setIsProductGroupDeepLink(false)
        pageActivity?.navigationManager?.pushPLPFragment(productListLaunchParams)
    }

    /**
     * Opens the product groups page for the boutique and, when a section is known, tracks the
     * 1-based shop-all position.
     */
    private fun navigateShopAllChildDoors(boutique: TopLevelEvent, shopAllIndex: Int, listSize: Int, siteSection: NavigationSection?) {
        val productGroupsPageFragment = ProductGroupsPageFragment()
        productGroupsPageFragment.setTopLevelBoutique(boutique.id)
        pageActivity?.navigationManager?.pushFragment(productGroupsPageFragment)
        siteSection?.let {
            trackBoutiqueCardClicked(DiscoverySessionManager.getSession(), shopAllIndex + 1, listSize, it, boutique.isTodaysFix)
        }
    }

    /**
     * Stores the same or a new Boutique session for the boutique, so the tracking in
     * onChildDoorClicked finds one.
     */
    private fun handleChildDoorDSI(boutique: TopLevelEvent) {
        DiscoverySessionManager.getSameOrCreateNewSession(DiscoveryType.Boutique, boutique).also { session ->
            DiscoverySessionManager.setSession(session)
        }
    }
}
