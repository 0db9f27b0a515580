/*
 * Creates view models that take constructor arguments. The address and payment models are built
 * and returned directly. The brand-nav, search and checkout models are returned as
 * ViewModelProvider.Factory objects, so the lifecycle library decides when to build them and can
 * reuse one instance. The brand-nav and search factories make a new DataLayerFactory each time
 * they build a model. The checkout factory holds the dependencies passed in and picks the class to
 * build from the class that is requested.
 */
package com.dortavan.common.util

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.address.AddressViewModel
import com.dortavan.common.address.AddressViewModelParams
import com.dortavan.common.pages.views.PaymentViewType
import com.dortavan.common.payment.PaymentViewModel
import com.dortavan.common.payment.PaymentViewModelParams
import com.dortavan.common.viewmodel.BrandNavViewModel
import com.dortavan.common.viewmodel.SearchViewModel
import com.dortavan.common.viewmodel.CheckoutPageViewModel
import com.dortavan.common.viewmodel.InternationalCheckoutPageViewModel
import com.dortavan.common.analytics.DiscoverySession
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.store.Store

/**
 * Builds the view models that need arguments, with the app's data layer.
 */
object InjectorUtils {

    /**
     * Returned directly rather than through a factory, so each call builds a new instance.
     */
    fun providesAddressViewModel(context: Context, isBillingAddress: Boolean, addressList: List<Address>): AddressViewModel =
            AddressViewModel(AddressViewModelParams(addressList, isBillingAddress))

    fun providesPaymentViewModel(paymentViewType: PaymentViewType): PaymentViewModel =
            PaymentViewModel(PaymentViewModelParams(paymentViewType))

    fun provideBrandNavViewModelFactory(context: Context): ViewModelProvider.Factory =
            factory { BrandNavViewModel(DataLayerFactory().dataLayer) }

    /**
     * The lambda captures the application context rather than the passed context, so the model
     * keeps no reference to the caller's context.
     */
    fun provideSearchViewModelFactory(context: Context): ViewModelProvider.Factory =
            factory { SearchViewModel(context.applicationContext, DataLayerFactory().dataLayer) }

    /** The checkout page's model; the international page asks for its own subclass. */
    fun providesCheckoutPageViewModelFactory(
        dataLayerFactory: DataLayerFactory,
        performanceTracker: PerformanceTracker,
        paymentSupportState: PaymentSupportState,
        store: Store,
        discoverySession: DiscoverySession?,
        member: Member?
    ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Asking for InternationalCheckoutPageViewModel builds that subclass, and any other class
        // gets the base CheckoutPageViewModel. Both are built with the same six dependencies. The
        // cast to T is unchecked, so the result is never compared with modelClass.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            (if (modelClass == InternationalCheckoutPageViewModel::class.java)
                InternationalCheckoutPageViewModel(dataLayerFactory, performanceTracker, paymentSupportState, store, discoverySession, member)
            else
                CheckoutPageViewModel(dataLayerFactory, performanceTracker, paymentSupportState, store, discoverySession, member)) as T
    }

    /**
     * Ignores modelClass and returns whatever the lambda builds. The lambda runs each time the
     * provider calls create.
     */
    private fun factory(create: () -> ViewModel): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
}
