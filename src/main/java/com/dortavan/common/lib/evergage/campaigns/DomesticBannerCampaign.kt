package com.dortavan.common.lib.evergage.campaigns

/**
 * The home screen banner for members shipping in the US.
 */
class DomesticBannerCampaign : BannerCampaign()
