package com.dortavan.common.pages.pdp.utils

import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.util.getStoredZipCode
import com.dortavan.common.R
import com.dortavan.common.util.getResourceString

/** Savings are drawn highlighted only for domestic shoppers of a product that shows them. */
fun isValueSavedEnabled(showValueSavings: Boolean, isInternational: Boolean): Boolean =
    showValueSavings && !isInternational

/**
 * The "you save" line: the selected SKU's MSRP minus its price when both are known, else the
 * product's own savings. Empty when there is nothing to show.
 */
fun getValueSaved(highlighted: Boolean, product: RGGProduct, selectedSku: Sku?): String {
    val msrp = selectedSku?.msrp
    val price = selectedSku?.price
    val saved = if (msrp != null && price != null) msrp.minus(price) else product.valueSavings
    val amount = saved?.localizedString() ?: return ""
    return String.format(
        getResourceString(if (highlighted) R.string.pdp_value_saved_highlighted else R.string.pdp_value_saved),
        amount
    )
}

/** The estimated arrival line for a date (HTML), worded as a guarantee for GFH products. */
fun String.updateEADCalloutText(isGFHEnabled: Boolean): String =
    String.format(
        getResourceString(if (isGFHEnabled) R.string.pdp_ead_callout_gfh else R.string.pdp_ead_callout),
        this
    )

/** The "to <zip>" part of the estimated arrival line, or null when no zip code is stored. */
fun updateEADZipCodeText(): String? =
    getStoredZipCode()?.takeIf { it.isNotEmpty() }?.let {
        String.format(getResourceString(R.string.pdp_ead_zip_code), it)
    }
