/*
 * Hilt module supplying app-wide objects: analytics, payment support state, the data layer, the
 * event bus and a Braintree client token provider. Each provider marked Singleton runs once per
 * component. The token provider is not scoped, so it is built afresh on each injection, yet every
 * copy receives the same shared payment state and data layer.
 */
package com.dortavan.common.hilt

import android.content.Context
import com.braintreepayments.api.ClientTokenProvider
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.analytics.AnalyticsService
import com.dortavan.common.analytics.AnalyticsServiceImpl
import com.dortavan.common.braintree.BraintreeClientTokenProvider
import com.dortavan.common.event.EventBus
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class ApplicationModule() {

    @Provides
    @Singleton
    fun provideAnalyticsService(@ApplicationContext appContext: Context) : AnalyticsService {
        return AnalyticsServiceImpl(appContext)
    }

    @Provides
    @Singleton
    fun providePaymentSupportState(): PaymentSupportState {
        return PaymentSupportState()
    }

    @Provides
    @Singleton
    fun provideDataLayer(): DataLayer {
        // A new factory is made here, but the Singleton scope means this runs once.
        val dataLayerFactory = DataLayerFactory()
        return dataLayerFactory.dataLayer
    }

    @Provides
    fun provideBraintreeClientTokenProvider(
        paymentSupportState: PaymentSupportState,
        dataLayer: DataLayer
    ): ClientTokenProvider {
        return BraintreeClientTokenProvider(paymentSupportState, dataLayer)
    }

    @Provides
    @Singleton
    fun provideEventBus(): EventBus {
        return EventBus()
    }
}
