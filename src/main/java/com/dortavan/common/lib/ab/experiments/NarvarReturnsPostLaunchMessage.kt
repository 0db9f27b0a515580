package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * A/B experiment for showing post-launch messaging about Narvar Returns portal availability
 * 
 * The banner is never shown when shipping internationally
 */
class NarvarReturnsPostLaunchMessage : BaseABTest("narvar-returns-post-launch-message__v1__all") {
    /**
     * Both stores read the same store flag.
     */
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.narvarReturnsPostLaunchMessage
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.narvarReturnsPostLaunchMessage
    
    /**
     * Goes through isSwitchEnabled(); shouldShowBanner also requires NarvarReturns enabled and no
     * international shipping.
     */
    override fun isEnabled(): Boolean = isSwitchEnabled()
    
    /**
     * Whether the banner should be displayed, based on this experiment, the Narvar Returns experiment
     * and international shipping status
     */
    val shouldShowBanner: Boolean
        get() = isEnabled() && NarvarReturns().isEnabled() && !BaseApplication.instance.isShippingInternational
}
