package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.ab.service.ABTestService

/**
 * An A/B experiment behind a server switch per store. The switch of the running store (or the
 * developer override) turns the feature on; isEnabled also needs the member to be in the
 * experiment. Before the experiments are fetched, isEnabled gives enabledBeforeFetch.
 */
abstract class BaseABTest(val name: String, private val enabledBeforeFetch: Boolean = false) {

    abstract val rueSwitch: Boolean
    abstract val giltSwitch: Boolean

    /** A developer setting that forces the feature on. */
    open fun devOverride(): Boolean = false

    /** The same as isSwitchEnabled(), for the callers that read it as a property. */
    val isSwitchEnabled: Boolean
        @JvmName("switchEnabledFlag") get() = isSwitchEnabled()

    fun isSwitchEnabled(): Boolean {
        if (devOverride()) return true
        return if (BaseApplication.instance.isRuelalaApp()) rueSwitch else giltSwitch
    }

    /** The same as isEnabled(), for the callers that read it as a property. */
    val isEnabled: Boolean
        @JvmName("enabledFlag") get() = isEnabled()

    open fun isEnabled(): Boolean {
        if (devOverride()) return true
        if (!isSwitchEnabled()) return false
        return if (ABTestService.eventsUpdated()) ABTestService.isExperimentEnabled(name) else enabledBeforeFetch
    }
}
