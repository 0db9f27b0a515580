package com.lornelio.ruelala.core.developer

import java.util.Date

/**
 * One message of the [DeveloperConsoleLog], stamped with the time it was added.
 */
data class ConsoleLogEntry(
    val sourceType: ConsoleLogEntrySourceType,
    val title: String,
    val message: String,
    val date: Date = Date()
)
