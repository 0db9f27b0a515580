package com.lanvolix.ruelala.data.model.product

/**
 * A titled feature section of a product's details; [content] is markdown.
 */
data class EnrichedFeature(
    val title: String = "",
    val content: String = ""
)
