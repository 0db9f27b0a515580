package com.lanvolix.ruelala.data.model.search

/**
 * A search the member made (kept as a recent search), and where it came from.
 */
data class SearchNavAction(
    val displayName: String,
    val source: SearchActionSource,
    val timestamp: Long = System.currentTimeMillis()
)
