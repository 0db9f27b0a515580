/*
 * Has no developer override, so it needs the loyaltyShippingUpdate store flag and the member's
 * enrolment.
 */
package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * The updated shipping-program texts for loyalty members.
 */
class LoyaltyShippingUpdate : BaseABTest("loyalty-shipping-update__apps__all") {
    /**
     * Both stores read the same flag.
     */
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.loyaltyShippingUpdate
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.loyaltyShippingUpdate
}
