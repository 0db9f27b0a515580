/*
 * Drives LoginPresenter and OrderHistoryPresenter against a local API server and records what they
 * tell recording views. The server runs once for the class. pointAt, called first in each test,
 * makes Rx's main-thread schedulers trampolines, points RequestStore at the server, drops stored
 * cookies and user segments, and clears ComponentManager's instance. Presenter results may come
 * later, so tests poll with waitFor before asserting.
 */
package com.dortavan.common.pages

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.delegate.LifecycleDelegate
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.pages.presenter.LoginPresenter
import com.dortavan.common.pages.presenter.OrderHistoryPresenter
import com.dortavan.common.pages.views.LoginView
import com.dortavan.common.pages.views.OrderHistoryView
import com.lanvolix.ruelala.data.di.ComponentManager
import com.lanvolix.ruelala.data.model.order.Order
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.post.LoginPost
import com.lornelio.ruelala.core.configuration.ConfigProperties
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.api.ApiStandIn

/**
 * The pages' presenters against the API stand-in: what each screen is told for the server's
 * answers (log in, order history).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresenterRulesTest {

    companion object {
        private lateinit var apiPath: String

        @BeforeClass
        @JvmStatic
        fun startApi() {
            // Keeps the URL without its scheme for pointAt, which sets protocol and path
            // separately.
            apiPath = ApiStandIn.start(0).removePrefix("http://")
        }

        @AfterClass
        @JvmStatic
        fun stopApi() {
            ApiStandIn.stop()
        }
    }

    /** Each test gets a fresh session with the API at the given path. */
    private fun pointAt(path: String) {
        // With both the initial and the current main scheduler as trampolines, work meant for the
        // main thread runs on whichever thread delivers it.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val config = ConfigProperties(app, "config").apply {
            apiProtocol = "http://"
            apiPath = path
        }
        val prefs = app.getSharedPreferences("pages_test", Context.MODE_PRIVATE)
        RequestStore.getInstance().initialize(prefs, prefs, "1.0", app.cacheDir.path, config)
        // Drops cookies, so no log-in from an earlier test carries over.
        RequestStore.getInstance().clearUserSegmentsAndCookies()
        // Clears ComponentManager's static instance by reflection, so it is built again for this
        // configuration on next use.
        ComponentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Polls every 20 ms for up to ten seconds and returns silently on timeout; the assertions that
     * follow then fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /**
     * Supplies neither a delegate nor an activity, so the presenter has nothing to launch through.
     */
    private val noLauncher = object : LoginLauncher {
        override fun getDelegate(requestCode: Int): LifecycleDelegate? = null
        override fun getActivity(): BaseActivity? = null
    }

    private class RecordingLoginView : LoginView {
        val messages = ArrayList<String?>()
        var completed = false
        override fun completeLoginAndLaunchNextActivity() { completed = true }
        override fun showLoginFailureMessage(message: String?) { messages.add(message) }
        /**
         * Records a fixed marker, so a request error can be told apart from a log-in failure
         * message.
         */
        override fun handleRequestError(errorMessage: String?) { messages.add("request error") }
        override fun terminate() {}
        override fun showLoading() {}
        override fun hideLoading() {}
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnLogIn() {
        pointAt(apiPath)
        val view = RecordingLoginView()
        LoginPresenter(noLauncher).apply { attachView(view) }.onEmailLoginAction("member@example.com", "wrong")

        waitFor { view.messages.isNotEmpty() }
        // The view must get exactly one message, so a request error arriving as well would fail
        // the test.
        assertEquals(1, view.messages.size)
        // The one message is the server's non-empty text, not the marker.
        assertTrue(view.messages[0]!!.isNotEmpty() && view.messages[0] != "request error")
        assertFalse(view.completed)
    }

    private class RecordingOrderHistoryView : OrderHistoryView {
        /**
         * Holds only the last screen state the presenter chose; loading pages leaves it alone.
         */
        var outcome: String? = null
        override fun showEmptyView() { outcome = "empty" }
        override fun showListView() { outcome = "list" }
        override fun showRetryView() { outcome = "retry" }
        override fun loadFirstPage(orders: List<Order>) {}
        override fun loadNextPage(orders: List<Order>, loadingObject: Order) {}
        override fun addLoadingOrder(order: Order) { outcome = "paging" }
        override fun launchOrderDetails(orderId: Long) { outcome = "detail" }
        override fun showLoading() {}
        override fun hideLoading() {}
    }

    @Test
    fun memberWithoutOrdersSeesTheEmptyViewAndNothingPages() {
        pointAt(apiPath)
        // Logs in through the data layer first and blocks until the answer, so the presenter's
        // requests are made for this member.
        val login = DataLayerFactory().dataLayer.login(
            LoginPost.EmailLoginPostBuilder().setUsername("new@example.com").setPassword("secret456").build()
        ).blockingFirst()
        assertTrue(login.isSuccessResponse)
        val view = RecordingOrderHistoryView()
        val presenter = OrderHistoryPresenter(view)

        // Starting the presenter asks for the first page of orders.
        presenter.onStart()
        waitFor { view.outcome != null }
        assertEquals("empty", view.outcome)
        // Nothing was listed, so neither paging nor a tap on row 0 asks for anything.
        presenter.getNextPage()
        presenter.itemClicked(0)
        assertEquals("empty", view.outcome)
    }
}
