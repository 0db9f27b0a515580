/*
 * Runs an international checkout inside a WebView and turns the checkout's own navigation into app
 * actions. The fragment loads a bundled HTML template filled with script, target and cookie URLs,
 * then a private WebViewClient sorts each request or navigation URL into a BorderfreeUrlCategory
 * and sends it to a handler. Success and pending outcomes end the session, clear the cart, send
 * analytics and show a keep-shopping button. PayPal outcomes push a fresh copy of this fragment as
 * a return page, and the basket URL pops navigation to the top. Callers must set targetUrl before
 * the view is created and submittedOrder before any success or PayPal URL arrives.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.lornelio.ruelala.core.util.getAssetContentAsString
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.ThreadingUtilities
import com.lanvolix.ruelala.data.analytics.InternationalSubmittedOrder
import com.lanvolix.ruelala.data.local.session.BorderfreeSessionManager
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.post.borderFreeUrlCategory
import com.lanvolix.ruelala.data.remote.post.BorderfreeUrlCategory
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagFirebaseEvent
import com.dortavan.common.analytics.trackInternationalCheckoutCreditApplied
import com.dortavan.common.analytics.trackInternationalCheckoutPaymentMethodUsed
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.widget.CustomFontButton

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class BorderfreeCheckoutWebviewCommonFragment : BaseFragment() {

    private val TAG = BorderfreeCheckoutWebviewCommonFragment::class.java.canonicalName
    internal lateinit var pageView: View
    internal lateinit var pageActivity: BaseActivity
    lateinit var targetUrl: String
    /**
     * When true, back presses leave the whole checkout instead of walking WebView history; only
     * handleBorderfreePaypalSuccess sets it, on the fragment it pushes.
     */
    var isPaypalReturnPage: Boolean = false
    lateinit var submittedOrder: InternationalSubmittedOrder
    /**
     * Holds the cart deletion started on success, so onDestroy can cancel it if it is still
     * running.
     */
    val subscription = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        pageView = inflater.inflate(R.layout.page_borderfree_checkout_common, container, false)

        // Reading targetUrl here throws UninitializedPropertyAccessException if the caller never
        // set it.
        with(pageView.findViewById<WebView>(R.id.borderfree_content_webview)) {
            webViewClient = CustomWebViewClient()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            loadWebviewWithUrl(targetUrl)

            // The cast throws ClassCastException unless the layout puts the WebView inside a
            // LinearLayout.
            val displayLayoutParams = this.layoutParams as LinearLayout.LayoutParams
            displayLayoutParams.setMargins(0, 0, 0, 0)
        }

        // The spinner stays up until onPageFinished calls hideLoading.
        showLoading()

        return pageView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Any failure in this block, including one from setting the title, is rethrown as
            // ClassCastException.
            pageActivity = context as BaseActivity
            BaseApplication.getInstance().setActionBarPageTitle(getString(R.string.action_bar_title_checkout), pageActivity)
        } catch (e: Throwable) {
            throw ClassCastException(context.toString() +
                    " must be an instance of " + BaseActivity::class.java.canonicalName)
        }
    }

    override fun onDestroy() {
        subscription.dispose()
        super.onDestroy()
    }

    /**
     * Returns true when the back press was handled here and false to let the caller handle it. A
     * PayPal return page always pops the stack; otherwise the WebView steps back if it has
     * history.
     */
    fun handleWebViewBackPress(): Boolean {
        val thisWebView = pageView.findViewById<View>(R.id.borderfree_content_webview) as? WebView
        return when {
            isPaypalReturnPage -> {
                pageActivity.navigationManager.popToTopOfStack(true)
                true
            }
            thisWebView?.canGoBack() == true -> {
                thisWebView.goBack()
                true
            }
            else -> false
        }
    }

    fun loadWebviewWithUrl(url: String) {
        LogSafe.d(TAG, "loadWebviewWithUrl: $url")

        val thisWebView = pageView.findViewById<WebView>(R.id.borderfree_content_webview)

        // Nothing loads if the fragment has no context or the template comes back null.
        context?.assets?.let {
            val basketUrl = String.format("https://global.%s.borderfree.com/cdn/checkout/v2/dist/merchant.js",
                BaseApplication.getInstance().applicationConfigProperties.borderfreeCheckoutDomain)
            val cookieUrl = String.format("https://global.%s.borderfree.com/checkoutapi/utils/empty.jsp",
                BaseApplication.getInstance().applicationConfigProperties.borderfreeCheckoutDomain)

            getAssetContentAsString(
                it,
                "borderfree_checkout.html",
                basketUrl,
                url,
                cookieUrl)?.let {
                // A null base URL makes the page load under an empty origin, so the template must
                // reference every external resource by full URL.
                thisWebView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
            }
        }
    }

    private fun showOrderConfirmationAndKeepShopping() {
        // The handlers that call this can run on a WebView background thread, so UI work is posted
        // to the main thread. view!! throws if the view is gone by the time the block runs.
        ThreadingUtilities.runOnUIThread {
            view!!.findViewById<CustomFontButton>(R.id.borderfree_keep_shopping_button)?.visibility =
                View.VISIBLE
            view!!.findViewById<CustomFontButton>(R.id.borderfree_keep_shopping_button).setOnClickListener {
                pageActivity.launchBoutiquesMainActivity()
            }
            BaseApplication.getInstance().setActionBarPageTitle(getString(R.string.action_bar_title_order_confirmation),
                pageActivity)
            // Hiding home and up leaves the keep-shopping button as the visible way out of the
            // confirmation.
            pageActivity.supportActionBar?.setDisplayShowHomeEnabled(false)
            pageActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun handleBorderfreeSuccessStatus() {

        // The session ends and the cart deletion starts before any analytics are sent, so a
        // tracking failure cannot skip them.
        BorderfreeSessionManager.endSession()
        clearCart()

        val successParams = object : HashMap<String, Any>() {
            init {
                // A missing currency or destination is sent as an empty string, so the map never
                // holds null values.
                put("currency", submittedOrder.billingCurrency?.code ?: "")
                put("value", submittedOrder.subtotal.toDollars())
                put("rll_shipping_destination", submittedOrder.shipTo?.countryCode ?: "")
                put("rll_payment_type", "borderfree")
            }
        }
        tagFirebaseEvent("purchase", successParams)

        trackInternationalCheckoutPaymentMethodUsed(submittedOrder.cart)
        trackInternationalCheckoutCreditApplied(submittedOrder.cart, false)
        AirshipScreenTracker.trackOrderConfirmation()

        showOrderConfirmationAndKeepShopping()
    }


    private fun handleBorderfreeFailureStatus() {
        val failureParams = HashMap<String, Any>()
        // The failure event carries no parameters, and nothing on screen changes.
        tagFirebaseEvent("rgg_borderfree_purchase_failure", failureParams)
    }

    private fun handleBorderfreeBasketUrl() {
        ThreadingUtilities.runOnUIThread {
            pageActivity.navigationManager.popToTopOfStack(true)
        }
    }

    private fun handleBorderfreePaypalSuccess(queryParams: String) {

        // The template ends in "?", so query params "token=abc" give
        // ...preloadBack_pp.xhtml?token=abc.
        val paypalUrl = String.format("https://checkout.%s.borderfree.com/v5/htmlcheckout/views/preloadBack_pp.xhtml?",
            BaseApplication.getInstance().applicationConfigProperties.borderfreeCheckoutDomain)

        val finalUrl = paypalUrl + queryParams

        // Inside apply below, submittedOrder names the new fragment's own uninitialized property,
        // so the order is copied into a local first.
        val thisSubmittedOrder = submittedOrder
        ThreadingUtilities.runOnUIThread {
            pageActivity.navigationManager.pushFragment(BorderfreeCheckoutWebviewCommonFragment().apply {
                targetUrl = finalUrl
                isPaypalReturnPage = true
                submittedOrder = thisSubmittedOrder
            })
        }
    }

    private fun clearCart() {
        // retry(3) resubscribes up to three times after an error, so the delete can be attempted
        // four times before the error is only logged.
        val localCart = DataLayerFactory().dataLayer.deleteCart()
            .compose(SchedulerTransformer.applyBackgroundSchedulers())
            .retry(3)
        subscription.add(
            localCart.subscribeBy(
                onError = {
                    LogSafe.e(TAG, it.message, it)
                },
                onComplete = {
                },
                onNext = {
                }
            )
        )
    }

    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * This only observes requests: it always returns the super result, so the WebView loads
         * every resource normally. Handlers fire here as well as in shouldOverrideUrlLoading.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            LogSafe.d(TAG, "shouldInterceptRequest: ${request?.url}")
            // A null request or URL falls back to Other and triggers no handler.
            val category = request?.url?.let { it.borderFreeUrlCategory() } ?: BorderfreeUrlCategory.Other

            when (category) {
                BorderfreeUrlCategory.SuccessUrl -> handleBorderfreeSuccessStatus()
                BorderfreeUrlCategory.PendingUrl -> handleBorderfreeSuccessStatus()
                BorderfreeUrlCategory.FailureUrl -> handleBorderfreeFailureStatus()
                BorderfreeUrlCategory.BasketUrl -> handleBorderfreeBasketUrl()
                BorderfreeUrlCategory.PaypalSuccessUrl -> handleBorderfreePaypalSuccess(category.queryParams)
                BorderfreeUrlCategory.PaypalCancelUrl -> handleBorderfreePaypalSuccess(category.queryParams)
                else -> {}
            }

            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Returning true for each known category stops the WebView from loading that URL, because
         * the app takes over. Other returns false so normal pages still load.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogSafe.d(TAG, "shouldOverrideUrlLoading: ${request?.url}")
            val category = request?.url?.borderFreeUrlCategory()
                ?: BorderfreeUrlCategory.Other
            return when (category) {
                BorderfreeUrlCategory.SuccessUrl -> {
                    handleBorderfreeSuccessStatus()
                    true
                }
                BorderfreeUrlCategory.PendingUrl -> {
                    handleBorderfreeSuccessStatus()
                    true
                }
                BorderfreeUrlCategory.FailureUrl -> {
                    handleBorderfreeFailureStatus()
                    true
                }
                BorderfreeUrlCategory.BasketUrl -> {
                    handleBorderfreeBasketUrl()
                    true
                }
                BorderfreeUrlCategory.PaypalSuccessUrl -> {
                    handleBorderfreePaypalSuccess(category.queryParams)
                    true
                }
                BorderfreeUrlCategory.PaypalCancelUrl -> {
                    handleBorderfreePaypalSuccess(category.queryParams)
                    true
                }
                BorderfreeUrlCategory.Other -> false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The layout is requested again so the page content is measured before the loading
            // indicator is hidden.
            pageView.requestLayout()
            hideLoading()
        }
    }
}
