package com.lornelio.ruelala.core.developer

/**
 * One message of the [DeveloperConsoleLog].
 */
data class ConsoleLogEntry(
    val sourceType: ConsoleLogEntrySourceType,
    val messageTitle: String,
    val message: String
)
