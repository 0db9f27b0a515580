package com.lanvolix.ruelala.data.model.product

/**
 * One size, colour or experience choice of a product, with the stock left across its skus and the
 * price shown for it.
 */
class ProductAttribute(
    val name: String,
    var quantityAvailable: Int,
    val price: String?,
    val showLowInventory: Boolean
) {
    override fun toString(): String = name
}
