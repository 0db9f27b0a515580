package com.lanvolix.ruelala.data.model.product

import com.google.gson.JsonObject
import com.lornelio.ruelala.core.money.CurrencyRange
import com.lornelio.ruelala.core.money.adapter.CurrencyAmountTypeAdapter

private const val LIST_PRICE = "listPrice"
private const val MSRP = "msrp"

/**
 * Reads the product's price ranges ({"min": dollars, "max": dollars}) from its JSON, which plain
 * Gson can't map onto currency amounts.
 */
fun deserializePriceRanges(product: Product, productJson: JsonObject) {
    readRange(productJson, LIST_PRICE)?.let { product.listPrice = it }
    readRange(productJson, MSRP)?.let { product.msrp = it }
}

private fun readRange(json: JsonObject, key: String): CurrencyRange? {
    val range = json.get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
    val adapter = CurrencyAmountTypeAdapter()
    val min = range.get("min")?.let { adapter.fromJsonTree(it) }
    val max = range.get("max")?.let { adapter.fromJsonTree(it) } ?: min
    return CurrencyRange(min, max)
}
