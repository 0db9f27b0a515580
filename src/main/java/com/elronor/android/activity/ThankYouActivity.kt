/*
 * Shows the thank-you page after an order is placed and leaves the page's content to
 * ThankYouPresenter, which is built from the launching intent; the ThankYouView methods
 * implemented here are how the page gets filled (texts, keep-shopping button, recently viewed
 * strip, rating popup, loading state). The presenter is created only on a fresh start, then
 * attached and started in every onResume and destroyed in onDestroy. A checkout confirmation
 * analytics screen is tagged once on creation. Back, up and the keep-shopping button all leave for
 * the top-level event list activity instead of returning to checkout.
 */
package com.elronor.android.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageThankYouBinding
import com.elronor.android.lib.utils.PopupUtils
import com.lornelio.ruelala.core.configuration.AppConfig
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.model.db.DatabaseProductV3
import com.dortavan.common.model.db.ProductViewModel
import com.dortavan.common.model.db.ProductViewModelFactory
import com.dortavan.common.pages.fragments.DeveloperSettingsFragment
import com.dortavan.common.pages.presenter.ThankYouPresenter
import com.dortavan.common.pages.views.ThankYouView
import com.dortavan.common.util.getResourceString

class ThankYouActivity : BaseGiltActivity(), ThankYouView {
    /**
     * Stays null when the activity is recreated from saved state, because it is only assigned on a
     * fresh start; every use goes through a safe call.
     */
    private var presenter: ThankYouPresenter? = null
    private lateinit var binding: PageThankYouBinding
    private val productViewModel: ProductViewModel by viewModels {
        ProductViewModelFactory(BaseApplication.getInstance().productRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs between the two fresh-start checks, so delegates are registered
        // before the base activity's own creation runs.
        if (savedInstanceState == null) {
            setupDelegates()
        }
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            binding = PageThankYouBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initializeCustomActionBar(this)
            val presenter = ThankYouPresenter(intent).also {
                this.presenter = it
            }
            // The order id comes from the presenter and may be null or 0;
            // trackCheckoutConfirmation treats both as no order.
            trackCheckoutConfirmation(presenter.orderdId)
            binding.buttonTyKeepShopping.setOnClickListener { onBackPressed() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view is attached again after each pause; after a recreation
        // the presenter is null and nothing is started.
        presenter?.run {
            attachView(this@ThankYouActivity)
            onStart()
        }

        updateActionBar(this, getString(R.string.thank_you))
        hideAllMenuItems(this)

        // clear analytics session
        DiscoverySessionManager.clearSession()

        // Logs the elapsed time under the place-order tracking key on each resume, not only the
        // first.
        PerformanceTracker.getInstance().logElapsedTime(Logger.ELAPSED_TRACKING_PLACE_ORDER)
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun showLoading() {
        navigationManager.pushWaitingFragment()
    }

    override fun hideLoading() {
        navigationManager.popWaitingFragment()
    }

    /**
     * In development builds, back from the developer settings fragment only pops it, restoring the
     * title and the main layout's visibility; every other back leaves for the event list with no
     * extra intent.
     */
    override fun onBackPressed() {
        if (AppConfig.getInstance().isDevelopmentApp &&
            navigationManager.topFragment is DeveloperSettingsFragment
        ) {
            updateActionBar(this, getString(R.string.thank_you))
            findViewById<View>(R.id.ThankYouMainLayout).visibility = View.VISIBLE
            navigationManager.popBackStack()
            return
        }
        launchBoutiquesMain(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var caseHandled = super.onOptionsItemSelected(item)
        // The up button counts as back only when the base class did not already handle the item.
        if (!caseHandled && android.R.id.home == item.itemId) {
            onBackPressed()
            caseHandled = true
        }
        return caseHandled
    }

    override fun initializeKeepShopping() {
        binding.buttonTyKeepShopping.isActivated = true
    }

    override fun initializeTextViews(orderId: String, confirmText: String?, whyStopNowText: String?) {
        // confirmText is assigned even when null, clearing the text, while a null whyStopNowText
        // keeps the layout's existing text.
        binding.checkoutSuccessConfirmStatus.text = confirmText
        if (whyStopNowText != null) {
            binding.checkoutSuccessButWhyStopNow.text = whyStopNowText
        }
    }

    override fun initializeRecentlyViewed() {
        // Each emission adds one image view per product that has an image ref; a null or empty
        // list hides the whole scroll view instead.
        productViewModel.allUnexpiredV3Products.observe(
            this
        ) { products: MutableList<DatabaseProductV3>? ->
            if (products.isNullOrEmpty()) {
                binding.checkoutRecentlyViewedScrollview.visibility = View.GONE
                return@observe
            }
            val inflater = LayoutInflater.from(this)
            for (product in products) {
                if (!TextUtils.isEmpty(product.recentlyViewedImageRef)) {
                    val imageView = inflater.inflate(
                        R.layout.adapter_view_recently_viewed_item,
                        binding.checkoutRecentlyViewedLayout,
                        false
                    ) as ImageView

                    product.recentlyViewedImageRef?.let {
                        imageView.loadImage(it.convertToImageUrl(), R.drawable.loader_product_detail)
                    }
                    imageView.setOnClickListener {
                        onRecentlyViewedClick(product)
                    }
                    binding.checkoutRecentlyViewedLayout.addView(imageView)
                }
            }
        }
        // Expired products are removed after observation starts, so the observer may see the list
        // both before and after removal.
        productViewModel.removeExpiredV3Products()
    }

    /**
     * Marks the product as referred from recently viewed before building its deep link, then opens
     * the event list activity with that view intent.
     */
    private fun onRecentlyViewedClick(product: DatabaseProductV3) {
        product.referrer = AnalyticsEvents.ProductReferrerActions.Recently_Viewed.displayName
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(product.generateDeepLink())
        intent.putExtra("AnalyticsSession", 52)
        launchBoutiquesMain(intent)
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
    }

    override fun showRateAppPopup() {
        PopupUtils.showRatingDialog(this)
    }

    /**
     * The rue365 string is passed as the format argument to the why-stop-now template.
     */
    override fun getRue365ShippingMessageText(): String =
        String.format(getResourceString(R.string.order_conf_but_why_stop_now), getResourceString(R.string.rue365))

    private fun trackCheckoutConfirmation(orderId: Long?) {
        val checkoutConfirmScreenInfo = AnalyticsEvents.AnalyticsScreen.CheckoutConfirmation.info

        // Only a non-null, non-zero id is attached: for orderId 1234 the member's cart gets
        // orderId "1234" while the properties are built; with 0, null, no member or no cart,
        // localCart is null and the properties are built from null.
        val localCart = if (orderId != null && orderId != 0L) {
            BaseApplication.getMember()?.cart?.let { cart ->
                cart.orderId = orderId.toString()
                cart
            }
        } else {
            null
        }

        checkoutConfirmScreenInfo.properties =
            AnalyticsEvents.buildCheckoutPropertiesWithOrderId(localCart)
        tagAnalyticsScreen(checkoutConfirmScreenInfo)

        // Resets the cart's order id to null afterwards, so the id is set only for the duration of
        // the tag.
        localCart?.let { cart -> cart.orderId = null }
    }

    private fun launchBoutiquesMain(intent: Intent?) {
        IntentLauncher.launchTopLevelEventListActivity(this, intent)
    }
}
