/*
 * Provides one lazily built Room database per process that stores search nav action entities and
 * exposes their DAO.
 */
package com.lanvolix.ruelala.data.local.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The schema is version 1 and no migrations are configured on the builder.
 */
@Database(
    entities = [

        SearchNavActionEntity::class
    ], version = 1
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun searchNavActionDao(): SearchNavActionDao

    companion object {
        /**
         * Volatile plus the second null check inside synchronized means concurrent first callers
         * build the database only once.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "app_db.db"
            ).build()
        }
    }
}
