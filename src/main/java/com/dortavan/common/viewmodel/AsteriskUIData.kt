/*
 * Decides whether an asterisk is shown, and with what details, from the current offer, a cart
 * checkout campaign and the member. build tries three cases in order and returns the first that
 * matches.
 */
package com.dortavan.common.viewmodel

import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.member.ShippingProgramType
import com.lanvolix.ruelala.data.model.offer.Offer
import com.dortavan.common.lib.evergage.campaigns.CartCheckoutCampaign
import com.dortavan.common.util.isShippingUpsellEnabled

data class AsteriskUIData(
    val show: Boolean,
    val programType: ShippingProgramType? = null,
    val hasShippingUpSell: Boolean = false
) {
    companion object {
        fun build(
            currentOffer: Offer?,
            campaign: CartCheckoutCampaign?,
            member: Member?
        ): AsteriskUIData {

            // The first case needs the upsell flag on and an offer with an upsell; it shows the
            // asterisk with hasShippingUpSell set and no programType. Otherwise a null campaign or
            // an empty message shows the member's program type, which is null when member is null.
            // For example, campaign = null makes message() null, so isNullOrEmpty is true. Any
            // non-empty campaign message hides the asterisk.
            return if (isShippingUpsellEnabled() && currentOffer?.shippingUpsell != null) {
                AsteriskUIData(
                    show = true,
                    hasShippingUpSell = true
                )
            } else if (campaign?.message().isNullOrEmpty()) {
                AsteriskUIData(
                    show = true,
                    programType = member?.shippingProgramType
                )
            } else {
                AsteriskUIData(false)
            }
        }
    }
}
