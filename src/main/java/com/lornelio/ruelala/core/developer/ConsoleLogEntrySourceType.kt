/*
 * Lists the sources a developer console log entry can be tagged with.
 */
package com.lornelio.ruelala.core.developer

enum class ConsoleLogEntrySourceType {
    Firebase, Tealium, Branch, Airship, Riskified
}
