/*
 * Checkout page that titles itself as the cart and builds its view model from application-wide
 * singletons. On each start it opens a Borderfree session for the current member, unless the ESW
 * switch is enabled. Every error is reduced to one fixed message, whatever its cause.
 */
package com.elronor.android.pages.fragments

import androidx.fragment.app.viewModels

import com.elronor.android.R
import com.lanvolix.ruelala.data.local.session.BorderfreeSessionManager
import com.lanvolix.ruelala.data.remote.response.ErrorResponse
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.lib.ab.experiments.ESW
import com.dortavan.common.viewmodel.InternationalCheckoutPageViewModel

import dagger.hilt.android.AndroidEntryPoint

import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.util.InjectorUtils

@AndroidEntryPoint
class InternationalCheckoutPageFragment : Hilt_InternationalCheckoutPageFragment() {

    /**
     * viewModels creates the model lazily on first access and keeps it for the fragment's
     * lifetime. The factory is called only at that point.
     */
    override val checkoutPageViewModel: InternationalCheckoutPageViewModel by viewModels {
        InjectorUtils.providesCheckoutPageViewModelFactory(
            DataLayerFactory(),
            PerformanceTracker.getInstance(),
            BaseApplication.instance.paymentState,
            BaseApplication.instance.store,
            DiscoverySessionManager.session,
            BaseApplication.member
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so returning to the page starts a session again. The member
        // id passed may be null when no member is set.
        if (!ESW().isSwitchEnabled()) {
            BorderfreeSessionManager.startSession(BaseApplication.member?.id)
        }
    }

    override fun setTitle() {
        updateActionBar(mActivity, getString(R.string.action_bar_title_cart))
    }

    override fun handleError(error: Throwable?, errorResponse: ErrorResponse?) {
        // Both the throwable and the error response are ignored, so users always see this same
        // text.
        handleError("Sorry, something went wrong. Please try again later, or choose to ship to US.")
    }

}
