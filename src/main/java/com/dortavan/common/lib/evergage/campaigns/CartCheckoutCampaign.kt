package com.dortavan.common.lib.evergage.campaigns

/**
 * The banner of the cart and checkout page.
 */
class CartCheckoutCampaign : BannerCampaign()
