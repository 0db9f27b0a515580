package com.dortavan.common.pages.pdp.utils

import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku

/** The first SKU with inventory, or null when every SKU is sold out. */
fun RGGProduct.getFirstAvailableSku(): Sku? = getFirstAvailableSku(this)

/** The product name without the brand in front of it ("Acme Red Scarf" of brand "Acme" is "Red Scarf"). */
fun RGGProduct.getProductNameWithoutBrand(): String {
    val productName = name ?: return ""
    val productBrand = brand
    return if (!productBrand.isNullOrEmpty() && productName.startsWith(productBrand, ignoreCase = true)) {
        productName.substring(productBrand.length).trim()
    } else {
        productName
    }
}

/** Guaranteed-for-holiday delivery applies when the product carries GFH information. */
fun RGGProduct.isGFHEnabled(): Boolean = gfhInfo != null
