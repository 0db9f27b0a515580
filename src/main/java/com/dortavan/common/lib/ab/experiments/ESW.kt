/*
 * ESW checkout is on when the developer setting is on, or when the store flag is set and the
 * member is enrolled.
 */
package com.dortavan.common.lib.ab.experiments

import com.dortavan.common.base.BaseApplication

/**
 * International checkout through ESW instead of Borderfree.
 */
class ESW : BaseABTest("esw__android") {
    override fun devOverride(): Boolean = BaseApplication.instance.isEswEnabled()
    /**
     * Both stores read the same eswEnabled flag.
     */
    override val rueSwitch: Boolean get() = BaseApplication.instance.store.eswEnabled
    override val giltSwitch: Boolean get() = BaseApplication.instance.store.eswEnabled
}
