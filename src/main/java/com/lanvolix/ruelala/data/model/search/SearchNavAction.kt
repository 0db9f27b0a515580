package com.lanvolix.ruelala.data.model.search

import java.util.Date

/**
 * A search the member made (kept as a recent search), where it came from and which kind of search it was.
 */
data class SearchNavAction(
    val displayName: String,
    val source: SearchActionSource,
    val type: SearchTermType = SearchTermType.SearchQuery,
    val timestamp: Long = System.currentTimeMillis()
) {
    val actionDate: Date
        get() = Date(timestamp)
}
