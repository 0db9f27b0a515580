/*
 * Room database holding the single ab_experiments table, reached through the companion's shared
 * instance.
 */
package com.dortavan.common.lib.ab

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lornelio.ruelala.core.util.SingletonHolder
import com.dortavan.common.lib.ab.entities.ABExperiment

@Database(entities = [ABExperiment::class], version = 1, exportSchema = false)
abstract class ABExperimentDatabase : RoomDatabase() {
    abstract fun dao(): ABExperimentDao

    companion object : SingletonHolder<ABExperimentDatabase, Context>(
        { context ->
            Room.databaseBuilder(
                context.applicationContext,
                ABExperimentDatabase::class.java,
                "ab_experiments.db"
            ).build()
        }
    )
}
