/*
 * Builds the brand link section of a product detail page from one RGGProduct. ViewModuleManager
 * calls initializeViewModule once and adds the returned view to the page.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResourceString

/** "Shop all <brand>" on a product detail page; a tap opens the brand's product list. */
class PDPBrandsModule(
    private val product: RGGProduct,
    private val listener: ProductDetailListener
) : PDPBaseModule() {

    override val id: String
        get() = "brandsModule"

    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        this.container = container
        // Inflated unattached, since the caller adds the view.
        moduleView = layoutInflater.inflate(R.layout.module_view_pdp_brands, container, false)
        val brand = product.brand
        // A missing or empty brand still returns the view, hidden, so the manager adds it and
        // keeps the module under its id.
        if (brand.isNullOrEmpty()) {
            moduleView.visibility = View.GONE
        } else {
            // The brand fills the format slot of the resource string.
            moduleView.findViewById<TextView>(R.id.pdp_brands_shop_all).text =
                String.format(getResourceString(R.string.pdp_shop_all_brand), brand)
            moduleView.setOnClickListener { listener.navigateToBrandsPage() }
        }
        return moduleView
    }
}
