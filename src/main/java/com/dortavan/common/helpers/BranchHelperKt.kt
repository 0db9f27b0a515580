/*
 * Adds a prettyPrint extension that renders a Branch ContentMetadata's sku, name, brand, quantity,
 * price and currency as labelled lines for debug logs.
 */
@file:JvmName("BranchHelperKt")

package com.dortavan.common.helpers

import io.branch.referral.util.ContentMetadata

fun ContentMetadata.prettyPrint(): String {

    val sb = StringBuilder()

    // A null field is printed as "null".
    sb.append("Sku: $sku")
    sb.appendln()

    sb.append("Product Name: $productName")
    sb.appendln()

    sb.append("Product Brand: $productBrand")
    sb.appendln()

    sb.append("Quantity: $quantity")
    sb.appendln()

    sb.append("Price: $price")
    sb.appendln()

    sb.append("CurrencyType: ${currencyType.name}")
    sb.appendln()

    return sb.toString()
}
