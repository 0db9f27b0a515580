package com.lanvolix.ruelala.data.model.search

data class ProductsCategoryFilters(
    val division: String? = null,
    val department: String? = null,
    @com.google.gson.annotations.SerializedName("class")
    val className: String? = null
)
