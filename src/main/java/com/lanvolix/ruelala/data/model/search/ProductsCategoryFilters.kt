package com.lanvolix.ruelala.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Catalog category levels (division > department > class) that select a category.
 */
class ProductsCategoryFilters(
    var division: String? = null,
    var department: String? = null,
    @SerializedName("class")
    var className: String? = null
) {
    fun isEqualToFilter(other: ProductsCategoryFilters): Boolean =
        same(division, other.division) && same(department, other.department) && same(className, other.className)

    /** Every level set here matches [other], and [other] sets more levels (a category above it). */
    fun isPartialMatchToFilter(other: ProductsCategoryFilters): Boolean {
        val mine = listOf(division, department, className)
        val theirs = listOf(other.division, other.department, other.className)
        return mine.count { it != null } < theirs.count { it != null } &&
            mine.indices.all { mine[it] == null || same(mine[it], theirs[it]) }
    }

    private fun same(a: String?, b: String?) = a.equals(b, ignoreCase = true)
}
