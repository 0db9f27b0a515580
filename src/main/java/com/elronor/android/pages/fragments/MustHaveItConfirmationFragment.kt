/*
 * Shows the confirmation page for a request to get an item later: item details, an order summary
 * whose tax and shipping are still unknown, a final-sale notice, an expiry date 45 days out, a
 * terms link and a keep-shopping button. onAttach casts the host activity and tags the analytics
 * screen. onCreateView inflates the page and binds its nested views. onViewCreated then fills
 * every view through initialize. The caller must set sku, product and quantity before the view is
 * created, because initialize reads all three. onResume and onRevealed reset the toolbar title and
 * menu.
 */
package com.elronor.android.pages.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elronor.android.R
import com.elronor.android.activity.IntentLauncher
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageSwiConfirmationBinding
import com.elronor.android.databinding.ViewCheckoutSummaryBinding
import com.elronor.android.databinding.ViewStillWantItItemBinding
import com.elronor.android.databinding.ViewSwiConfirmationBinding
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.util.getResourceString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MustHaveItConfirmationFragment : BaseFragment() {

    companion object {
        private const val TAG = "SWIConfirmationFragment"
        /**
         * Locale.US keeps the weekday and month names in English whatever the device locale is.
         */
        private val DATE_FORMAT =
            SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US)
    }

    private lateinit var binding: PageSwiConfirmationBinding
    private lateinit var viewSwiConfirmation: ViewSwiConfirmationBinding
    private lateinit var viewCheckoutSummary: ViewCheckoutSummaryBinding

    private var pageActivity: BaseGiltActivity? = null

    /**
     * These are lateinit, so if any is unset when initialize runs, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sku: Sku
    lateinit var product: RGGProduct
    var quantity = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context of another type raises ClassCastException, which is rethrown with a
            // message naming the required activity class.
            this.pageActivity = context as BaseGiltActivity?
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }
        val analyticsScreenInfo: AnalyticsScreenInfo =
            AnalyticsEvents.AnalyticsScreen.StillWantItConfirmation.getInfo()
        analyticsScreenInfo.properties =
            AnalyticsEvents.buildCheckoutPropertiesWithOrderId(BaseApplication.getMember()?.cart)
        tagAnalyticsScreen(analyticsScreenInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PageSwiConfirmationBinding.inflate(inflater, container, false)
        // The nested layouts are found by id inside the inflated page, so the page layout must
        // contain both ids or bind fails.
        viewSwiConfirmation = ViewSwiConfirmationBinding.bind(binding.root.findViewById(R.id.swi_confirmation_view))
        viewCheckoutSummary = ViewCheckoutSummaryBinding.bind(viewSwiConfirmation.root.findViewById(R.id.view_checkout_summary))
        makeViewTouchOpaque(binding!!.getRoot())
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    override fun onResume() {
        super.onResume()

        // The toolbar is updated only when this fragment is on top of the navigation stack, so a
        // page resumed underneath another one does not overwrite the visible page's toolbar.
        val isCurrentPage = pageActivity != null
                && pageActivity!!.navigationManager != null
                && pageActivity!!.navigationManager!!.isThisTopFragment(this)
        if (isCurrentPage) {
            updateActionBar(
                mActivity,
                getString(R.string.action_bar_title_still_want_it)
            )
            hideAllMenuItems(mActivity)
        }
    }

    /**
     * Runs when the page becomes visible again; it resets the toolbar with no top-of-stack check
     * and tags the analytics screen again.
     */
    override fun onRevealed() {
        super.onRevealed()
        updateActionBar(
            mActivity,
            getString(R.string.action_bar_title_still_want_it)
        )
        hideAllMenuItems(mActivity)
        val analyticsScreenInfo: AnalyticsScreenInfo =
            AnalyticsEvents.AnalyticsScreen.StillWantItConfirmation.getInfo()
        analyticsScreenInfo.properties =
            AnalyticsEvents.buildCheckoutPropertiesWithOrderId(BaseApplication.getMember()?.cart)
        tagAnalyticsScreen(analyticsScreenInfo)
    }

    private val subTotal: CurrencyAmount?
        get() {
            val unitPrice: CurrencyAmount? = sku.price
            return unitPrice?.times(quantity)
        }

    private fun initializeItemDetails() {

        // The item views are bound from the page root, so their ids must be reachable from there.
        val viewSwiItem = ViewStillWantItItemBinding.bind(
            binding.root
        )
        viewSwiItem.itemName.text = product.name

        // Set the default image for the item
        viewSwiItem.itemImageView.setImageResource(R.drawable.loader_product_list)

        // Get the appropriate image from the list of image specs
        val imageSpec = product.getProductListImageUrl(sku.color)
        if (imageSpec != null) viewSwiItem.itemImageView.loadImage(
            imageSpec.convertToImageUrl()
        )
        viewSwiItem.itemSizeColor.text = sku.colorSize
        // Produces the quantity, "@", then the localized unit price, e.g. "2 @ " followed by the
        // price; the text is null when the sku has no price.
        viewSwiItem.itemQtyPrice.text = sku.price?.let {
            String.format(
                Locale.US,
                "%1\$d @ %2\$s",
                quantity,
                it.localizedString()
            )
        }
        viewSwiItem.itemSubtotal.text = subTotal?.localizedString() ?: ""
    }

    private fun initializeSummary() {
        viewCheckoutSummary.checkoutOrderSubtotalValue.text = subTotal?.localizedString() ?: ""
        // Only the subtotal is real here; tax and shipping show a placeholder string, and the
        // discount, credit, total and savings rows are hidden below.
        viewCheckoutSummary.checkoutOrderTaxValue.text = getResourceString(R.string.tbd_star)
        viewCheckoutSummary.taxLabel.text = getResourceString(R.string.tax_without_asterisk)
        val member: Member? = BaseApplication.getMember()
        // Both membership flags choose the same shipping label, and everyone else, including a
        // null member, gets the standard label.
        if (member != null && member.isRue365) {
            viewCheckoutSummary.checkoutOrderShippingLabel.text =
                getResourceString(R.string.shipping_the_)
        } else if (member != null && member.isRue30) {
            viewCheckoutSummary.checkoutOrderShippingLabel.text =
                getResourceString(R.string.shipping_the_)
        } else {
            viewCheckoutSummary.checkoutOrderShippingLabel.text = getString(R.string.shipping_standard)
        }
        viewCheckoutSummary.checkoutOrderShippingValue.text = getResourceString(R.string.tbd_star)
        viewCheckoutSummary.checkoutOrderDiscountLayout.visibility = View.GONE
        viewCheckoutSummary.checkoutOrderCreditLayout.visibility = View.GONE
        viewCheckoutSummary.checkoutOrderTotalLayout.visibility = View.GONE
        viewCheckoutSummary.checkoutOrderTotalSavings.visibility = View.GONE
    }

    private fun initializeFinalSaleText() {
        val isFinalSale = product.isFinalSale
        if (isFinalSale) {
            viewSwiConfirmation.finalSaleText.visibility = View.VISIBLE
        } else {
            viewSwiConfirmation.finalSaleText.visibility = View.GONE
        }
    }

    private fun initializeConfirmationText() {
        viewSwiConfirmation.swiIfWeCanGetItMesage.text =
            getResourceString(R.string.if_we_can_get_it___)
    }

    private fun initializeKeepShoppingButton() {
        // Marked activated, presumably for its styled appearance.
        binding.buttonKeepShopping.isActivated = true
        binding.buttonKeepShopping.setOnClickListener {
            // Goes to the top-level event list; the host is passed as a nullable Activity.
            IntentLauncher.launchTopLevelEventListActivity(
                pageActivity as Activity?,
                null
            )
        }
    }

    private fun initializeTermsLink() {
        viewSwiConfirmation.swiTermsText.setOnClickListener {
            // If there is no host or navigation manager, the click does nothing.
            val fm = pageActivity?.navigationManager
            fm?.pushWebViewPageFragment("https://help.elronor.com/hc/en-us/articles/360009436594", getResourceString( R.string.action_bar_title_terms_and_conditions ), false)
        }
    }

    private val swiExpirationDate: Date
        get() {
            // The result is 3,888,000,000 ms; multiplying by the Long literal last makes the final
            // product a Long, because the value does not fit in an Int.
            val fortyFiveDays = 45 * 24 * 3600 * 1000L
            // Counted from the current time on each read, so the date shown depends on when the
            // text is set.
            return Date(System.currentTimeMillis() + fortyFiveDays)
        }

    private fun initializeExpiresText() {
        viewSwiConfirmation.expiresText.text = String.format(
            "Your request expires on %s",
            DATE_FORMAT.format(swiExpirationDate)
        )
    }

    private fun initializeCanFulfillText() {
        viewSwiConfirmation.swiConfirmCanFulfill.text =
            getResourceString(R.string.if_we_can_fulfill___)
    }

    /**
     * Each step writes to views created in onCreateView, so this must run only after that, as
     * onViewCreated does.
     */
    private fun initialize() {
        initializeExpiresText()
        initializeItemDetails()
        initializeFinalSaleText()
        initializeConfirmationText()
        initializeSummary()
        initializeTermsLink()
        initializeKeepShoppingButton()
        initializeCanFulfillText()
    }
}
