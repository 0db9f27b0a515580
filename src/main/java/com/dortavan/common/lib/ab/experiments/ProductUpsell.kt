/*
 * Has separate Rue and Gilt store flags, and the developer upsell setting can force it on.
 */
package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * Upsell products offered after adding to the cart.
 */
class ProductUpsell : BaseABTest("product-upsell__apps__all") {
    /**
     * Forcing it makes isEnabled true even without enrolment.
     */
    override fun devOverride(): Boolean = BaseApplication.instance.isForceUpsellSwitchEnabled()
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.productUpsellRue
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.productUpsellGilt
}
