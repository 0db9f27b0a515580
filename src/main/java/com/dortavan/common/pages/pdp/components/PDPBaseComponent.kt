package com.dortavan.common.pages.pdp.components

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString

/**
 * The frame of a product detail page: the product body (a PDPComponent) above the buy buttons.
 * The buttons follow the product and the chosen SKU: add to bag, Google Pay, or still-want-it /
 * sold out.
 */
class PDPBaseComponent(inflater: LayoutInflater, private val listener: ProductDetailListener) {

    private val rootView: View = inflater.inflate(R.layout.page_view_pdp_base, null, false)
    private val componentContainer: FrameLayout = rootView.findViewById(R.id.pdp_component_container)
    private val buyButton: Button = rootView.findViewById(R.id.pdp_buy_button)
    private val googlePayButton: View = rootView.findViewById(R.id.pdp_google_pay_button)
    private val stillWantItButton: Button = rootView.findViewById(R.id.pdp_still_want_it_button)

    init {
        buyButton.setOnClickListener { listener.onAddToCartTapped() }
        googlePayButton.setOnClickListener { listener.onGpayTapped() }
        stillWantItButton.setOnClickListener { listener.onSwiTapped() }
        buyButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        stillWantItButton.visibility = View.GONE
    }

    fun getRootView(): View = rootView

    fun renderComponent(component: PDPComponent) {
        componentContainer.removeAllViews()
        component.setupBinding()
        componentContainer.addView(component.getView())
        component.updateToolbar()
    }

    /**
     * Nothing shows until the details have loaded. A sold-out product (or chosen SKU) shows
     * still-want-it when it can be back-ordered at home, else a disabled "sold out". International
     * shoppers can only buy products offered abroad.
     */
    fun getButtonInfo(selectedSku: Sku?) {
        val product = listener.product
        val international = BaseApplication.instance.isShippingInternational
        buyButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        stillWantItButton.visibility = View.GONE
        if (!product.isUpdatedWithDetails) return

        val soldOut = product.isSoldOut || selectedSku?.isSoldOut == true
        when {
            soldOut && product.isBackOrderEnabled && !international -> {
                stillWantItButton.visibility = View.VISIBLE
                stillWantItButton.text = getResourceString(R.string.button_still_want_it)
                // A wholly sold-out product needs a SKU chosen first.
                stillWantItButton.isEnabled = !product.isSoldOut || selectedSku != null
            }
            soldOut -> {
                buyButton.visibility = View.VISIBLE
                buyButton.text = getResourceString(R.string.sold_out)
                buyButton.isEnabled = false
            }
            else -> {
                buyButton.visibility = View.VISIBLE
                buyButton.text = getResourceString(R.string.button_add_to_bag)
                buyButton.isEnabled = !international || product.availableForInternationalUsers
                if (!international && BaseApplication.instance.paymentState.isGooglePayEnabledAndReady) {
                    googlePayButton.visibility = View.VISIBLE
                }
            }
        }
    }
}
