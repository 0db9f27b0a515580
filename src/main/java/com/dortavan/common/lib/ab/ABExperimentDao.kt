/*
 * Room access to the ab_experiments table: read as RxJava Maybe, and written by inserting,
 * updating or pruning rows by name.
 */
package com.dortavan.common.lib.ab

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dortavan.common.lib.ab.entities.ABExperiment
import io.reactivex.Maybe

/**
 * The stored A/B experiments, one row per name.
 */
@Dao
interface ABExperimentDao {
    @Query("SELECT * FROM ab_experiments")
    fun getAll(): Maybe<List<ABExperiment>>

    /**
     * Completes empty, with no value, when no row has this name.
     */
    @Query("SELECT * FROM ab_experiments WHERE name = :name LIMIT 1")
    fun getABExperiment(name: String): Maybe<ABExperiment>

    /**
     * A row that clashes with an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(experiment: ABExperiment)

    @Update
    fun update(experiment: ABExperiment)

    /**
     * Deletes every row whose name is missing from the given list.
     */
    @Query("DELETE FROM ab_experiments WHERE name NOT IN (:names)")
    fun deleteUnused(names: List<String>)
}
