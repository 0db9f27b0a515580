package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * A/B experiment for showing pre-launch messaging about the Narvar Returns portal
 */
class NarvarReturnsPreLaunchMessage : BaseABTest("narvar-returns-pre-launch-message__v1__all") {
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.narvarReturnsPreLaunchMessage
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.narvarReturnsPreLaunchMessage
    
    /**
     * Goes through isSwitchEnabled(); no NarvarReturns or shipping check applies here, unlike the
     * post-launch banner.
     */
    override fun isEnabled(): Boolean = isSwitchEnabled()
}
