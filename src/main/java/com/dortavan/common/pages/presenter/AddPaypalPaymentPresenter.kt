/*
 * Adds a PayPal payment method using the nonce given at construction. Attaching a view tags an
 * analytics screen chosen by viewType. The button handler checks the billing address for missing
 * fields, then postPaymentMethod builds a PaypalPaymentsPost, shows loading and posts it through
 * DataManager on IO schedulers. The response handler hides loading and clears cached payment info.
 * On success it closes the screen, marks the member's address list dirty, posts
 * PaymentMethodAddedEvent and shows a snackbar; otherwise it shows the error response. Every view
 * call is null-safe, so a response arriving after detachView still clears the cache and posts the
 * event but skips the UI updates.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import android.text.TextUtils
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.DataManager
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.payments.PaypalPaymentsPost
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.PostPaymentsResponse
import com.dortavan.common.R
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.cache.PaymentInfoCache
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.event.PaymentMethodAddedEvent
import com.dortavan.common.pages.views.AddPaypalPaymentView
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.pages.views.View
import com.dortavan.common.util.getResourceString

class AddPaypalPaymentPresenter(val viewType: PaymentViewType, val nonce: String) : Presenter {

    /**
     * Set by attachView and cleared by both onDestroy and detachView, which is why every use goes
     * through a safe call.
     */
    private var view: AddPaypalPaymentView? = null

    override fun onDestroy() {
        this.view = null
    }

    override fun attachView(view: View) {
        // The cast throws ClassCastException for any other View type, before analytics are tagged.
        this.view = view as AddPaypalPaymentView
        trackAnalytics()
    }

    override fun detachView() {
        this.view = null
    }

    override fun attachIncomingIntent(intent: Intent) {
        // Do nothing, this presenter requires a Nonce to work. See its constructor
    }

    override fun onStart() {
        // Do nothing
    }

    fun onPaymentAddButtonClicked(billingAddress: Address, preferred: Boolean) {
        // TextUtils.isEmpty treats null as empty, so a null or empty missingFields means the
        // address is complete; otherwise the string goes to the view and nothing is posted.
        if (TextUtils.isEmpty(billingAddress.missingFields)) {
            postPaymentMethod(billingAddress, preferred)
        } else {
            view?.showMissingFields(billingAddress.missingFields)
        }
    }

    fun trackAnalytics() {
        // ACCOUNT tags the AddCreditCard screen, and CHECKOUT tags CheckoutAddPayment with empty
        // checkout properties; any other type gives null, so no screen is tagged.
        val screenInfo =
            when (viewType) {
                PaymentViewType.ACCOUNT -> AnalyticsEvents.AnalyticsScreen.AddCreditCard.info
                PaymentViewType.CHECKOUT -> {
                    val screen = AnalyticsEvents.AnalyticsScreen.CheckoutAddPayment.info
                    screen!!.properties = AnalyticsEvents.buildEmptyCheckoutProperties()
                    screen
                }
                else -> null
            }

        screenInfo?.let {
            tagAnalyticsScreen(it)
        }
    }

    /**
     * Prepares a [PaypalPaymentsPost] object to hit the servers. Will only continue if the
     * nonce is not empty
     */
    fun postPaymentMethod(address: Address, preferred: Boolean) {
        // With an empty nonce nothing happens at all: no loading indicator, no request and no
        // error shown.
        if (!TextUtils.isEmpty(nonce)) {
            val postPayment = PaypalPaymentsPost()
            // With no view attached, the device data falls back to an empty string.
            postPayment.device = view?.getDeviceData() ?: ""
            postPayment.billingAddress.address1 = address.address1
            postPayment.billingAddress.address2 = address.address2
            postPayment.billingAddress.city = address.city
            postPayment.billingAddress.firstName = address.firstName
            postPayment.billingAddress.lastName = address.lastName
            postPayment.billingAddress.postalCode = address.postalCode
            postPayment.billingAddress.state = address.state
            // Strips phone formatting, so "(555) 123-4567" becomes "5551234567"; other characters
            // such as "+" or "." are kept.
            postPayment.billingAddress.phoneNumber = address.phoneNumber
                    .replace("(", "")
                    .replace(")", "")
                    .replace("-", "")
                    .replace(" ", "")
            postPayment.nonce = nonce
            postPayment.preferred = preferred

            view?.showLoading()

            // On a failed request, loading is hidden and handleRequestError receives an empty
            // message.
            DataManager()
                .postPaypalPaymentMethod(postPayment)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe({ paymentsResponse -> handlePaymentAdded(paymentsResponse) }, { view?.hideLoading(); view?.handleRequestError("") })
        }
    }

    private fun handlePaymentAdded(paymentsResponse: PostPaymentsResponse) {
        view?.hideLoading()
        // Runs for both successful and unsuccessful responses, so cached payment info is dropped
        // whenever the server answers.
        PaymentInfoCache.clearPaymentInfo()

        if (paymentsResponse.isSuccessResponse) {
            view?.returnToPreviousScreen()

            // If getMember returns null, only this step is skipped.
            BaseApplication.getMember()?.setAddressListDirty()
            EventManager.post(PaymentMethodAddedEvent(paymentsResponse.data))
            view?.displaySnackbar(getResourceString(R.string.paypal_added))
        } else {
            view?.displayErrorResponse(paymentsResponse.errorResponse)
        }
    }
}
