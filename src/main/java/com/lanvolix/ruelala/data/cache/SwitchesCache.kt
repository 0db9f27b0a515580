/*
 * Persists the last switches response as Gson JSON under one SharedPreferences key and parses it
 * again on every read, so each get builds a new object from storage.
 */
package com.lanvolix.ruelala.data.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import com.lanvolix.ruelala.data.remote.response.GetSwitchesResponse

/**
 * Keeps the last server switches, so the store has them before the next switches call answers.
 */
class SwitchesCache(private val sharedPreferences: SharedPreferences) {

    private val switchesKey = "switches_key"

    var switches: GetSwitchesResponse?
        get() {
            val json = sharedPreferences.getString(switchesKey, "")
            if (json.isNullOrBlank()) return null
            return try {
                Gson().fromJson(json, GetSwitchesResponse::class.java)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            // Null is stored as an empty string, which the getter reads back as null; apply writes
            // asynchronously.
            sharedPreferences.edit().putString(switchesKey, if (value != null) Gson().toJson(value) else "").apply()
        }
}
