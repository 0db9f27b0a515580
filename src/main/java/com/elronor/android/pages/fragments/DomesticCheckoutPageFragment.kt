/*
 * Supplies the checkout screen's host-specific hooks on top of a Hilt-injected base: it builds the
 * address, payment, shipping, country, currency and country/currency sub-fragments, and forwards
 * navigation requests (relaunching checkout, thank-you page, product detail, web view, back) to
 * the hosting activity. `onAttach` sets `pageActivity`, and most forwarding calls go through it
 * with `?.`, so a host that is not a `BaseGiltActivity` turns them into no-ops. The navigation
 * manager is read lazily from that activity. Errors are logged, and the first server message is
 * shown through the activity.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.elronor.android.R
import com.elronor.android.activity.IntentLauncher
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.activity.extensions.launchWebView
import com.elronor.android.lib.utils.ProductLauncher
import com.elronor.android.lib.utils.showInformationDialog
import com.elronor.android.pages.views.CountryCurrencyOptionViewImpl
import com.elronor.android.pages.views.SelectCountryViewImpl
import com.elronor.android.pages.views.SelectCurrencyViewImpl
import com.lornelio.ruelala.core.util.Logger
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.remote.response.ErrorResponse
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.base.NavigationManager
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.pages.fragments.CountryCurrencyOptionFragment
import com.dortavan.common.pages.fragments.SelectCountryFragment
import com.dortavan.common.pages.fragments.SelectCurrencyFragment
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.pages.views.SelectAddressType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class DomesticCheckoutPageFragment : Hilt_DomesticCheckoutPageFragment() {
    var pageActivity: BaseGiltActivity? = null

    /**
     * `lazy` evaluates once, so this must first be read after `onAttach` has set `pageActivity`; a
     * read before that caches null for the fragment's lifetime.
     */
    private val navigationManagerDelegate = lazy { pageActivity?.navigationManager }

    override val navigationManager: NavigationManager?
        get() = navigationManagerDelegate.value

    companion object {
        /**
         * The two flags go into the arguments bundle under fixed keys, so they are restored along
         * with the fragment when the framework recreates it.
         */
        fun newInstance(cartWasUpdated: Boolean, buyWithGooglePay: Boolean) =
            DomesticCheckoutPageFragment().apply {
                arguments = bundleOf(
                    "checkout_cart_update" to cartWasUpdated,
                    "checkout_buy_with_google_pay" to buyWithGooglePay
                )
            }
    }

    @Override
    public override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // `as?` yields null rather than throwing for any other host, leaving `pageActivity`
            // null.
            pageActivity = context as? BaseGiltActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of ${BaseGiltActivity::class.java.canonicalName}")
        }
    }

    override fun setTitle() {
        mActivity.updateActionBar(getString(R.string.action_bar_title_checkout))
    }

    override fun hideAllMenuItems() {
        mActivity.hideAllMenuItems()
    }

    /**
     * The selection type is always `CHECKOUT`, whatever `address` is passed; only `addressId` is
     * carried into the new fragment.
     */
    override fun buildSelectAddressFragment(addressId: String?, address: SelectAddressType?): SelectAddressFragment {
        return SelectAddressFragment().apply {
            selectedAddressId = addressId
            selectAddressType = SelectAddressType.CHECKOUT
        }
    }

    /**
     * Passes the offer and the type through, and uses `address` as the default address for a
     * payment method added from that screen.
     */
    override fun buildSelectPaymentMethodFragment(
        paymentMethod: PaymentMethod?,
        offer: Offer?,
        address: Address?,
        type: PaymentViewType
    ): SelectPaymentMethodFragment {
        return SelectPaymentMethodFragment().apply {
            this.paymentMethod = paymentMethod
            paymentViewType = type
            this.offer = offer
            defaultAddressForNewPayment = address
        }
    }

    override fun buildSelectShippingMethodFragment(
        shipment: Shipment,
        hasAnnualShippingProgram: Boolean
    ): SelectShippingMethodFragment {
        return SelectShippingMethodFragment().apply {
            this.shipment = shipment
            this.hasAnnualShippingProgram = hasAnnualShippingProgram
        }
    }

    /**
     * These three builders share `InternationalOptionSource.Cart`, so selections made from
     * checkout are attributed to the cart source.
     */
    override fun buildSelectCountryFragment(): SelectCountryFragment {
        return SelectCountryFragment.newInstance(SelectCountryViewImpl(), InternationalOptionSource.Cart)
    }

    override fun buildSelectCurrencyFragment(): SelectCurrencyFragment {
        return SelectCurrencyFragment.newInstance(SelectCurrencyViewImpl(), InternationalOptionSource.Cart)
    }

    override fun buildCountryCurrencyOptionFragment(): CountryCurrencyOptionFragment {
        return CountryCurrencyOptionFragment.newInstance(
            CountryCurrencyOptionViewImpl(),
            InternationalOptionSource.Cart
        )
    }

    override fun launchCheckout(cartWasUpdated: Boolean) {
        pageActivity?.launchCheckout(cartWasUpdated)
    }

    /**
     * `orderId` must be non-null and a decimal number, since it is forced with `!!` and parsed
     * with `toLong()`; for example, "12345" becomes 12345L.
     */
    override fun launchThankYouPage(orderId: String?, showRue30Messages: Boolean) {
        IntentLauncher.launchThankYouActivity(
            activity,
            orderId!!.toLong(),
            showRue30Messages
        )
    }

    override fun launchProductDetail(product: RGGProduct, args: Bundle) {
        pageActivity?.let { ProductLauncher.launchProductDetail(it, product, args) }
    }

    override fun launchNoShippingAddressDialog() {
        showInformationDialog(
            requireActivity(),
            getString(R.string.please_enter_shipping_address),
            null
        )
    }

    override fun onBackPressed() {
        pageActivity?.onBackPressed()
    }

    /**
     * Uses the framework `activity` rather than `pageActivity`, so this works for any host that
     * the `launchWebView` extension accepts.
     */
    override fun launchWebView(
        title: String,
        url: String?,
        content: String,
        allowExternalLinks: Boolean
    ) {
        activity?.launchWebView(
            title,
            url,
            content,
            allowExternalLinks
        )
    }

    /**
     * The error is always logged, but a message is shown only when the response has at least one
     * error and the host is a `BaseGiltActivity`. Only `errors[0]` is displayed, so with three
     * errors the first message appears and the other two are dropped.
     */
    override fun handleError(error: Throwable?, errorResponse: ErrorResponse?) {
        Logger.getInstance().logError(error)
        if (errorResponse != null && errorResponse.errors.isNotEmpty()) {
            (activity as? BaseGiltActivity)?.handleRequestError(errorResponse.errors[0].message, true)
        }
    }

    override fun handleError(message: String) {
        (activity as? BaseGiltActivity)?.handleRequestError(message, true)
    }

    /**
     * Theme drawable used as the place-order button background.
     */
    override fun getPlaceOrderButtonBackgroundRes() = R.drawable.button_background_theme
}
