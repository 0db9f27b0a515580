package com.dortavan.common.util

import android.content.Context
import com.lanvolix.ruelala.data.model.search.Brand

/**
 * Data bundled with the app.
 */
object AssetsUtil {
    private const val TRENDING_BRANDS = "trending_brands.txt"

    /** The trending brands: one name a line; a missing file gives none. */
    fun getTrendingBrands(context: Context): List<Brand> = try {
        context.assets.open(TRENDING_BRANDS).bufferedReader().useLines { lines ->
            lines.map { it.trim() }.filter { it.isNotEmpty() }.map { Brand(it) }.toList()
        }
    } catch (e: Exception) {
        emptyList()
    }
}
