package com.lanvolix.ruelala.data.model.product

/**
 * The kinds of product list filters; [localName] is the catalog query parameter of each.
 */
enum class FilterType(val localName: String) {
    Brand("brand"),
    Size("size"),
    Color("color"),
    Price("priceRange"),
    Category("category"),
    Division("division"),
    Department("department"),
    Class("class"),
    HideSoldOut("hideSoldOut"),
    Unknown("");

    companion object {
        /** The type of a filter category from its (lower-cased) display name. */
        @JvmStatic
        fun fromName(name: String?): FilterType {
            val lower = name?.lowercase() ?: return Unknown
            return values().firstOrNull { it != Unknown && lower.contains(it.name.lowercase()) }
                ?: if (lower.contains("colour")) Color else Unknown
        }
    }
}
