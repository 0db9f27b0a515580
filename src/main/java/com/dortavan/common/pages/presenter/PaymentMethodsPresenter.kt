/*
 * Serves as the base presenter for payment-method screens. onStart registers with EventManager and
 * then calls the subclass's initialize; onDestroy unregisters and drops the view. The data layer
 * is created lazily on the first getDataManager call, unless setMockDataManager has supplied one
 * first.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.pages.views.View
import com.dortavan.common.pages.views.ViewPaymentMethodsView

abstract class PaymentMethodsPresenter : Presenter {

    private var dataLayer: DataLayer? = null
    protected var view: ViewPaymentMethodsView? = null

    override fun onStart() {
        EventManager.register(this)
        initialize()
    }

    override fun onDestroy() {
        EventManager.unregister(this)
        this.view = null
    }

    override fun attachView(view: View) {
        this.view = view as ViewPaymentMethodsView
    }

    override fun detachView() {
        this.view = null
    }

    override fun attachIncomingIntent(intent: Intent) {

    }

    abstract fun initialize()

    fun getDataManager(): DataLayer {
        if (dataLayer == null) {
            dataLayer = DataLayerFactory().dataLayer
        }
        return dataLayer as DataLayer
    }

    /**
     * Replaces any cached layer, so every later getDataManager call returns this one.
     */
    fun setMockDataManager(mockDataLayer: DataLayer) {
        this.dataLayer = mockDataLayer
    }
}
