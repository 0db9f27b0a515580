/*
 * Runs the common layer's view models and helpers under Robolectric against a local API server and
 * checks their results through LiveData and assertions. The first @Before starts the server and
 * points RequestStore at it. Each test also routes Rx main-thread work to Robolectric's main
 * looper, and that routing is reset after the test. Asynchronous answers are collected with
 * awaitValue, which alternates idling the main looper with reading a value. Tests that need no
 * server check plain rules such as deep-link routing, discovery sessions, card fields and recent
 * searches.
 */
package com.dortavan.common

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.di.ComponentManager
import com.lanvolix.ruelala.data.model.payments.PaymentFieldType
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lornelio.ruelala.core.configuration.ConfigProperties
import com.dortavan.common.activity.deeplink.DeepLinkDestination
import com.dortavan.common.activity.deeplink.DeepLinkService
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.categories.CategoriesViewModel
import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.payment.PaymentViewData
import com.dortavan.common.util.SearchNavActionHelper
import com.dortavan.common.viewmodel.BrandNavViewModel
import com.dortavan.common.viewmodel.SearchViewModel
import com.dortavan.common.viewmodel.product.MembersShoppedViewModel
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.api.ApiStandIn

/**
 * The common layer's rules that the screens rest on: categories and their deep link (against the
 * API stand-in), deep-link routing, discovery sessions, card form validation, recent searches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonRulesTest {

    companion object {
        /**
         * The flag lives in the companion, so the server and request setup are shared by all tests
         * of the class until stopApi ends the server.
         */
        private var apiStarted = false

        /** Runs from @Before: the application context exists only inside Robolectric's test environment. */
        fun startApi() {
            // Later calls return at once, so every test reuses the one server and setup.
            if (apiStarted) return
            apiStarted = true
            // The scheme is dropped because the config takes protocol and path as separate values.
            val path = ApiStandIn.start(0).removePrefix("http://")
            // Rx answers come back through AndroidSchedulers.mainThread(), i.e. Robolectric's main looper,
            // which awaitValue idles (a trampoline would call LiveData.setValue on the io thread).
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Builds the config and then overwrites protocol and path, so requests go to the local
            // server.
            val config = ConfigProperties(app, "config").apply {
                apiProtocol = "http://"
                apiPath = path
            }
            val prefs = app.getSharedPreferences("common_test", Context.MODE_PRIVATE)
            // One preferences file serves both preference arguments; the cache directory and the
            // edited config complete the request setup.
            RequestStore.getInstance().initialize(prefs, prefs, "1.0", app.cacheDir.path, config)
            // Clears ComponentManager's static instance field by reflection, so whatever it held
            // before this setup is dropped and built again on next use.
            ComponentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }

        @AfterClass
        @JvmStatic
        fun stopApi() {
            ApiStandIn.stop()
        }
    }

    @Before
    fun setUp() {
        startApi()
        // Other test classes may have left Rx's main thread as a trampoline; answers must come back on the
        // main looper as in the app.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    /**
     * Removes the scheduler handler, so later test classes start from Rx's defaults.
     */
    @After
    fun tearDown() = RxAndroidPlugins.reset()

    /**
     * Drains the main looper before each read, so answers posted there reach LiveData first. It
     * gives up after 200 rounds with about 20 ms of sleep each, roughly four seconds plus idle
     * time, and returns null. The callers' assertions then fail on that null.
     */
    private fun <T> awaitValue(read: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun categoriesLoadAndADeepLinkOpensItsTrail() {
        val viewModel = CategoriesViewModel()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/categories/women/tops"))
        // The link is handed over before the categories load, so the view model must keep it until
        // the list arrives and then resolve the women and tops segments to a trail.
        viewModel.checkForDeepLink(deepLinkParts(intent), uriParts(intent.data))
        viewModel.getCategories()

        // The trail only exists once the categories have loaded, so the test waits on it.
        val trail = awaitValue { viewModel.observeDeepLinkParams().value }
        assertEquals(listOf("Women", "Tops"), trail?.map { it.name })
        // The categories themselves must have arrived as a non-empty success.
        assertTrue((viewModel.observeCategories().value as ApiResult.Success).data.isNotEmpty())
        // The link is followed once: the intent is marked processed.
        assertTrue(deepLinkParts(intent)!!.intentProcessed)
    }

    @Test
    fun deepLinksRouteByPathAndAreFollowedOnce() {
        // Routing works from the URI parts alone, with no intent involved.
        fun destination(url: String) = DeepLinkService.deepLinkDestinationFromUri(uriParts(Uri.parse(url)))

        // The order id in the path is parsed as a number: "123" becomes 123L.
        assertEquals(123L, (destination("https://shop.example/account/orders/123") as DeepLinkDestination.OrderDetail).orderId)
        // Without an id, the same path goes to the order history.
        assertSame(DeepLinkDestination.OrderHistory, destination("https://shop.example/account/orders"))
        // Both segments after boutique are kept as strings, with the boutique id first.
        val group = destination("https://shop.example/boutique/7/42") as DeepLinkDestination.ProductGroup
        assertEquals("7" to "42", group.boutiqueId to group.productGroupId)
        // The q query parameter becomes the search text.
        assertEquals("shoes", (destination("https://shop.example/search?q=shoes") as DeepLinkDestination.SearchQuery).query)
        // A bare host has no destination.
        assertNull(destination("https://shop.example/"))

        // Through an intent, the cart path leads to checkout until the intent is marked processed;
        // after that the same intent yields null.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/cart"))
        assertSame(DeepLinkDestination.Checkout, DeepLinkService.checkForDeepLinkOnIntent(deepLinkParts(intent), uriParts(intent.data)))
        deepLinkParts(intent)!!.setIntentProcessed()
        assertNull(DeepLinkService.checkForDeepLinkOnIntent(deepLinkParts(intent), uriParts(intent.data)))
    }

    @Test
    fun aLinkedSessionReturnsToThePreviousOne() {
        val boutique = BaseEvent().apply { boutiqueBusinessId = "b1" }
        // Sessions are matched by discovery type and, here, by the boutique's business id.
        val session = DiscoverySessionManager.getSameOrCreateNewSession(DiscoveryType.Boutique, boutique)
        DiscoverySessionManager.setSession(session)
        // The same boutique keeps its session; another type starts a new one.
        assertSame(session, DiscoverySessionManager.getSameOrCreateNewSession(DiscoveryType.Boutique, boutique))
        assertFalse(session === DiscoverySessionManager.getSameOrCreateNewSession(DiscoveryType.Brand, boutique))

        // A linked similar-product session takes over. Returning restores the boutique session
        // object itself, not a copy.
        DiscoverySessionManager.setLinkedDiscoverySession(DiscoverySession(DiscoveryType.SimilarProduct))
        DiscoverySessionManager.returnToPreviousDiscoverySessionIfPossible()
        assertSame(session, DiscoverySessionManager.getSession())
        // Clears the shared manager, so other tests start without a session.
        DiscoverySessionManager.clearSession()
    }

    @Test
    fun cardFieldsFollowTheCardType() {
        val form = PaymentViewData()
        // With this card number entered, the security code needs four digits: 123 fails and 1234
        // passes.
        form.getFieldByPaymentFieldType(PaymentFieldType.CardNumber).data.value = "378282246310005"
        val code = form.getFieldByPaymentFieldType(PaymentFieldType.SecurityCode)
        code.data.value = "123"
        assertFalse(code.isValid())
        code.data.value = "1234"
        assertTrue(code.isValid())

        val expiry = form.getFieldByPaymentFieldType(PaymentFieldType.ExpiryDate)
        // The expiry is read as MM/YY; 13 is not a month, so 13/25 fails while 07/25 passes.
        expiry.data.value = "13/25"
        assertFalse(expiry.isValid())
        expiry.data.value = "07/25"
        assertTrue(expiry.isValid())
    }

    @Test
    fun recentSearchesKeepTheNewestOnceEach() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Starts from an empty history, so entries from earlier tests cannot affect the order.
        SearchNavActionHelper.clear(context)
        SearchNavActionHelper.record(context, "Shoes", SearchActionSource.NewSearch)
        SearchNavActionHelper.record(context, "Bags", SearchActionSource.NewSearch)
        // The same term in another case replaces the older entry. The list becomes newest first
        // with the latest spelling, shoes then Bags, and Shoes is gone.
        SearchNavActionHelper.record(context, "shoes", SearchActionSource.SearchQuery)
        assertEquals(listOf("shoes", "Bags"), SearchNavActionHelper.getAll(context).map { it.displayName })

        (1..12).forEach { SearchNavActionHelper.record(context, "term $it", SearchActionSource.NewSearch) }
        // Twelve more terms overflow the cap: the list holds MAX_ACTIONS entries and the newest,
        // term 12, comes first.
        assertEquals(SearchNavActionHelper.MAX_ACTIONS, SearchNavActionHelper.getAll(context).size)
        assertEquals("term 12", SearchNavActionHelper.getAll(context).first().displayName)
    }

    @Test
    fun brandSearchMatchesNameOrNormalizedNameIgnoringCase() {
        // Search and filtering work on lists passed in, so these two tests make no request.
        val viewModel = BrandNavViewModel(DataLayerFactory().dataLayer)
        val brands = listOf(Brand("Alpha Shoes"), Brand("beta").apply { normalizedName = "Beta Bags" }, Brand("Gamma"))
        // The query is trimmed and compared to the name without regard to case, so only Alpha
        // Shoes matches.
        assertEquals(listOf("Alpha Shoes"), viewModel.search(" SHOES ", brands).map { it.name })
        // A match on the normalized name also counts: beta is found through Beta Bags.
        assertEquals(listOf("beta"), viewModel.search("bags", brands).map { it.name })
        // A blank query keeps every brand in its order.
        assertEquals(brands, viewModel.search("  ", brands))
    }

    @Test
    fun featuredBrandsKeepTheirOrderAndOnlyTheLiveOnes() {
        val viewModel = BrandNavViewModel(DataLayerFactory().dataLayer)
        val featured = listOf(Brand("Zeta"), Brand("Alpha"), Brand("Gone"))
        val live = listOf(Brand("alpha"), Brand("zeta"))
        // Live names match regardless of case. The featured order is kept, and Gone, which is
        // absent from the live list, is dropped.
        assertEquals(listOf("Zeta", "Alpha"), viewModel.filterFeatureBrandsAgainstLiveBrands(featured, live).map { it.name })
    }

    @Test
    fun liveBrandsAndBestSellersComeFromTheApi() {
        val viewModel = BrandNavViewModel(DataLayerFactory().dataLayer)
        // Starts the request; the answer comes back through the main looper that awaitValue
        // drains.
        viewModel.fetchLiveStoredBrands()
        val live = awaitValue { (viewModel.liveStoredBrandsLiveData.value as? ApiResult.Success)?.data }
        assertTrue(live!!.isNotEmpty())
        // The A-Z list reads the same answer.
        assertSame(viewModel.liveStoredBrandsLiveData.value, viewModel.allBrandsLiveData.value)
        // Best sellers arrive on their own LiveData without a separate fetch call.
        val best = awaitValue { (viewModel.bestSellingBrandsLiveData.value as? ApiResult.Success)?.data }
        assertTrue(best!!.isNotEmpty())
    }

    @Test
    fun membersShoppedListsOtherProductsAndAnUnknownProductFails() {
        val viewModel = MembersShoppedViewModel(DataLayerFactory().dataLayer)
        viewModel.fetchShoppedProducts("101")
        // Loading values are skipped, so the wait ends only on the final result.
        val shopped = awaitValue { viewModel.observeShoppedProducts().value?.takeIf { it !is ApiResult.Loading } }
        val products = (shopped as ApiResult.Success).data.data
        assertTrue(products.isNotEmpty())
        // The product asked about is not among its own results.
        assertTrue(products.none { it.id == "101" })

        val other = MembersShoppedViewModel(DataLayerFactory().dataLayer)
        other.fetchShoppedProducts("no-such-product")
        // An id the server does not know ends in a failure rather than an empty list.
        assertTrue(awaitValue { other.observeShoppedProducts().value } is ApiResult.Failure)
    }

    @Test
    fun suggestionsNameTheBrandOfABrandMatch() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = SearchViewModel(context, DataLayerFactory().dataLayer)
        // A brand match for lumen must add the brand's full name to the suggestions.
        viewModel.fetchSuggestions("lumen")
        // Empty lists are not taken as the answer.
        val suggestions = awaitValue { viewModel.suggestedSearches.value?.takeIf { it.isNotEmpty() } }
        assertTrue(suggestions!!.contains("Lumen & Vale"))
        // Resetting leaves an empty list, not null.
        viewModel.resetResults()
        assertTrue(viewModel.suggestedSearches.value!!.isEmpty())
    }
}
