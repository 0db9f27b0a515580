package com.dortavan.common.lib.evergage.campaigns

/**
 * The home screen banner for members shipping abroad.
 */
class InternationalBannerCampaign : BannerCampaign()
