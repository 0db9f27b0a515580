package com.dortavan.common.pages.pdp.utils

import com.lornelio.ruelala.core.constant.Constants
import com.lornelio.ruelala.core.util.MerchandiseUtilities
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku

private val sizeComparator = MerchandiseUtilities.SizeComparator()

/**
 * Sizes offered for the given colour (SKUs of another colour are skipped; SKUs without a colour
 * always count). Regular products get one entry per first size with the inventory summed, in size
 * order; experiences get one entry per SKU in SKU order.
 */
fun createSizeAttributes(product: RGGProduct, selectedColor: String?): List<ProductAttribute> {
    val skus = product.skus ?: return emptyList()
    val color = selectedColor?.takeIf { it.isNotEmpty() }
    if (product.isExperience) {
        return skus.filter { color == null || it.color == null || it.color == color }
            .map { ProductAttribute(it.experienceName, it.inventory, it.displayedSalePrice, it.showLowInventoryWarning) }
    }
    val sizes = LinkedHashMap<String, ProductAttribute>()
    for (sku in skus) {
        if (color != null && sku.color != null && sku.color != color) continue
        val size = sku.sizes?.firstOrNull() ?: continue
        val existing = sizes[size]
        if (existing == null) {
            sizes[size] = ProductAttribute(size, sku.inventory, sku.displayedSalePrice, sku.showLowInventoryWarning)
        } else {
            existing.quantityAvailable = existing.quantityAvailable + sku.inventory
        }
    }
    return sizes.values.sortedWith(sizeComparator)
}

/**
 * Colours offered for the given size (all colours when no size is chosen), in SKU order, with the
 * inventory summed per colour. SKUs without a colour are left out.
 */
fun createColorAttributes(product: RGGProduct, selectedSize: String? = null): List<ProductAttribute> {
    val colors = LinkedHashMap<String, ProductAttribute>()
    val size = selectedSize?.takeIf { it.isNotEmpty() }
    for (sku in product.skus ?: emptyList()) {
        val color = sku.color ?: continue
        if (size != null && !sku.matchesSize(size)) continue
        val existing = colors[color]
        if (existing == null) {
            colors[color] = ProductAttribute(color, sku.inventory, sku.displayedSalePrice, sku.showLowInventoryWarning)
        } else {
            existing.quantityAvailable = existing.quantityAvailable + sku.inventory
        }
    }
    return ArrayList(colors.values)
}

/** The same colours as createColorAttributes, ordered with the size comparator. */
fun createColorAttributesSorted(product: RGGProduct, selectedSize: String? = null): List<ProductAttribute> =
    createColorAttributes(product, selectedSize).sortedWith(sizeComparator)

/** Name of the first attribute still in stock, or null when all are sold out. */
fun getFirstAvailableColor(colors: List<ProductAttribute>): String? =
    colors.firstOrNull { it.quantityAvailable > 0 }?.name

/** The first SKU with inventory, or null when every SKU is sold out. */
fun getFirstAvailableSku(product: RGGProduct): Sku? = product.skus?.firstOrNull { !it.isSoldOut }

/**
 * The SKU the chosen size and colour point at. A single-SKU product always gives that SKU; an
 * empty size or colour matches any only where the product offers no choice of it.
 */
fun getSelectedSku(selectedSize: String?, selectedColor: String?, product: RGGProduct): Sku? {
    val skus = product.skus ?: return null
    if (skus.size == 1) return skus[0]
    val size = selectedSize?.takeIf { it.isNotEmpty() }
    val color = selectedColor?.takeIf { it.isNotEmpty() }
    if (size == null && color == null) return null
    if ((size == null && product.hasSizeOptions()) || (color == null && product.hasColorOptions())) return null
    return skus.firstOrNull { sku ->
        (size == null || sku.matchesSize(size) || (product.isExperience && sku.matchesExperience(size))) &&
            (color == null || sku.color == null || sku.color.equals(color, ignoreCase = true))
    }
}

/** Index of the size with this name (case ignored), or -1 when it is not offered. */
fun getSelectedSizeInt(sizes: List<ProductAttribute>, selectedSize: String?): Int =
    sizes.indexOfLast { it.name.equals(selectedSize, ignoreCase = true) }

/**
 * A spinner replaces the inline size list when there are more than 14 sizes, or when there are at
 * least two and one name is longer than five characters.
 */
fun showSizeSpinner(sizes: List<ProductAttribute>?): Boolean {
    if (sizes == null) return false
    if (sizes.size > 14) return true
    return sizes.size > 1 && sizes.any { (it.name?.length ?: 0) > 5 }
}

/** The Rue 365 membership, opened as a product from the shipping program sheet. */
fun getRue365Product(): RGGProduct = RGGProduct().apply { id = Constants.RUE365_PRODUCT_ID }
