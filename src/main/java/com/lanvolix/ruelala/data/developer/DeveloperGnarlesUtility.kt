package com.lanvolix.ruelala.data.developer

/**
 * Developer tool: the API calls captured for the Gnarles proxy screen, newest last.
 */
object DeveloperGnarlesUtility {

    private val entries = ArrayList<GnarlesModel>()

    @JvmStatic
    fun getGnarlesEntries(): ArrayList<GnarlesModel> = synchronized(entries) { ArrayList(entries) }

    @JvmStatic
    fun addEntry(entry: GnarlesModel) {
        synchronized(entries) { entries.add(entry) }
    }

    @JvmStatic
    fun clearEntries() {
        synchronized(entries) { entries.clear() }
    }
}
