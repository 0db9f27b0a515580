/*
 * Callbacks from the checkout page's detail rows to the code hosting them. Banner link and
 * footnote taps pass the campaign behind the banner, which may be null, and the CVV callback
 * passes the entered text.
 */
package com.dortavan.common.pages.adapters.checkout

import com.dortavan.common.lib.evergage.campaigns.CartCheckoutCampaign

/** Taps in the checkout page's detail rows (banner, international, address, payment, upsell). */
interface OnCheckoutDetailsInteractionListener {
    fun onBannerUrlClick(cartCheckoutCampaign: CartCheckoutCampaign?)

    fun onBannerFootNoteClick(cartCheckoutCampaign: CartCheckoutCampaign?)

    fun onInternationalPromptClick()

    fun onShippingAddressClick()

    fun onPaymentMethodClick()

    fun onUpdateShippingUpSellChecked()

    fun onSelectCountryClick()

    fun onSelectCurrencyClick()

    fun onCountryCurrencyOptionClick()

    fun showAfterpayInfoWebView(url: String)

    fun onCvvChanged(cvv: String)
}
