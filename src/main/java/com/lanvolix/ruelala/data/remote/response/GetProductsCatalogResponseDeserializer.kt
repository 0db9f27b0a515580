/*
 * Gson deserializer for a product catalog response. A plain Gson instance maps the whole object
 * first. The code then walks the raw JSON to patch what that mapping leaves incomplete: price
 * ranges, per-SKU size lists, and the meta filter options. Filter options are rebuilt as
 * FilterCategory subtypes, chosen by the shape of their options. Raw JSON arrays and the mapped
 * lists are read side by side by index, so they rely on Gson producing one mapped element per JSON
 * element, in the same order.
 */
package com.lanvolix.ruelala.data.remote.response

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterCategoryGroupOptions
import com.lanvolix.ruelala.data.model.product.FilterCategoryOptions
import com.lanvolix.ruelala.data.model.product.deserializePriceRanges
import java.lang.reflect.Type

class GetProductsCatalogResponseDeserializer :
    JsonDeserializer<GetProductsCatalogResponse> {

    companion object {
        private val TAG = GetProductsCatalogResponseDeserializer::class.java.name
        private const val BRAND = "brand"
        private const val SIZE = "size"
        private const val COLOR = "color"
        private const val FILTER = "filter"
        private const val OPTIONS = "options"
        private const val DISPLAY_NAME = "displayName"
        private const val PRICE_RANGE = "priceRange"
        private const val SKUS = "skus"
    }

    /**
     * A null element takes the else branch and returns null after logging. A non-object element
     * makes asJsonObject throw instead.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): GetProductsCatalogResponse? {
        // The anonymous TypeToken subclass keeps the List<String> generic type, which a plain
        // class literal would erase, so Gson can build string lists for SKU sizes.
        val listType = object : TypeToken<List<String>>() {

        }.type
        return if (json?.asJsonObject != null) {
            // A new Gson has none of the adapters registered on the caller's Gson, so mapping
            // GetProductsCatalogResponse here cannot come back into this deserializer.
            val gson = Gson()
            val getProductsCatalogResponse =
                gson.fromJson(json, GetProductsCatalogResponse::class.java)
            val products = json.asJsonObject.get("data").asJsonArray
            // Index i addresses both the raw product object and its already-mapped counterpart in
            // getProductsCatalogResponse.data.
            for (i in 0 until products.size()) {
                val product =
                    getProductsCatalogResponse.data[i]
                val rggProduct = products.get(i).asJsonObject
                deserializePriceRanges(product, rggProduct)
                // Sizes are patched only when the mapped skus list exists and the raw "skus" value
                // is not JSON null. Each SKU's "size" element is then reparsed as a list of
                // strings and replaces its sizes field.
                if (getProductsCatalogResponse.data[i].skus != null) {
                    if (!products.get(i).asJsonObject.get(SKUS)
                            .isJsonNull
                    ) {
                        val skus = products.get(i).asJsonObject.get(SKUS).asJsonArray
                        for (j in 0 until skus.size()) {
                            getProductsCatalogResponse.data[i].skus[j].sizes =
                                gson.fromJson(
                                    skus.get(j).asJsonObject.get(SIZE),
                                    listType
                                )
                        }
                    }
                }
            }
            // Categories are rebuilt from scratch in JSON order, replacing whatever Gson mapped
            // into meta.filterOptions.
            val filterCategories = ArrayList<FilterCategory>()
            val filterOptions = getFilterOptionsJsonArray(json)
            filterOptions?.let {
                for (i in 0 until filterOptions.size()) {
                    val filterCategoryJsonObj = filterOptions[i].asJsonObject
                    val options = filterCategoryJsonObj.get(OPTIONS).asJsonArray
                    // The first option decides the shape for the whole category. If options[0] has
                    // "groupName", every entry is treated as a group holding its own options.
                    // Otherwise the entries are flat options.
                    if (options.size() > 0) {
                        if (options[0].asJsonObject.has("groupName")) {
                            val filterCategoryGroupOptions = gson.fromJson(
                                filterOptions[i],
                                FilterCategoryGroupOptions::class.java
                            )
                            // The display name is lowercased into filterName, so "Size" becomes
                            // "size".
                            filterCategoryGroupOptions.filterName =
                                filterCategoryJsonObj.get(DISPLAY_NAME).asString.toLowerCase()
                            parseFilterCategoryGroupOptions(
                                options,
                                filterCategoryGroupOptions
                            )
                            filterCategories.add(filterCategoryGroupOptions)
                        } else {
                            val filterCategoryOptions = gson.fromJson(
                                filterOptions[i],
                                FilterCategoryOptions::class.java
                            )
                            filterCategoryOptions.filterName =
                                filterCategoryJsonObj.get(DISPLAY_NAME).asString.toLowerCase()
                            parseFilterCategoryOptions(
                                options,
                                filterCategoryOptions
                            )
                            filterCategories.add(filterCategoryOptions)
                        }
                    } else {
                        // A category with an empty options array becomes a plain FilterCategory
                        // with no option values to fill.
                        val filterCategory = gson.fromJson(
                            filterOptions[i],
                            FilterCategory::class.java
                        )
                        filterCategory.filterName =
                            filterCategoryJsonObj.get(DISPLAY_NAME).asString.toLowerCase()
                        filterCategories.add(filterCategory)
                    }
                    // The same list is reassigned on every pass, so the final value holds all
                    // categories. If filterOptions is absent or empty, meta keeps whatever Gson
                    // mapped.
                    getProductsCatalogResponse.meta.filterOptions = filterCategories
                }
            }
            getProductsCatalogResponse
        } else {
            LogSafe.d(TAG, "empty response")
            null
        }
    }

    /**
     * Walks groups and their nested options in step with the mapped group and option lists. Each
     * option's value comes from the first key found, checked in the order size, color, brand. An
     * option with none of these keeps its mapped value. Each option also gets a back-reference to
     * its category and to its group's name.
     */
    private fun parseFilterCategoryGroupOptions(
        groupsArray: JsonArray,
        category: FilterCategoryGroupOptions
    ) {
        for (i in 0 until groupsArray.size()) {
            val options = groupsArray[i].asJsonObject.get(OPTIONS).asJsonArray
            val group =
                category.options[i]
            for (j in 0 until options.size()) {
                val filter =
                    options[j].asJsonObject.get(FILTER).asJsonObject
                val option = group.options[j]
                when {
                    filter.has(SIZE) -> {
                        option.value = getValue(
                            filter,
                            SIZE
                        )
                    }
                    filter.has(COLOR) -> {
                        option.value = getValue(
                            filter,
                            COLOR
                        )
                    }
                    filter.has(BRAND) -> {
                        option.value = getValue(
                            filter,
                            BRAND
                        )
                    }
                }
                option.category = category
                option.filterGroupDisplayValue = group.groupName
            }
        }
    }


    /**
     * Works like the grouped variant, but over one flat list, and also accepts a priceRange
     * filter. The checks run in the order size, color, brand, priceRange, and the first match
     * wins.
     */
    private fun parseFilterCategoryOptions(
        options: JsonArray,
        filterCategory: FilterCategoryOptions
    ) {
        for (i in 0 until options.size()) {
            val filter = options[i].asJsonObject.get(FILTER).asJsonObject
            val option =
                filterCategory.options[i]
            when {
                filter.has(SIZE) -> {
                    option.value = getValue(
                        filter,
                        SIZE
                    )
                }
                filter.has(COLOR) -> {
                    option.value = getValue(
                        filter,
                        COLOR
                    )
                }
                filter.has(BRAND) -> {
                    option.value = getValue(
                        filter,
                        BRAND
                    )
                }
                filter.has(PRICE_RANGE) -> {
                    option.value = getPriceRangeValue(filter)
                }
            }
            option.category = filterCategory
        }
    }

    /**
     * Callers check has(key) first, so get(key) is present here. A JSON null becomes a Kotlin null
     * instead of making asString throw.
     */
    private fun getValue(filter: JsonObject, key: String): String? {
        return if (filter.get(key).isJsonNull) {
            null
        } else {
            filter.get(key).asString
        }
    }

    /**
     * Joins both bounds with a comma, so lower 10 and upper 50 give "10,50".
     */
    private fun getPriceRangeValue(filterObject: JsonObject): String {
        val priceRange = filterObject.get(PRICE_RANGE).asJsonObject
        return priceRange.get("lower").asString + "," + priceRange.get("upper").asString
    }

    /**
     * Scans the top-level entries for "meta", then scans its entries for "filterOptions". Returns
     * null when either key is absent, which makes the caller skip rebuilding categories.
     */
    private fun getFilterOptionsJsonArray(element: JsonElement): JsonArray? {
        for ((key, value) in element.asJsonObject.entrySet()) {
            if (key == "meta") {
                for ((key1, value1) in value.asJsonObject.entrySet()) {

                    if (key1 == "filterOptions") {
                        return value1.asJsonArray
                    }
                }
            }
        }
        return null
    }

}
