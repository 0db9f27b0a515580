/*
 * Room row for one experiment, keyed by name; while override is set, isEnabled reports the
 * opposite of active.
 */
package com.dortavan.common.lib.ab.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ab_experiments")
data class ABExperiment(
    @PrimaryKey
    var name: String,
    var active: Boolean,
    var override: Boolean
) {
    val isEnabled: Boolean
        get() = if (override) !active else active

    constructor() : this("", false, false)
}
