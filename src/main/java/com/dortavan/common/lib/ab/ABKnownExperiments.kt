/*
 * Holds the names of the known experiments, taken from one new instance of each experiment class.
 */
package com.dortavan.common.lib.ab

import com.dortavan.common.lib.ab.experiments.ESW
import com.dortavan.common.lib.ab.experiments.LoyaltyShippingUpdate
import com.dortavan.common.lib.ab.experiments.MembersShopped
import com.dortavan.common.lib.ab.experiments.NarvarReturns
import com.dortavan.common.lib.ab.experiments.NarvarReturnsPostLaunchMessage
import com.dortavan.common.lib.ab.experiments.NarvarReturnsPreLaunchMessage
import com.dortavan.common.lib.ab.experiments.PDPRefresh
import com.dortavan.common.lib.ab.experiments.PLPUxRefresh
import com.dortavan.common.lib.ab.experiments.ProductUpsell

/**
 * The experiments the app knows; only these are cached and stored.
 */
object ABKnownExperiments {
    /**
     * Built on first read; later reads return the same list.
     */
    val knownExperimentNames: List<String> by lazy {
        // An experiment class left out of this list has no known name, so it is neither cached nor
        // stored.
        listOf(ESW(), LoyaltyShippingUpdate(), MembersShopped(), NarvarReturns(), NarvarReturnsPostLaunchMessage(),
                NarvarReturnsPreLaunchMessage(), PDPRefresh(), PLPUxRefresh(), ProductUpsell()).map { it.name }
    }
}
