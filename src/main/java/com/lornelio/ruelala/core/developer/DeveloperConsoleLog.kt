package com.lornelio.ruelala.core.developer

import android.os.Bundle

import org.json.JSONException
import org.json.JSONObject

/**
 * Simple in memory storage for log messages to hook up to a debug UI for the developer to be able to
 * see the logs.
 */
class DeveloperConsoleLog {
    companion object {
        private val entryList : MutableList<ConsoleLogEntry> = ArrayList()

        fun addLogMessage(sourceType : ConsoleLogEntrySourceType, messageTitle : String, message : String) {
            // Inserting at index 0 keeps the list newest first.
            entryList.add(0, ConsoleLogEntry(sourceType, messageTitle, message))
        }

        fun addLogMessage(sourceType: ConsoleLogEntrySourceType, messageTitle: String, bundle: Bundle) {
            val json = JSONObject()
            for (key in bundle.keySet()) {
                try{
                    // A key whose value makes put throw is left out, and the other keys are still
                    // logged.
                    json.put(key, JSONObject.wrap(bundle.get(key)))
                }
                catch (ex : JSONException) {
                    // values that can't be stored as JSON are skipped
                }
            }
            // Indents each nesting level by 5 spaces so the debug UI shows readable JSON.
            val message = json.toString(5)
            addLogMessage(sourceType, messageTitle, message)
        }

        fun clearMessages() {
            entryList.clear()
        }

        fun getLogMessages() : List<ConsoleLogEntry> {
            // Returns a copy, so later adds or clears do not change the list the caller holds.
            return ArrayList(entryList)
        }

        fun getTypes(): List<ConsoleLogEntrySourceType> {
            return ConsoleLogEntrySourceType.values().toList()
        }

        fun getLogMessages(include : List<ConsoleLogEntrySourceType>) : List<ConsoleLogEntry> {
            // An empty include list means no filtering, so every entry is returned, newest first.
            return entryList.filter {include.isEmpty() || it.sourceType in include}
        }
    }
}
