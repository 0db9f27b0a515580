/*
 * Fetches products from a local API server through the data layer and builds PDP modules and the
 * PDP component in themed contexts. product() blocks on the request with Rx's main thread set to a
 * trampoline, and that setting is reset after each test. pageFor answers the ProductDetailListener
 * interface with a dynamic proxy that returns the product. The tests check that modules inflate
 * into one page and are found by id, that a colour without hi-res images leaves the gallery alone,
 * which sku a size and colour select, and which button a sold-out sku shows.
 */
package com.dortavan.common.pages.modules

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.pages.pdp.components.PDPBaseComponent
import com.dortavan.common.pages.pdp.utils.getSelectedSku
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.api.ApiStandIn
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The product detail page's modules, built for a product the API gives, as the PDP component adds
 * them: each inflates its view into the page and is found again by its id. Also the rules the
 * page's choices rest on: which sku a size and colour choose, and the buttons a sold-out one gets.
 */
@RunWith(RobolectricTestRunner::class)
class PdpModulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startApi() {
            ApiStandIn.start(0)
            // Requests to any host are answered by this server, so the data layer needs no config
            // change.
            ApiStandIn.routeAllHostsHere()
        }

        @AfterClass
        @JvmStatic
        fun stopApi() = ApiStandIn.stop()
    }

    @After
    fun resetSchedulers() = RxAndroidPlugins.reset()

    private fun product(id: String): RGGProduct {
        // The trampoline is set on every fetch, so the answer is delivered on the calling thread
        // for blockingFirst; resetSchedulers undoes it.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Waits at most 20 seconds and unwraps the response to its product.
        return DataLayerFactory().dataLayer.getProduct(id).timeout(20, TimeUnit.SECONDS).blockingFirst().data
    }

    /** A page that holds the product and has chosen nothing. */
    private fun pageFor(product: RGGProduct) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProductDetailListener::class.java)) { _, method, _ ->
            if (method.name == "getProduct") product else if (method.returnType == String::class.java) "" else null
        } as ProductDetailListener

    @Test
    fun everyModuleOfAProductShowsInThePage() {
        val product = product("101")
        val listener = pageFor(product)
        // The app theme is applied so the modules' layouts can resolve their theme attributes.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.elronor.android.R.style.AppTheme)
        val page = LinearLayout(context)
        // The manager adds each module's view to the page and keeps the module under its id.
        val manager = ViewModuleManager(page)
        // The features module is built with null in place of a product and must still inflate.
        val modules = listOf(
            PDPImageModule(product, listener), PDPInfoModule(product, listener), PDPColorModule(product, listener),
            PDPSizeModule(product, listener), PDPCalloutsModule(product, listener), PDPFeaturesModule(null, listener),
            PDPShippingReturnsModule(product, listener), PDPBrandsModule(product, listener), SimilarProductsModule(listener)
        )
        modules.forEach { manager.inflateViewModule(it, LayoutInflater.from(context), page) }

        // The page must hold one child per module, and each module must be found again by its own
        // id.
        assertEquals(modules.size, page.childCount)
        modules.forEach { assertEquals(it, manager.getModule(it.id)) }
        assertEquals(View.VISIBLE, page.getChildAt(1).visibility)
    }

    @Test
    fun aColourWithoutHiResImagesLeavesTheGalleryAsItIs() {
        // Clears the first colour's tablet hi-res images before any module sees the product.
        val product = product("101").apply { attributes.colors[0].imagesTabletHiRes.clear() }
        // A real FragmentActivity supplies the fragment manager and lifecycle that the gallery
        // update takes.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LinearLayout(ContextThemeWrapper(activity, com.elronor.android.R.style.AppTheme))
        val module = PDPImageModule(product, pageFor(product))
        ViewModuleManager(page).inflateViewModule(module, LayoutInflater.from(page.context), page)
        module.updateProductImages(activity.supportFragmentManager, activity.lifecycle)
        // With no images to show, the pager is given no adapter.
        assertNull(module.binding.imageDetailViewPager.adapter)
    }

    @Test
    fun aSkuNeedsEachChoiceTheProductOffers() {
        val boots = product("104")
        val sneakers = product("105")
        // Boots need a size: an empty size gives no sku, while size 9 in Brown gives 10403.
        assertNull(getSelectedSku("", "Brown", boots))
        assertEquals("10403", getSelectedSku("9", "Brown", boots)?.skuContextId)
        // Sneakers need a colour: an empty colour gives no sku, while 8 in Black gives 10505.
        assertNull(getSelectedSku("8", "", sneakers))
        assertEquals("10505", getSelectedSku("8", "Black", sneakers)?.skuContextId)
    }

    /** The page's shown button once the product's sold-out sku is chosen. */
    private fun buttonFor(productId: String, soldOutSku: String): Button {
        // Marks the product as holding its details before the page is built.
        val product = product(productId).apply { isUpdatedWithDetails = true }
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.elronor.android.R.style.AppTheme)
        val page = PDPBaseComponent(LayoutInflater.from(context), pageFor(product))
        // first throws if the product has no sku with that id.
        page.getButtonInfo(product.skus.first { it.skuContextId == soldOutSku })
        // single fails the test unless exactly one of the two buttons is visible.
        return listOf(com.elronor.android.R.id.pdp_still_want_it_button, com.elronor.android.R.id.pdp_buy_button)
            .map { page.getRootView().findViewById<Button>(it) }.single { it.visibility == View.VISIBLE }
    }

    @Test
    fun aSoldOutSizeOffersStillWantItOnlyWhenBackOrderable() {
        // Sku 10402 of product 104 gets an enabled Still Want It? button, while 10502 of product
        // 105 gets a disabled Sold out button.
        val stillWantIt = buttonFor("104", "10402")
        assertEquals("Still Want It?", stillWantIt.text.toString())
        assertTrue(stillWantIt.isEnabled)
        val soldOut = buttonFor("105", "10502")
        assertEquals("Sold out", soldOut.text.toString())
        assertFalse(soldOut.isEnabled)
    }
}
