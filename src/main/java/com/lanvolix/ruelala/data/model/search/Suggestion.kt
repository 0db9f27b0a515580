package com.lanvolix.ruelala.data.model.search

/**
 * A search suggestion: a term, or a brand when [brand] is set.
 */
data class Suggestion(
    val term: String = "",
    val brand: Brand? = null
)
