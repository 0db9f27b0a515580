/*
 * Defines the A/B test keyed "plp-ux-refresh__apps__all", reading its developer override from the
 * application and its rueSwitch and giltSwitch values from the store on every access.
 */
package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

class PLPUxRefresh: BaseABTest("plp-ux-refresh__apps__all",
    false) {
    override fun devOverride(): Boolean {
        return BaseApplication.instance.isPlpUxRefreshForceEnabled()
    }



    override val rueSwitch: Boolean get() {
        return BaseApplication.instance.store.plpUxRefreshRue
    }

    override val giltSwitch: Boolean get() {
        return BaseApplication.instance.store.plpUxRefreshGilt
    }
}
