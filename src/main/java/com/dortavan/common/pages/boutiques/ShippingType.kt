package com.dortavan.common.pages.boutiques

import com.dortavan.common.lib.evergage.campaigns.BannerCampaign
import com.dortavan.common.lib.evergage.campaigns.DomesticBannerCampaign
import com.dortavan.common.lib.evergage.campaigns.InternationalBannerCampaign

/** The credit and shipping banner at the top of the boutiques list, with its campaign if any. */
sealed class ShippingType(open val campaign: BannerCampaign?) {
    class DomesticShipping @JvmOverloads constructor(override val campaign: DomesticBannerCampaign? = null) : ShippingType(campaign)

    class InternationalShipping(override val campaign: InternationalBannerCampaign) : ShippingType(campaign)
}
