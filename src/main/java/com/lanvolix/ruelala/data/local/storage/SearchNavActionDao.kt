/*
 * Room access to stored recent searches: read them all newest first, insert, or delete one.
 */
package com.lanvolix.ruelala.data.local.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchNavActionDao {

    @Query("SELECT * FROM search_nav_action ORDER BY timestamp DESC")
    fun getAll(): List<SearchNavActionEntity>

    /**
     * displayName is the primary key, so saving a name already stored replaces that row and its
     * timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(action: SearchNavActionEntity)

    @Delete
    fun delete(action: SearchNavActionEntity)
}
