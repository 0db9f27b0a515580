/*
 * Stores a Member as a Gson JSON string in SharedPreferences, with no in-memory copy. Setting null
 * writes an empty string. The getter turns an empty, blank or unparseable value into null, so a
 * null result can mean either cleared or bad data.
 */
package com.lanvolix.ruelala.data.cache

import android.content.SharedPreferences

import com.google.gson.Gson
import com.lanvolix.ruelala.data.model.member.Member

/**
 * Short term data cache for session persistence.
 */
class MemberCache(private val prefs: SharedPreferences) {
    
    private val MEMBER_KEY = "member_key"

    var member: Member?
        get() {
            val string = prefs.getString(MEMBER_KEY, "")
            return parseJson(string ?: "")
        }
        set(value) {
            prefs.edit().putString(MEMBER_KEY, convertMemberToJson(value)).apply()
        }

    private fun parseJson(json: String) : Member? {
        return if (json.isNotBlank()) {
            try {
                (Gson().fromJson(json, Member::class.java))
            } catch (e: Exception) { null }
        } else {
            null
        }
    }

    private fun convertMemberToJson(member: Member?): String {
        return if (member != null) {
            (Gson().toJson(member))
        } else {
            ""
        }
    }

}
