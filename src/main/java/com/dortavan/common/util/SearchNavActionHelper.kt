/*
 * Keeps a list of recent search and brand actions as one Gson JSON string in private shared
 * preferences. Every change is a read-modify-write: getAll reads the whole list, it is filtered or
 * extended, and save writes it back with apply, so the write to disk happens asynchronously.
 */
package com.dortavan.common.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchNavAction

/**
 * The member's recent searches and brand picks, newest first, kept in the app's preferences.
 * A name seen again moves to the top (names compare ignoring case); at most 10 are kept.
 */
object SearchNavActionHelper {
    private const val PREFERENCES = "search_nav_actions"
    private const val KEY = "actions"
    const val MAX_ACTIONS = 10

    fun getAll(context: Context): List<SearchNavAction> {
        // When nothing has been stored yet, the result is an empty list.
        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null) ?: return emptyList()
        return try {
            // A stored JSON null decodes to null and malformed JSON throws. Both give an empty
            // list, and the next save overwrites the bad entry.
            Gson().fromJson<List<SearchNavAction>>(json, object : TypeToken<List<SearchNavAction>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun save(context: Context, actions: List<SearchNavAction>) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, Gson().toJson(actions)).apply()
    }

    fun record(context: Context, displayName: String, source: SearchActionSource) {
        // Blank names are never stored. Example: with [Nike, Adidas] stored, recording "nike"
        // gives [nike, Adidas]; the new spelling and source replace the old entry.
        if (displayName.isBlank()) return
        val others = getAll(context).filterNot { it.displayName.equals(displayName, ignoreCase = true) }
        // take keeps the newest MAX_ACTIONS entries, so an eleventh distinct name drops the oldest
        // one.
        save(context, (listOf(SearchNavAction(displayName, source)) + others).take(MAX_ACTIONS))
    }

    fun remove(context: Context, action: SearchNavAction) {
        // Matching uses only the name and ignores case, so the action's source plays no part.
        save(context, getAll(context).filterNot { it.displayName.equals(action.displayName, ignoreCase = true) })
    }

    fun clear(context: Context) = save(context, emptyList())

    fun recordBrandActionFromBrandsNav(brandName: String, context: Context, source: SearchActionSource) =
            record(context, brandName, source)

    fun recordShopAllBrandActionFromPDP(brandName: String, context: Context) =
            record(context, brandName, SearchActionSource.PDPShopAll)
}
