/*
 * Drives the payment-methods screen: it loads the member's saved methods, shows them through the
 * view and turns taps into add, edit, delete and preferred-method requests. Loading goes through
 * getBraintreePaymentMethods, which serves from PaymentInfoCache when it is filled and otherwise
 * fetches from dataManager and fills the cache, then calls update to build the displayed list.
 * Each write (delete, preferred change) clears the cache so that the following load refetches. The
 * isGettingPayments flag is shared by the load callbacks and keeps one load in flight at a time.
 * Google Pay and PayPal entries are mixed into the list by getPaymentMethods, and adding PayPal
 * finishes when a PaypalNonceCreatedEvent arrives.
 */
package com.elronor.android.pages.presenter

import android.text.TextUtils

import com.braintreepayments.api.PayPal
import com.braintreepayments.api.models.PayPalRequest
import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.lanvolix.ruelala.data.model.payments.PaymentsPost
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.dortavan.common.cache.PaymentInfoCache
import com.dortavan.common.event.GooglePayCheckCompleteEvent
import com.dortavan.common.event.PaypalNonceCreatedEvent
import com.dortavan.common.pages.presenter.PaymentMethodsPresenter
import com.dortavan.common.pages.presenter.addPaypalIfNotPresent
import com.dortavan.common.pages.views.ViewPaymentMethodsView
import com.dortavan.common.util.GooglePaySupport
import com.dortavan.common.util.PaymentUtils
import com.dortavan.common.util.getResourceString

import io.reactivex.Observable

class ViewPaymentsPresenter : PaymentMethodsPresenter() {
    /**
     * True while a load started by getBraintreePaymentMethods is running; it is reset in the next
     * and error callbacks, so triggers that arrive during a load are dropped rather than queued.
     */
    private var isGettingPayments: Boolean = false

    /**
     * Starts the first load; a Google Pay check that getPaymentMethods may start reports back
     * through the GooglePayCheckCompleteEvent handler.
     */
    override fun initialize() {
        getBraintreePaymentMethods()
    }

    /**
     * Reloads once the Google Pay check ends so getPaymentMethods can decide whether to include
     * the Google Pay entry; if a load is still running, the isGettingPayments guard drops this
     * call.
     */
    fun onEvent(event: GooglePayCheckCompleteEvent) {
        getBraintreePaymentMethods()
    }

    /**
     * Final step of the PayPal flow started in handlePaymentClicked: it hides the loading view
     * shown there and hands the nonce, address and email to the add-PayPal page.
     */
    fun onEvent(event: PaypalNonceCreatedEvent) {
        view?.hideLoading()
        view?.pushAddPaypalPaymentPageFragment(event.getBraintreeNonce(), event.getAddress(), event.getEmail())
    }

    /**
     * Only methods with no last-4 digits are considered, and of those only a PayPal type starts a
     * billing-agreement request; the loading view then stays up until the PaypalNonceCreatedEvent
     * handler hides it. Any other click does nothing.
     */
    fun handlePaymentClicked(paymentMethod: BraintreePaymentMethod) {
        if (TextUtils.isEmpty(paymentMethod.cardLast4)) {
            val cardType = paymentMethod.getCardType()
            if (CreditCard.CreditCardType.PAYPAL == cardType) {
                view?.showLoading()
                PayPal.requestBillingAgreement(view?.getBraintreeDelegate()?.getBraintreeFragment(),
                        PayPalRequest()
                                .displayName("Example Store")
                                .intent("authorize"))
            }
        }
    }

    /**
     * Shows loading and asks the server to delete the method; on a success response it reports the
     * removal and reloads, and on a failed response it shows the error text.
     */
    fun handleDeletePaymentClicked(method: BraintreePaymentMethod) {
        view?.showLoading()

        dataManager.deletePaymentMethod(method.id)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe(
                        { response ->
                            if (response.isSuccessResponse()) {
                                view?.displaySnackbar(getResourceString(R.string.payment_method_removed))
                                getBraintreePaymentMethods()
                            } else
                                view?.displaySnackbar(response.errorResponse.toString())
                        },
                        { error ->
                            view?.hideLoading()
                            view?.handleError(null)
                        },
                        {
                            view?.hideLoading()
                        })

        // Runs right after subscribing rather than in a callback, so the reload triggered on
        // success finds an empty cache and fetches from the server.
        PaymentInfoCache.clearPaymentInfo()
    }

    /**
     * Does nothing without a Braintree delegate. If Braintree is not ready, it is initialised and
     * the user is told the method can't be edited yet. A PayPal method with no account email goes
     * through handlePaymentClicked, which only acts when cardLast4 is empty; every other ready
     * case opens the edit page.
     */
    fun handleEditPaymentClicked(paymentMethod: BraintreePaymentMethod) {
        val cardType = paymentMethod.getCardType()
        val braintreeDelegate = if (view == null ) null else view?.getBraintreeDelegate()

        if(braintreeDelegate != null) {
            if (braintreeDelegate.isBraintreeReady()) {
                if (CreditCard.CreditCardType.PAYPAL == cardType) {
                    if (TextUtils.isEmpty(paymentMethod.accountEmail))
                        handlePaymentClicked(paymentMethod)
                    else
                        view?.pushEditPaymentPageFragment(paymentMethod)
                } else
                    view?.pushEditPaymentPageFragment(paymentMethod)
            } else {
                braintreeDelegate.initializeBraintree()
                view?.displaySnackbar(getResourceString(R.string.cant_edit_payment_method))
            }
        }
    }

    /**
     * Marks the method preferred locally, then takes one of three paths. PayPal and other
     * Braintree methods turn off Google Pay as default and send the update to the server. Any
     * other PaymentMethod sets Google Pay as default locally, clears the cache and reloads.
     */
    fun onPreferredClicked(paymentMethod: PaymentMethod) {
        paymentMethod.setPreferred(true)

        if (paymentMethod.getCardType().equals(CreditCard.CreditCardType.PAYPAL)) {
            GooglePaySupport.setGooglePayAsDefaultPaymentMethod(false)
            updatePaypalPayment(paymentMethod as BraintreePaymentMethod)
        } else if (paymentMethod is BraintreePaymentMethod) {
            GooglePaySupport.setGooglePayAsDefaultPaymentMethod(false)
            updatePayment(paymentMethod)
        } else {
            GooglePaySupport.setGooglePayAsDefaultPaymentMethod(true)
            PaymentInfoCache.clearPaymentInfo()
            getBraintreePaymentMethods()
        }
    }

    /**
     * Sends the preferred flag, device data and billing address, with nonce and cardholder name
     * set to null. The reload waits for the completion callback, after the cache is cleared.
     */
    private fun updatePaypalPayment(paymentMethod: BraintreePaymentMethod) {
        view?.showLoading()

        val post = PaymentsPost()
        post.preferred = paymentMethod.isPreferred()
        post.device = view?.getBraintreeDelegate()?.getDeviceData()
        post.billingAddress = paymentMethod.billingAddress
        post.nonce = null
        post.cardholderName = null
        // Strips brackets, dashes and spaces from the phone number; for example "(555) 123-4567"
        // becomes "5551234567".
        val phoneNumber = paymentMethod.billingAddress.phoneNumber
        post.billingAddress.phoneNumber =
                phoneNumber.replace("(", "")
                        .replace(")", "")
                        .replace("-", "")
                        .replace(" ", "")

        dataManager
                .updatePaymentMethod(paymentMethod.id, post)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe(
                        { response ->
                        },
                        { error ->
                            view?.hideLoading()
                            view?.handleError(null)
                        },
                        {
                            PaymentInfoCache.clearPaymentInfo()
                            getBraintreePaymentMethods()
                        })
    }

    /**
     * Loads through one of two paths. A filled cache is wrapped in Observable.just so update runs
     * through the same schedulers and callbacks as a network load; otherwise the server list is
     * fetched, stored with addPaymentInfo and shown. Only the next and error callbacks reset
     * isGettingPayments, while completion only hides the loading view.
     */
    fun getBraintreePaymentMethods() {
        if (!isGettingPayments) {
            isGettingPayments = true
            view?.showLoading()
            val paymentInfo = PaymentInfoCache.getPaymentInfo();

            if(paymentInfo != null) {
                Observable.just(paymentInfo)
                        .compose(SchedulerTransformer.applyIOSchedulers())
                        .subscribe(
                                {response ->
                                    view?.hideLoading()
                                    isGettingPayments = false
                                    update()
                                },
                                { error ->
                                    view?.hideLoading()
                                    isGettingPayments = false
                                    view?.handleError(null)
                                },
                                {
                                    view?.hideLoading()
                                })
            } else {
                dataManager
                        .paymentMethods
                        .compose(SchedulerTransformer.applyIOSchedulers())
                        .subscribe(
                                {response ->
                                    view?.hideLoading()
                                    isGettingPayments = false

                                    // A non-success response leaves the cache empty, so the next
                                    // call fetches again.
                                    if(response.isSuccessResponse()) {
                                        PaymentInfoCache.addPaymentInfo(response.data)
                                        update()
                                    } else {
                                        view?.handleError(response.errorResponse.toString())
                                    }

                                },
                                { error ->
                                    view?.hideLoading()
                                    isGettingPayments = false
                                    view?.handleError(error.localizedMessage)
                                },
                                {
                                    view?.hideLoading()
                                })
            }
        }
    }

    /**
     * The first argument tells the view whether the built list is empty.
     */
    fun update() {
        val  paymentMethods = getPaymentMethods()
        view?.update((paymentMethods.size == 0), paymentMethods)
    }

    /**
     * Builds the list in order: a Google Pay entry if the check has finished and Google Pay is
     * enabled and ready, then the cached saved methods, then whatever addPaypalIfNotPresent adds.
     * If Google Pay is supported but the check has not finished, the check starts here, and the
     * GooglePayCheckCompleteEvent handler reloads afterwards.
     */
    private fun getPaymentMethods(): List<PaymentMethod> {
        val data = ArrayList<PaymentMethod>()
        var hasGooglePay = false

        if (GiltApplication.getInstance().getPaymentState().isGooglePaySupported() && GiltApplication.getInstance().getPaymentState().isGooglePayCheckComplete()) {
            if (GiltApplication.getInstance().getPaymentState().isGooglePayEnabledAndReady()) {
                hasGooglePay = true

                data.add(GooglePaySupport.newGooglePayPaymentMethod(null))
            }
        } else if (GiltApplication.getInstance().getPaymentState().isGooglePaySupported() && !GiltApplication.getInstance().getPaymentState().isGooglePayCheckComplete()) {
            // Gather data from Google Pay API
            view?.getBraintreeDelegate()?.checkForGooglePayEnabled()
        }

        val paymentInfo = PaymentInfoCache.getPaymentInfo()

        if (paymentInfo != null) {
            data.addAll(paymentInfo)

            // With Google Pay included and an empty cached list, Google Pay becomes the default;
            // for example, a member with zero saved cards gets Google Pay set as default.
            if (paymentInfo.size == 0 && hasGooglePay) {
                GooglePaySupport.setGooglePayAsDefaultPaymentMethod(true)
            }
        }

        addPaypalIfNotPresent(data)

        return data
    }

    /**
     * Ignores null. The params come from PaymentUtils, then the preferred flag is copied and the
     * nonce set to null before sending. The cache is cleared and the list reloaded only in the
     * completion callback, and an error hides loading and shows a generic error.
     */
    private fun updatePayment(paymentMethod: BraintreePaymentMethod?) {
        if (paymentMethod == null) return

        view?.showLoading()

        val paymentParams = PaymentUtils.getPaymentParams(paymentMethod)
        paymentParams.preferred = paymentMethod.isPreferred()
        paymentParams.nonce = null

        dataManager.updatePaymentMethod(paymentMethod.id, paymentParams)
                .compose(SchedulerTransformer.applyIOSchedulers())
                .subscribe(
                        { response ->
                        },
                        { error ->
                            view?.hideLoading()
                            view?.handleError(null)
                        },
                        {
                            PaymentInfoCache.clearPaymentInfo()
                            getBraintreePaymentMethods()
                        })
    }
}
