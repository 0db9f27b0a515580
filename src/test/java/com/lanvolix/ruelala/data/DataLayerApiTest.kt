/*
 * Calls DataLayer's helpers against a local server that ApiStandIn starts once for the whole class
 * on a free port. Before each test pointAt writes that server's host and port into the
 * ConfigProperties given to RequestStore, clears stored cookies and segments, and resets
 * ComponentManager so a fresh DataLayer is built from the new setting. Rx main-thread schedulers
 * are swapped for trampoline, so blockingFirst gets its result on the test thread, and the suspend
 * helpers run under runBlocking.
 */
package com.lanvolix.ruelala.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanvolix.ruelala.data.di.ComponentManager
import com.lanvolix.ruelala.data.model.address.AddressesPost
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.product.FilterType
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.lanvolix.ruelala.data.remote.request.ProductsCatalogRequest
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.store.Store
import com.lornelio.ruelala.core.configuration.ConfigProperties
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.api.ApiStandIn

/**
 * The data layer's helpers against the API stand-in on 127.0.0.1, reached through the app's own
 * setting (RequestStore's config: protocol + API path).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerApiTest {

    companion object {
        private lateinit var apiPath: String

        @BeforeClass
        @JvmStatic
        fun startApi() {
            apiPath = ApiStandIn.start(0).removePrefix("http://")
        }

        @AfterClass
        @JvmStatic
        fun stopApi() {
            ApiStandIn.stop()
            // Without the reset, a later test class in the same JVM would keep a component aimed
            // at the stopped port.
            resetApiComponent()
        }

        /** The API component keeps the base URL it was built with: the next user builds it again. */
        private fun resetApiComponent() =
            ComponentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private lateinit var dataLayer: DataLayer

    @Before
    fun pointAtStandIn() = pointAt(apiPath)

    private fun pointAt(path: String) {
        // Trampoline runs each task at once on the calling thread; both handlers are set because
        // either may be asked for the main scheduler.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val config = ConfigProperties(app, "config").apply {
            apiProtocol = "http://"
            apiPath = path
        }
        val prefs = app.getSharedPreferences("data_test", Context.MODE_PRIVATE)
        RequestStore.getInstance().initialize(prefs, prefs, "1.0", app.cacheDir.path, config)
        // Clears the session and segments a previous test left behind, so each test starts logged
        // out.
        RequestStore.getInstance().clearUserSegmentsAndCookies()
        // Reset after initialize, so the component is rebuilt from this config and not from the
        // last one.
        resetApiComponent()
        dataLayer = DataLayerFactory().dataLayer
    }

    @After
    fun restoreMainThread() = RxAndroidPlugins.reset()

    /**
     * blockingFirst waits for the first emission and returns it.
     */
    private fun login(password: String) = dataLayer.login(
        LoginPost.EmailLoginPostBuilder().setUsername("member@example.com").setPassword(password).build()
    ).blockingFirst()

    @Test
    fun loginSignsTheMemberInAndItsSessionReachesMemberCalls() {
        val response = login("secret123")

        assertTrue(response.isSuccessResponse && response.hasData())
        val member = Member.Companion.newInstance(response)
        assertEquals("member@example.com", member.email)
        // The session cookie of the login answer is sent with the next call.
        val addresses = dataLayer.getAddresses().blockingFirst()
        // Succeeds only because the call carries the session from the login.
        assertTrue(addresses.isSuccessResponse)
        assertEquals("Boston", addresses.data.single().city)
    }

    @Test
    fun aSegmentsCookieOfNoneKeepsTheSegmentsOfTheLogin() {
        login("secret123")
        // A Set-Cookie of user_segments=NONE must leave the stored segments alone; the expected
        // "3|12|45" can only have come from the login, since pointAt cleared segments before the
        // test.
        RequestStore.getInstance().storeHeaderCookies(listOf("Set-Cookie" to "user_segments=NONE"))
        assertEquals("3|12|45", RequestStore.getInstance().userSegmentsString)
    }

    @Test
    fun wrongPasswordGivesAnAuthenticationErrorAnswer() {
        val response = login("wrong")

        assertFalse(response.isSuccessResponse)
        assertTrue(response.errorResponse.hasAuthenticationError())
        // The error must also print as a non-empty string.
        assertTrue(response.errorResponse.toString().isNotEmpty())
    }

    @Test
    fun memberCallWithoutSessionFailsWithTheServersMessage() {
        // No login ran and pointAt cleared cookies, so the call goes out without a session and the
        // server refuses it.
        val response = runBlocking { dataLayer.postNewAddress(AddressesPost()) }

        assertTrue(response is ApiResponse.Failure)
        assertTrue((response as ApiResponse.Failure).errorResponse!!.hasAuthenticationError())
    }

    @Test
    fun catalogListReadsProductsFiltersAndCount() {
        val request = ProductsCatalogRequest.ProductsCatalogRequestBuilder()
            .setPageSize(54).setPage(0).setBoutiqueFilter("11").build()

        val response = runBlocking { dataLayer.getCatalogProductsList(request) }

        val page = (response as ApiResponse.Success).value
        assertTrue(page.hasData())
        // Total equal to the page size shows the whole result fits in one page.
        assertEquals(page.data.size, page.meta.totalObjects)
        assertTrue(page.data.all { it.boutiqueId == "11" && it.listPrice.min != null })
        // A size chosen from the answer's filters narrows the next request to products with that size.
        val size = page.meta.filterOptions!!.first { it.filterType == FilterType.Size }.filterOptions.first()
        val filtered = runBlocking {
            dataLayer.getCatalogProductsList(ProductsCatalogRequest.ProductsCatalogRequestBuilder()
                .setPage(0).setBoutiqueFilter("11").setFilterParameter(FilterType.Size, size.value).build())
        } as ApiResponse.Success
        // The filtered total must equal the count the option showed before.
        assertEquals(size.count, filtered.value.meta.totalObjects)
    }

    @Test
    fun siteSectionsFillTheStoreWithBoutiquesLinkedToTheirProductGroups() {
        val response = runBlocking { dataLayer.getSiteSections("") } as ApiResponse.Success
        // Store.update is the step expected to link boutiques to their parent events.
        val store = Store().apply { update(response.value.data) }

        val parent = store.siteSections.flatMap { it.boutiques }.first { it.allChildEvents.isNotEmpty() }
        assertEquals(parent, store.getBoutiqueById(parent.id.toString()))
        // === checks that each child points to the same parent object, not to an equal copy.
        assertTrue(parent.allChildEvents.all { it.parentEvent === parent && it.parentEventId == parent.id })
    }

    @Test
    fun geolocationPingOnTheSiteHostSaysWhetherTheDeviceIsDomestic() {
        val result = dataLayer.pingGeolocation().blockingFirst()

        // The answer is read from a response header, not the body.
        assertEquals("Domestic", result.response()!!.headers()["X-Geolocation"])
    }

    @Test
    fun unreachableServerGivesAnErrorAnswerNotACrash() {
        // Nothing listens on port 1, so the connection is refused; pointAt also rebuilds the
        // component for this address.
        pointAt("127.0.0.1:1/")

        val response = login("secret123")

        assertFalse(response.isSuccessResponse)
        // A failed connection is reported as status 600, which no HTTP server sends.
        assertEquals(600, response.errorResponse.httpStatus)
    }
}
