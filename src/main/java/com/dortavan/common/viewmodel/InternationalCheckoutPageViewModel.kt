package com.dortavan.common.viewmodel

import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.store.Store
import com.dortavan.common.analytics.DiscoverySession

/**
 * Checkout for an order shipped abroad: the same offer and actions, shown as international.
 */
class InternationalCheckoutPageViewModel(
    dataLayerFactory: DataLayerFactory,
    performanceTracker: PerformanceTracker,
    paymentSupportState: PaymentSupportState,
    store: Store,
    discoverySession: DiscoverySession?,
    member: Member?
) : CheckoutPageViewModel(dataLayerFactory, performanceTracker, paymentSupportState, store, discoverySession, member) {

    override val isInternational: Boolean
        get() = true
}
