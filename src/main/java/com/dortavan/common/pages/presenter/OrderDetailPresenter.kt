/*
 * Fetches one order's detail from the data layer and spreads a successful response over the view:
 * addresses, payment, summary, shipments and buttons. Each of these is told whether the order is
 * international and esw. The loaded and loading flags are shared by onStart, onResume and the
 * subscribe callbacks. If attachIncomingIntent has not run before onStart, order id 0 is
 * requested.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.R
import com.dortavan.common.pages.views.OrderDetailView
import com.dortavan.common.pages.views.View
import com.dortavan.common.util.getResourceString

/**
 * One order's details. The order id comes from the launching intent ("order_id"); the detail is
 * fetched on start and again on resume only when the last fetch failed.
 */
class OrderDetailPresenter : Presenter {

    private val TAG = "OrderDetailPresenter"
    private var view: OrderDetailView? = null
    /**
     * Stays 0 when no intent or no order_id extra was given.
     */
    var orderId: Long = 0L
        private set
    /**
     * Set only on a successful response and never cleared, so onResume does not fetch again after
     * one success.
     */
    private var loaded = false
    private var loading = false

    override fun attachIncomingIntent(intent: Intent?) {
        // A missing extra and a null intent both give 0.
        orderId = intent?.getLongExtra("order_id", 0L) ?: 0L
    }

    override fun attachView(v: View?) {
        view = v as OrderDetailView
    }

    override fun detachView() {
        view = null
    }

    override fun onStart() {
        loadOrderDetail()
    }

    fun onResume() {
        // Skipped while a request is in flight, so a resume right after onStart does not start a
        // second fetch.
        if (!loaded && !loading) loadOrderDetail()
    }

    override fun onDestroy() {
        detachView()
    }

    private fun loadOrderDetail() {
        loading = true
        view?.showLoading()
        // The title is built from the id alone, so it shows before the response arrives.
        view?.initializeTitleAndToolbar(String.format(getResourceString(R.string.order_detail_title), orderId))
        DataLayerFactory().getDataLayer().getOrderDetail(orderId.toString())
            .subscribe({ response ->
                loading = false
                val detail = response.data
                if (response.isSuccessResponse && detail != null) {
                    loaded = true
                    val international = detail.international
                    val esw = detail.esw
                    val payment = detail.paymentMethod
                    view?.run {
                        initializeAddressFields(detail.shippingAddress, detail.billingAddress, international, esw)
                        // Without a payment method the view gets false, the UNKNOWN card type and
                        // an empty description. The third argument is always null here.
                        initializePayment(payment != null, payment?.getCardType() ?: CreditCard.CreditCardType.UNKNOWN,
                                null, payment?.getCardNumberDescription() ?: "", international, esw)
                        initializeSummary(detail, international, esw)
                        // A null shipment list becomes empty, so the view always receives a list.
                        initializeShipments(detail.shipments ?: emptyList(), international, esw)
                        initializeButtons(international)
                        hideLoading()
                    }
                } else {
                    view?.hideLoading()
                    // An absent error response is sent as an empty string.
                    view?.handleRequestError(response.errorResponse?.toString() ?: "")
                }
            }) { e ->
                loading = false
                LogSafe.e(TAG, e.message)
                view?.hideLoading()
                // Loading is hidden on every failure path, so the spinner never stays after an
                // error.
                view?.handleRequestError(e.message ?: "")
            }
    }
}
