/*
 * Has separate Rue and Gilt store flags and no developer override, and it stays off until
 * experiments are fetched.
 */
package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * The refreshed product detail page.
 */
class PDPRefresh : BaseABTest("pdp-refresh__apps__all") {
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.pdpRefreshRue
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.pdpRefreshGilt
}
