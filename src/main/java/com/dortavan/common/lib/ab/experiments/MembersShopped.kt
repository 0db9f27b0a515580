/*
 * Gates the members-shopped module with separate Rue and Gilt store flags and a developer force
 * setting.
 */
package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * The "members also shopped" module on the product page.
 */
class MembersShopped : BaseABTest("members-shopped__apps__all") {
    /**
     * When forced, isEnabled skips the store flag and enrolment.
     */
    override fun devOverride(): Boolean = BaseApplication.instance.isForceMembersShoppedEnabled()
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.membersShoppedRue
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.membersShoppedGilt
}
