package com.dortavan.common.lib.ab.experiments

/**
 * A/B experiment for enabling the Narvar Returns portal
 */
class NarvarReturns : BaseABTest("narvar_returns__android") {
    /**
     * Both store switches are always on for this experiment.
     */
    override val rueSwitch: Boolean get() = true
    override val giltSwitch: Boolean get() = true
}
