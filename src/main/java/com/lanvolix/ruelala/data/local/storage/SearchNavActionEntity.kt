package com.lanvolix.ruelala.data.local.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored recent search.
 */
@Entity(tableName = "search_nav_action")
data class SearchNavActionEntity(
    @PrimaryKey val displayName: String,
    val source: String,
    val timestamp: Long
)
