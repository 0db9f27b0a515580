/*
 * Shows a request page for one product sku at a chosen quantity, lets the member pick a shipping
 * address and a card, and posts the request. A caller builds it through newInstance, which sets
 * product, sku and quantity before the view exists. onViewCreated wires the click listeners,
 * renders once, then loads the preferred address and payment method over the network. Those
 * responses, and selection events delivered through EventManager while the fragment is registered,
 * write the shared paymentMethod and shippingAddress fields and call update, which redraws every
 * section from them. Submitting checks both fields, shows a waiting fragment, posts a
 * StillWantItPost and on success swaps this page for the confirmation page.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageStillWantItBinding
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.analytics.RiskifiedSessionManager
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.payments.StillWantItPost
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.GetAddressPreferredResponse
import com.lanvolix.ruelala.data.remote.response.GetPaymentPreferredResponse
import com.lanvolix.ruelala.data.remote.response.PostStillWantItResponse
import com.lanvolix.ruelala.data.remote.response.V3ApiResponse
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackCartTapped
import com.dortavan.common.analytics.trackStillWantItPurchased
import com.dortavan.common.analytics.trackStillWantItSelected
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.PaymentMethodAddedEvent
import com.dortavan.common.event.PaymentMethodSelectedEvent
import com.dortavan.common.event.ShippingAddressSelectedEvent
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.pages.views.SelectAddressType
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.SnackbarUtil
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@AndroidEntryPoint
class MustHaveItFragment : Hilt_MustHaveItFragment() {

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView; update
     * checks it for null before touching any view.
     */
    private var _binding: PageStillWantItBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Host activity, cast in onAttach; navigation, string lookup and web-page pushes go through
     * it, and several paths dereference it with !!, so they rely on the fragment being attached.
     */
    private var pageActivity: BaseGiltActivity? = null
    /**
     * Card for the request, written by the preferred-payment lookup and by the payment events;
     * null hides the card icon and blocks submission.
     */
    internal var paymentMethod: BraintreePaymentMethod? = null
    /**
     * Address for the request, written by the preferred-address lookup, setPreferredAddress and
     * ShippingAddressSelectedEvent.
     */
    internal var shippingAddress: Address? = null
    /**
     * Multiplied into subTotal, shown in the item row and sent in the post.
     */
    internal var quantity: Int = 0
    /**
     * Handed to the address picker so it can preselect the current choice; null when no address is
     * set.
     */
    private val shippingAddressId: String?
        get() = shippingAddress?.id

    /**
     * Must be set through newInstance or setProduct before onViewCreated, because update reads it
     * at once and an unset lateinit throws.
     */
    internal lateinit var product: RGGProduct

    /**
     * Same precondition as product; its price, color, colorSize and skuContextId feed the item
     * row, the subtotal and the post.
     */
    internal lateinit var sku: Sku

    fun setProduct(product: RGGProduct) {
        this.product = product
    }

    fun setSku(sku: Sku) {
        this.sku = sku
    }

    fun setQuantity(quantity: Int) {
        this.quantity = quantity
    }

    /**
     * Fixed to Locale.US, so the weekday and month names in the expiry line stay in English
     * whatever the device locale; the pattern gives full weekday, full month name, two-digit day
     * and four-digit year.
     */
    private val DATE_FORMAT = SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US)

    /**
     * Null when the sku has no price, which callers turn into an empty string; otherwise
     * price.times(quantity), so quantity 3 yields three times the unit price.
     */
    private val subTotal: CurrencyAmount?
        get() {
            sku.price?.let { price ->
                return price.times(quantity)
            }
            return null
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching, since the fragment manager attaches binding.root to the
        // container itself.
        _binding = PageStillWantItBinding.inflate(inflater, container, false)

        // Swaps the summary's tax label for the variant without an asterisk.
        binding.viewStillWantItView.viewCheckoutSummary.taxLabel.setText(R.string.tax_without_asterisk)

        makeViewTouchOpaque(binding.viewStillWantItView.root)

        // Register for events
        EventManager.register(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order total line has no value on this page; updateSummary hides the other total rows
        // on each refresh.
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderTotal.visibility = View.GONE

        // Listeners are wired before the first render and before any network call, so taps work as
        // soon as the views appear.
        this.initialize()

        // The first render uses only product, sku and quantity; address and payment may still be
        // null here and are filled in when the lookup responses arrive.
        this.update()
        this.getAddressAndPaymentPreferred()
    }

    override fun onResume() {
        super.onResume()

        // The action bar is rebuilt on every resume, restoring this page's title and hiding all
        // menu items after another screen changed them.
        mActivity.initializeCustomActionBar()
        mActivity.updateActionBar(getString(R.string.still_want_it))
        mActivity.hideAllMenuItems()
    }

    /**
     * Runs when this page is revealed again; it resets title and menu and re-tags the analytics
     * screen with checkout properties from the current cart.
     */
    override fun onRevealed() {
        super.onRevealed()
        mActivity.updateActionBar(getString(R.string.still_want_it))
        mActivity.hideAllMenuItems()

        val analyticsScreenInfo = AnalyticsEvents.AnalyticsScreen.StillWantItRequest.getInfo()
        analyticsScreenInfo.properties =
            AnalyticsEvents.buildCheckoutPropertiesWithOrderId(BaseApplication.member?.cart)
        tagAnalyticsScreen(analyticsScreenInfo)
    }

    /* Lifecycle Methods for maintaining event manager -------------------- */

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Only needs to be done once. Prior to onAttach, the activity can
            // be assumed null.
            this.pageActivity = context as BaseGiltActivity
        } catch (e: ClassCastException) {
            // Replaces the bare cast failure with a message naming the required activity class, so
            // a host of the wrong type fails at attach time rather than on first navigation.
            throw ClassCastException(
                context.toString() + " must be an instance of " +
                        BaseGiltActivity::class.java.canonicalName
            )
        }

        // The screen is tagged here as well as in onRevealed, each time with fresh properties
        // built from the member's cart, which may be null.
        val analyticsScreenInfo = AnalyticsEvents.AnalyticsScreen.StillWantItRequest.getInfo()
        analyticsScreenInfo.properties =
            AnalyticsEvents.buildCheckoutPropertiesWithOrderId(BaseApplication.member?.cart)
        tagAnalyticsScreen(analyticsScreenInfo)
    }

    override fun onStop() {
        super.onStop()
        // Paired with the register in onStart, this limits event delivery to the started window;
        // selection events posted while stopped are not received.
        EventManager.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters again as the fragment is destroyed, pairing with the register made in
        // onCreateView.
        EventManager.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Registers on every start, pairing with the unregister in onStop.
        EventManager.register(this)
    }

    /**
     * The cast expects the event to carry a BraintreePaymentMethod and throws a ClassCastException
     * for any other type; update then redraws the card row and submit button.
     */
    fun onEvent(event: PaymentMethodSelectedEvent) {
        this.paymentMethod = event.paymentMethod as BraintreePaymentMethod
        this.update()
    }

    /**
     * The added method becomes the selection at once. When no address is set yet, the whole
     * preferred lookup runs again; its payment response arrives later and goes through
     * handleV3PaymentMethodsReceived, which can replace the method set here.
     */
    fun onEvent(event: PaymentMethodAddedEvent) {
        if (this.shippingAddress == null) {
            getAddressAndPaymentPreferred()
        }
        this.paymentMethod = event.paymentMethod
        this.update()
    }

    /**
     * Takes the picker's choice; a later setPreferredAddress or processAddressResponse overwrites
     * it.
     */
    fun onEvent(event: ShippingAddressSelectedEvent) {
        this.shippingAddress = event.shippingAddress
        this.update()
    }

    /**
     * Builds the payment picker with the current method and the given view type; the current
     * shipping address becomes the default for any card added there. It is pushed only when an
     * activity is attached but returned either way.
     */
    private fun pushSelectPaymentPageFragment(
        paymentMethod: PaymentMethod?,
        paymentViewType: PaymentViewType
    ): BaseFragment {

        val fragment = SelectPaymentMethodFragment()
        fragment.paymentMethod = paymentMethod
        fragment.paymentViewType = paymentViewType
        if (this.shippingAddress != null) {
            fragment.defaultAddressForNewPayment = this.shippingAddress!!
        }

        if (this.pageActivity != null) {
            val navigationManager = pageActivity!!.navigationManager
            navigationManager?.pushFragment(fragment)
        }

        return fragment
    }

    /**
     * Recomputed from the clock on every read: 45 * 24 * 60 * 60 * 1000L is 3,888,000,000 ms, and
     * the trailing L makes the last multiplication a Long.
     */
    private val sWIExpirationDate: Date
        get() {
            // 45 days from now
            return Date(System.currentTimeMillis() + 45 * 24 * 60 * 60 * 1000L)
        }

    /**
     * Update the expires series of fields
     */
    private fun updateExpiresText() {
        // The template is filled by String.format with the formatted expiry date as its only
        // argument.
        val template: String = resources.getString(R.string.swi_request_expires)
        val date: String = DATE_FORMAT.format(sWIExpirationDate)
        binding.viewStillWantItView.expiresText.text = String.format(template, date)
    }

    /**
     * Update the item details
     */
    private fun updateItemDetails() {
        // Update Text Labels
        binding.viewStillWantItView.viewStillWantItItemView.itemName.text = product.name

        // The loader drawable shows until the real image loads, and stays when the product has no
        // list image for the sku's color.
        binding.viewStillWantItView.viewStillWantItItemView.itemImageView.setImageResource(R.drawable.loader_product_list)
        product.getProductListImageUrl(sku.color)?.let { imageUrl ->
            binding.viewStillWantItView.viewStillWantItItemView.itemImageView.loadImage(imageUrl.convertToImageUrl())
        }
        binding.viewStillWantItView.viewStillWantItItemView.itemSizeColor.text = sku.colorSize

        val format: String
        // Locale.US keeps the %d digits Western; quantity 2 with a price whose localized string is
        // 15.00 gives 2 @ 15.00.
        format = String.format(
            Locale.US, "%d @ %s",
            quantity, sku.price?.localizedString()
        )

        binding.viewStillWantItView.viewStillWantItItemView.itemQtyPrice.text = format
        // Empty when the sku has no price, through the null subTotal.
        binding.viewStillWantItView.viewStillWantItItemView.itemSubtotal.text = subTotal?.localizedString() ?: ""
    }

    /**
     * Update the shipping address text
     */
    private fun updateShippingAddressText() {

        // The add-address prompt appears only when no address is chosen and the member has exactly
        // zero saved addresses. A null member or list makes size -1, which falls through to the
        // select-address prompt like any non-empty list.
        if (this.shippingAddress == null) {
            val size = BaseApplication.member?.addressList?.size ?: -1

            if (size == 0) {
                binding.viewStillWantItView.viewCheckoutShippingAddress.root.visibility = View.VISIBLE
                // Gold text and no edit button mark the row as a call to action; tapping the row
                // still opens the address picker.
                binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressText.setText(R.string.add_shipping_address)
                binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressText.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.gold_1, null)
                )
                binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressEditButton.visibility = View.GONE
                return
            }
        }

        binding.viewStillWantItView.viewCheckoutShippingAddress.root.visibility = View.VISIBLE
        // Default text when addresses exist but none is chosen, replaced by address1 once one is
        // set.
        var addressString = pageActivity!!.getString(R.string.select_shipping_address)
        if (this.shippingAddress != null) {
            addressString = this.shippingAddress!!.address1
        }

        // The color is reset here because the empty-list branch may have turned this text gold on
        // an earlier update.
        binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressText.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.neutral_9,
                null
            )
        )
        binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressText.text = addressString
        binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressEditButton.visibility = View.VISIBLE
    }

    /**
     * Update the payment method text
     */
    private fun updatePaymentMethodText() {
        // Values are decided first and applied together at the end, so each path sets text, color
        // and icon visibility in one place.
        var iconVisibility = View.VISIBLE
        var paymentText = ""
        var cardType: CreditCard.CreditCardType? = null
        var textColor = ResourcesCompat.getColor(resources, R.color.neutral_9, null)

        // With a method: masked last four digits plus the edit button. Without one: the add prompt
        // in grey, no edit button and, since cardType stays null, no icon.
        this.paymentMethod?.let {
            // Update the card number.
            paymentText = "****" + it.cardLast4
            cardType = it.getCardType()

            binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodEditButton.visibility = View.VISIBLE
        } ?: run {

            paymentText = pageActivity!!.getString(R.string.add_a_payment_method)
            textColor = ResourcesCompat.getColor(resources, R.color.grey_900, null)

            binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodEditButton.visibility = View.GONE
        }

        // Copied to a val because a local var captured and changed in a lambda cannot be smart
        // cast to non-null.
        val type = cardType
        if (type == null) {
            iconVisibility = View.GONE
        } else {
            binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodImage.setImageResource(
                type.iconResouceId
            )
        }

        binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodText.text = paymentText
        binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodText.setTextColor(textColor)
        binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodImage.visibility = iconVisibility
    }

    /**
     * Update the SWI checkout summary section.
     */
    private fun updateSummary() {

        // The subtotal mirrors the item row; tax and shipping show the tbd string because no
        // amounts for them are computed on this page.
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderSubtotalValue.text = subTotal?.localizedString() ?: ""

        // Tax
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderTaxValue.text = getResourceString(R.string.tbd_star)

        // Determine if we will apply the RUE365 label
        val member = BaseApplication.member
        // Members flagged isRue365 or isRue30 get the shipping_the_ label; everyone else,
        // including a null member, gets the standard label.
        if (member != null && member.isRue365) {
            binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderShippingLabel.text = getResourceString(R.string.shipping_the_)
        } else if (member != null && member.isRue30) {
            binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderShippingLabel.text = getResourceString(R.string.shipping_the_)
        } else {
            binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderShippingLabel.text = getString(R.string.shipping_standard)
        }

        // Shipping
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderShippingValue.text = getResourceString(R.string.tbd_star)

        // Discount, credit, total and savings rows have no values on this page and are hidden on
        // every refresh.
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderDiscountLayout.visibility = View.GONE
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderCreditLayout.visibility = View.GONE
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderTotalLayout.visibility = View.GONE
        binding.viewStillWantItView.viewCheckoutSummary.checkoutOrderTotalSavings.visibility = View.GONE
    }

    /**
     * If has payment and has shipping address, make the button look activated
     */
    private fun updateSubmitButton() {
        // isActivated only changes the look; taps still reach onPlaceRequest, which repeats both
        // checks and names what is missing.
        binding.swiSubmitButton.isActivated =
            (this.hasPaymentMethod() && this.shippingAddress != null)
    }

    private fun initializePaymentEditButton() {
        // Both the row and its edit button open the picker, passing the method current at tap time
        // rather than at wiring time.
        binding.viewStillWantItView.viewCheckoutPaymentMethod.root.setOnClickListener { view ->
            pushSelectPaymentPageFragment(
                paymentMethod,
                PaymentViewType.STILL_WANT_IT
            )
        }
        binding.viewStillWantItView.viewCheckoutPaymentMethod.checkoutPaymentMethodEditButton.setOnClickListener { view ->
            pushSelectPaymentPageFragment(
                paymentMethod,
                PaymentViewType.STILL_WANT_IT
            )
        }
    }

    private fun initializeShippingAddressEditButton() {
        // shippingAddressId is read at tap time, so the picker sees the latest selection.
        binding.viewStillWantItView.viewCheckoutShippingAddress.root.setOnClickListener { view ->
            pushSelectAddressPageFragment(
                shippingAddressId
            )
        }
        binding.viewStillWantItView.viewCheckoutShippingAddress.checkoutShippingAddressEditButton.setOnClickListener {
            pushSelectAddressPageFragment(
                shippingAddressId
            )
        }
    }

    private fun initializeWantToKnowMore() {
        // Opens a help article in an in-app web view titled with the how-it-works string; nothing
        // happens when the activity or its navigation manager is null.
        binding.viewStillWantItView.swiWantToKnowMoreText.setOnClickListener {
            pageActivity?.navigationManager?.pushWebViewPageFragment(
                "https://support.shop.example/hc/en-us/articles/360009431774",
                getResourceString(R.string.action_bar_title_how_it_works), false
            )
        }
    }

    private fun initializeTerms() {
        // Opens the terms article the same way, titled with the terms-and-conditions string.
        binding.viewStillWantItView.swiTermsText.setOnClickListener {
            pageActivity?.navigationManager?.pushWebViewPageFragment(
                "https://help.shop.example/hc/en-us/articles/360009436594",
                getResourceString(R.string.action_bar_title_terms_and_conditions), false
            )
        }
    }

    /**
     * Place the request when the submit button is tapped.
     */
    private fun initializeSubmitButton() {
        binding.swiSubmitButton.setOnClickListener { view -> onPlaceRequest() }
    }

    private fun initializeCanFulfillText() {
        binding.viewStillWantItView.swiCanFulfill.text =
            getResourceString(R.string.if_we_can_fulfill___)
    }

    /**
     * Update the page labels and entries
     */
    internal fun update() {
        // Network callbacks and events can arrive after onDestroyView; without this guard the
        // binding getter would throw on its !!.
        if (_binding == null) return
        this.updateItemDetails()
        this.updateExpiresText()
        this.updateShippingAddressText()
        this.updatePaymentMethodText()
        this.updateSummary()
        this.updateSubmitButton()
    }

    private fun initialize() {
        this.initializeWantToKnowMore()
        this.initializeTerms()
        this.initializePaymentEditButton()
        this.initializeShippingAddressEditButton()
        this.initializeSubmitButton()
        this.initializeCanFulfillText()
    }

    /**
     * Check if has payment method
     *
     * @return boolean
     */
    private fun hasPaymentMethod(): Boolean {
        return this.paymentMethod != null
    }

    /**
     * Opens the address picker in the STILL_WANT_IT mode with the current id preselected; like the
     * payment picker, it is pushed only when attached and returned regardless.
     */
    private fun pushSelectAddressPageFragment(addressId: String?): BaseFragment {

        val fragment = SelectAddressFragment()
        fragment.setSelectedAddressId(addressId)
        fragment.setSelectAddressType(SelectAddressType.STILL_WANT_IT)

        if (this.pageActivity != null) {
            val navigationManager = pageActivity!!.navigationManager
            navigationManager?.pushFragment(fragment)
        }

        return fragment
    }


    // Handle the cart menu item click
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class gets the first chance; only an unhandled cart item is consumed here,
        // starting the view-cart timer, tracking the tap and launching checkout.
        var handled = super.onOptionsItemSelected(item)

        // If this event has not yet been handled, we will deal with it here.
        if (!handled && item.itemId == MenuItems.MY_CART.value) {
            PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_VIEW_CART)
            trackCartTapped()
            pageActivity?.launchCheckout(false)
            handled = true
        }

        return handled
    }

    // MARK: - API Functions

    /**
     * Accumulate final request for SWI
     */
    private fun onPlaceRequest() {

        // A local copy lets the null check below smart cast it, which the mutable property,
        // changeable by events, would not allow.
        val shippingAddress = this.shippingAddress

        // Payment is checked before address, so with both missing only the no-payment message
        // shows.
        if (!this.hasPaymentMethod()) {
            SnackbarUtil.showSnackbar(
                activity,
                resources.getString(R.string.error_no_payment)
            )
            return
        } else if (shippingAddress == null) {
            SnackbarUtil.showSnackbar(
                activity,
                resources.getString(R.string.error_no_shipping)
            )
            return
        }

        // The waiting fragment covers the page until one of the callbacks below pops it.
        pageActivity!!.navigationManager.pushWaitingFragment()

        val paymentId = this.paymentMethod!!.id
        // The post carries only ids and the quantity, and is passed through
        // RiskifiedSessionManager.addRiskifiedData before sending.
        val stillWantIt = StillWantItPost()

        stillWantIt.paymentId = paymentId
        stillWantIt.quantity = quantity
        stillWantIt.skuContextId = sku.skuContextId
        stillWantIt.shippingAddressId = shippingAddress.addressId

        val observable = DataManager()
            .postStillWantIt(RiskifiedSessionManager.addRiskifiedData(stillWantIt))
            .compose(SchedulerTransformer.applyIOSchedulers())
        // On success the waiting fragment is popped, one back-stack entry is removed without
        // showing the page under it, and the confirmation page is pushed with the same product,
        // sku and quantity. A failed response shows its error text, or swi_request_failed when
        // there is none. The third lambda runs on completion and pops the waiting fragment too.
        observable.subscribe({ postStillWantItResponse: PostStillWantItResponse ->
            if (postStillWantItResponse.isSuccessResponse) {
                pageActivity?.navigationManager?.popWaitingFragment()
                pageActivity?.navigationManager?.popBackStackWithoutShowingTopFragment(1)
                pushSWIConfirmationPageFragment(product, sku, quantity)
            } else {
                val errorMessage =
                    postStillWantItResponse.errorResponse?.toString() ?: getString(R.string.swi_request_failed)
                SnackbarUtil.showSnackbar(pageActivity, errorMessage)
                pageActivity?.navigationManager?.popWaitingFragment()
            }
        }, { e -> handleV3ErrorResponse() }) {
            pageActivity?.navigationManager?.popWaitingFragment()
        }
    }

    /**
     * Look up the preferred payment method for the current Member.
     */
    private fun getPaymentMethods() {
        getPaymentPreferred()
    }


    /**
     * Any response first pops the waiting fragment. A successful one with data becomes a
     * one-element list and one without data an empty list, which leaves paymentMethod as it was.
     */
    private fun getPaymentPreferred() {
        val observable = DataManager()
            .getPaymentPreferred()
            .compose(SchedulerTransformer.applyIOSchedulers())
        observable.subscribe({ getPaymentPreferredResponse: GetPaymentPreferredResponse ->
            pageActivity?.navigationManager?.popWaitingFragment()
            if (getPaymentPreferredResponse.isSuccessResponse) {
                val v3PaymentMethods: MutableList<BraintreePaymentMethod> = ArrayList()
                if (getPaymentPreferredResponse.hasData()) {
                    v3PaymentMethods.add(getPaymentPreferredResponse.data)
                }
                this.handleV3PaymentMethodsReceived(v3PaymentMethods)
            } else {
                this.handleResponseError(getPaymentPreferredResponse)
            }
        }, { e -> handleV3ErrorResponse() }) {
            pageActivity?.navigationManager?.popWaitingFragment()
        }
    }

    /**
     * Pick the payment method to use from the received ones
     */
    private fun handleV3PaymentMethodsReceived(data: List<BraintreePaymentMethod>) {
        // Paypal payment methods are blocked from SWI purchase.
        val viewPaymentMethods = ArrayList<BraintreePaymentMethod>()

        for (paymentMethod in data) {
            if (paymentMethod.getCardType() != CreditCard.CreditCardType.PAYPAL) {
                viewPaymentMethods.add(paymentMethod)
            }
        }

        // With several payment methods, choose the preferred one
        if (viewPaymentMethods.size > 1) {
            // With several methods the first one flagged preferred wins, and if none is flagged
            // the current value stays. A single remaining method is used even when not flagged;
            // none left after filtering changes nothing.
            for (paymentMethod in viewPaymentMethods) {
                if (paymentMethod.isPreferred) {
                    this.paymentMethod = paymentMethod
                    break
                }
            }

            // Use the only payment method
        } else if (viewPaymentMethods.size > 0) {
            this.paymentMethod = viewPaymentMethods[0]
        }

        // Runs in every case so the card row and submit button reflect the outcome.
        this.update()
    }

    /**
     * Get the current Member's preferred address and payment method
     */
    private fun getAddressAndPaymentPreferred() {
        // With no member, or a preferred address already retrieved, the cached address is applied
        // at once and only payment is fetched. Otherwise the address is fetched first and the
        // payment request chained after it, so an error response for the address skips the payment
        // request.
        val member = BaseApplication.member
        if (member == null || member.isPreferredAddressRetrieved) {
            this.getPaymentPreferred()

            this.setPreferredAddress()

        } else {
            val observable = DataManager()
                .getAddressPreferred()
                .compose(SchedulerTransformer.applyIOSchedulers())
            observable.subscribe({ getAddressPreferredResponse: GetAddressPreferredResponse ->
                if (getAddressPreferredResponse.isSuccessResponse) {
                    // A successful response without data keeps the current address but still moves
                    // on to payment.
                    if (getAddressPreferredResponse.hasData()) {
                        this.processAddressResponse(getAddressPreferredResponse)
                    }
                    this.getPaymentPreferred()
                } else {
                    this.handleResponseError(getAddressPreferredResponse)
                }
            }, { e -> handleV3ErrorResponse() }) { pageActivity!!.navigationManager.popWaitingFragment() }
        }
    }

    /**
     * Takes the first saved address flagged preferred, else the member's preferred address as
     * fetched. With neither, shippingAddress becomes null, clearing any address chosen earlier
     * through an event.
     */
    private fun setPreferredAddress() {
        val member = BaseApplication.member
        var prefAddress: Address? = member?.preferredAddress

        val addresses = member?.addressList

        if (addresses != null) {
            for (address in addresses) {
                if (address.preferred) {
                    prefAddress = address
                    break
                }
            }
        }

        this.shippingAddress = prefAddress

        this.update()
    }

    /*****
     * Store the received preferred shipping address
     */
    private fun processAddressResponse(addressPreferredResponse: GetAddressPreferredResponse) {
        // Stores the fetched address on the member, where setPreferredAddress reads it as its
        // fallback.
        BaseApplication.member?.preferredAddress = addressPreferredResponse.data
        this.shippingAddress = addressPreferredResponse.data
        this.update()
    }


    /**
     * Show the error and notify the NavigationManager.
     *
     * @param addressPaymentPreferredResponse
     * the response following a failure
     */
    private fun handleResponseError(addressPaymentPreferredResponse: V3ApiResponse) {
        // Uses the response's error text, or the whoops string when it has none, then pops the
        // waiting fragment and hands the failure to the navigation manager with the flags shown.
        val errorResponse = addressPaymentPreferredResponse.errorResponse

        val errorMessages = errorResponse?.toString() ?: resources.getString(R.string.whoops)

        SnackbarUtil.showSnackbar(activity, errorMessages)
        pageActivity!!.navigationManager.popWaitingFragment(true)
        pageActivity!!.navigationManager.handleV3ApiJsonRpcRequestFailures(false)
    }

    /**
     * Notify the NavigationManager of API error.
     */
    private fun handleV3ErrorResponse() {
        // Used for thrown errors rather than error responses; unlike handleResponseError it shows
        // no snackbar here and passes no flags.
        pageActivity!!.navigationManager.popWaitingFragment()
        pageActivity!!.navigationManager.handleV3ApiJsonRpcRequestFailures()
    }

    /**
     * Hands the request's product, sku and quantity to the confirmation page, then records the
     * purchase with the product name, or an empty string when the name is null.
     */
    protected fun pushSWIConfirmationPageFragment(product: RGGProduct, sku: Sku, quantity: Int) {
        // Push the SWI Confirmation fragment.
        val mustHaveItConfirmationFragment = MustHaveItConfirmationFragment()
        mustHaveItConfirmationFragment.product = product
        mustHaveItConfirmationFragment.sku = sku
        mustHaveItConfirmationFragment.quantity = quantity

        pageActivity!!.navigationManager.pushFragment(mustHaveItConfirmationFragment)

        val isCustomerTracking = product.name
        trackStillWantItPurchased(isCustomerTracking ?: "")
    }

    companion object {

        /**
         * Constructor
         *
         * @param product
         * @param sku
         * @return fragment
         */
        fun newInstance(product: RGGProduct, sku: Sku, quantity: Int): MustHaveItFragment {
            // Sets all three fields before the fragment is attached, meeting update's lateinit
            // precondition; the selected event is tracked here at construction, not when the page
            // is shown.
            val fragment = MustHaveItFragment()
            fragment.setProduct(product)
            fragment.setSku(sku)
            fragment.setQuantity(quantity)
            val isCustomerTracking = product.name
            trackStillWantItSelected(isCustomerTracking ?: "")
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not retained; update does nothing until
        // the next onCreateView.
        _binding = null
    }


}
