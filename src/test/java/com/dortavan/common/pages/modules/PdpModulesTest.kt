package com.dortavan.common.pages.modules

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiStandIn
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The product detail page's modules, built for a product the API gives, as the PDP component adds
 * them: each inflates its view into the page and is found again by its id.
 */
@RunWith(RobolectricTestRunner::class)
class PdpModulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startApi() {
            ApiStandIn.start(0)
            ApiStandIn.routeAllHostsHere()
        }

        @AfterClass
        @JvmStatic
        fun stopApi() = ApiStandIn.stop()
    }

    @After
    fun resetSchedulers() = RxAndroidPlugins.reset()

    @Test
    fun everyModuleOfAProductShowsInThePage() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val product = DataLayerFactory().dataLayer.getProduct("101").timeout(20, TimeUnit.SECONDS).blockingFirst().data
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProductDetailListener::class.java)) { _, method, _ ->
            if (method.returnType == String::class.java) "" else null
        } as ProductDetailListener
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.elronor.android.R.style.AppTheme)
        val page = LinearLayout(context)
        val manager = ViewModuleManager(page)
        val modules = listOf(
            PDPImageModule(product, listener), PDPInfoModule(product, listener), PDPColorModule(product, listener),
            PDPSizeModule(product, listener), PDPCalloutsModule(product, listener), PDPFeaturesModule(null, listener),
            PDPShippingReturnsModule(product, listener), PDPBrandsModule(product, listener), SimilarProductsModule(listener)
        )
        modules.forEach { manager.inflateViewModule(it, LayoutInflater.from(context), page) }

        assertEquals(modules.size, page.childCount)
        modules.forEach { assertEquals(it, manager.getModule(it.id)) }
        assertEquals(View.VISIBLE, page.getChildAt(1).visibility)
    }
}
