/*
 * Shows a cart upsell panel for one product. It asks the data layer for upsell products by the
 * product's business id, fills a horizontal list with them, and only after that request finishes
 * does it inflate and wire the views. Tapping a listed product fetches the full product, fills in
 * a missing end date from the store, hides the panel and has the detail view navigate to it. The
 * checkout button hides the panel and runs the supplied action. Close taps and the first rightward
 * scroll are reported to Firebase analytics.
 */
package com.dortavan.common.widget.module

import android.animation.LayoutTransition
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.model.product.Product
import com.lanvolix.ruelala.data.model.product.UpsellProduct
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.GetProductResponse
import com.lornelio.ruelala.core.util.Logger
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider
import com.dortavan.common.pages.adapters.CartUpsellAdapter
import com.dortavan.common.pages.views.ProductDetailView

import android.os.Bundle

import io.reactivex.functions.Action
import io.reactivex.rxkotlin.subscribeBy

class CartUpsellModule(

    context: Context,
    container: ViewGroup,
    val pdpView: ProductDetailView,
    val product: Product?,
    private val checkoutAction: Action,
    val layoutId: Int,
    viewHolderId: Int

) : BaseModule(context, container), CartUpsellAdapter.CartUpsellClickListener {

    /**
     * These view references are assigned only in initModule, which runs after the upsell fetch
     * ends, so they stay null until then.
     */
    var upsellContainer: LinearLayout? = null
    var productImageSmall: ImageView? = null
    var productBodyContainer: LinearLayout? = null
    var productList: RecyclerView? = null
    var closeButton: TextView? = null
    var checkoutButton: Button? = null

    /**
     * Makes the scroll event fire at most once per module instance.
     */
    var upsellScrolledEventFired = false


    /**
     * Declared above the init block, so Kotlin has already created the adapter when
     * fetchUpsellProducts starts writing products into it.
     */
    var cartUpsellAdapter: CartUpsellAdapter = CartUpsellAdapter(context, viewHolderId)

    private fun initModule() {
        // The layout is inflated into moduleView first; the findViewById lookups below depend on
        // it.
        FrameLayout.inflate(context, layoutId, moduleView as ViewGroup)

        cartUpsellAdapter.listener = this

        upsellContainer = findViewById(R.id.cart_upsell_module_container)
        productList = findViewById(R.id.cart_upsell_product_list)
        productImageSmall = findViewById(R.id.cart_upsell_product_image_small)
        productBodyContainer = findViewById(R.id.cart_upsell_upsell_container)
        closeButton = findViewById(R.id.cart_upsell_close_button)
        checkoutButton = findViewById(R.id.cart_upsell_checkout_button)

        // Animate layout changes that are not caused by views being added or removed
        productBodyContainer?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)

        productList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        productList?.adapter = cartUpsellAdapter

        // A close-button tap is tracked with true, while a background tap is tracked with false in
        // handleCloseFromBackgroundTap.
        closeButton?.setOnClickListener {
            handleCloseFromButtonTap()
            hideModule()
        }

        checkoutButton?.setOnClickListener {
            handleCheckoutClicked()
        }

        // The thumbnail is loaded only when both the product and its imageUrls are non-null.
        product?.imageUrls?.let {
            productImageSmall?.loadImage(it.productListMobileHighRes.convertToImageUrl())
        }

        productList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
               // A positive dx means the list scrolled horizontally toward later items. Scrolling
               // back or vertically does not count.
               if (!upsellScrolledEventFired && dx > 0) {
                    FirebaseAnalyticsProvider.trackUpsellAtcScrolled()
                    upsellScrolledEventFired = true
                }
            }
        })

        // Products were set before initModule ran, so the count is already final here. With zero
        // items, the body keeps whatever visibility the layout gives it.
        if (cartUpsellAdapter.itemCount > 0) {
            productBodyContainer?.visibility = View.VISIBLE
        }

        enableTouchToDismiss()
    }

    /**
     * doFinally runs initModule once the stream completes or errors, so the panel is built even
     * when the fetch fails. It is built without products in that case.
     */
    private fun fetchUpsellProducts() {
        product?.let { localProduct ->
            DataLayerFactory().dataLayer.getUpsellProducts(localProduct.businessId)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .doFinally { this.initModule() }
                .subscribeBy(onError = { Logger.getInstance().logError(it) },
                    onNext = { if (it.hasData()) cartUpsellAdapter.setProducts(it.data) })
        } ?: run {
            // With no product there is nothing to fetch, so the views are built immediately with
            // an empty list.
            initModule()
        }
    }

    /**
     * The panel is hidden before the checkout action runs.
     */
    private fun handleCheckoutClicked() {
        hideModule()
        checkoutAction.run()
    }

    override fun handleCloseFromButtonTap() {
        FirebaseAnalyticsProvider.trackUpsellAtcDismissed(true)
    }

    override fun handleCloseFromBackgroundTap() {
        FirebaseAnalyticsProvider.trackUpsellAtcDismissed(false)
    }

    override fun onProductClicked(upsellProduct: UpsellProduct, pos: Int) {
        val clickedProduct = upsellProduct.toProduct()

        // A request failure passes null to the error handler, while an unsuccessful or empty
        // response passes the response itself.
        DataLayerFactory().dataLayer.getProduct(clickedProduct.id)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribeBy(
                onError = { pdpView.handleApiErrorResponseOrRequestFailure(null) },
                onNext = { response: GetProductResponse ->
                    if (response.isSuccessResponse && response.hasData()) {
                        clickedProduct.update(response.data)

                        // A product whose end date is still null after the update takes its
                        // boutique's end date from the application store.
                        if (clickedProduct.endDate == null) clickedProduct.setEndDate(
                            BaseApplication.getInstance().store.getEndDateForBoutique(
                                clickedProduct.boutiqueId
                            )
                        )

                        hideModule()
                        // pos is the tapped item's position in the upsell list. It travels with
                        // the flag to navigateToProduct.
                        val bundle = Bundle().apply {
                            putBoolean("fromMembersShopped", true)
                            putInt("bundleArgShoppedProductPosition", pos)
                        }
                        pdpView.navigateToProduct(clickedProduct, bundle)
                    } else {
                        pdpView.handleApiErrorResponseOrRequestFailure(response)
                    }

                }
            )
    }

    /**
     * The fetch starts as soon as the module is constructed.
     */
    init {
        fetchUpsellProducts()
    }
}
