/*
 * Serves the search screen's two lists. Suggestions come from the data layer, and each response
 * replaces both the list shown and the set used to tell brand names from search terms. Recent
 * searches are read from and written to SearchNavActionHelper with the context. Every change is
 * followed by a fresh read of the whole list, so the LiveData always shows what is stored.
 */
package com.dortavan.common.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchNavAction
import com.dortavan.common.util.SearchNavActionHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * The search screen: suggestions for the typed text (search terms and brand names) and the
 * member's recent searches.
 */
class SearchViewModel(private val context: Context, private val dataLayer: DataLayer) : ViewModel() {

    private val suggestions = MutableLiveData<List<String>>()
    private val recents = MutableLiveData<List<SearchNavAction>>()
    private val disposables = CompositeDisposable()
    /**
     * Replaced together with the suggestion list, so it describes the names currently shown.
     */
    private var brandSuggestions = emptySet<String>()

    val suggestedSearches: LiveData<List<String>> get() = suggestions
    val recentSearches: LiveData<List<SearchNavAction>> get() = recents

    /** A failed request gives no suggestions. */
    fun fetchSuggestions(query: String) {
        // Earlier requests are not cancelled. Whichever response comes back last decides what is
        // shown.
        disposables.add(dataLayer.getSuggestions(query).subscribe(
                { response ->
                    brandSuggestions = response.data.orEmpty().mapNotNull { it.brand?.name }.toSet()
                    // Each item gives its brand name, or else its non-empty term, or else nothing.
                    // For example, {brand "X"}, {term "shoes"}, {term ""} give ["X", "shoes"].
                    suggestions.value = response.data.orEmpty().mapNotNull { it.brand?.name ?: it.term.takeIf { term -> term.isNotEmpty() } }
                },
                { suggestions.value = emptyList() }
        ))
    }

    /** Whether a shown suggestion names a brand (the others are search terms). */
    fun isBrandSuggestion(name: String) = name in brandSuggestions

    fun resetResults() {
        // The brand set is not cleared here.
        suggestions.value = emptyList()
    }

    fun getAllRecentSearches() {
        recents.value = SearchNavActionHelper.getAll(context)
    }

    fun deleteRecentSearch(action: SearchNavAction) {
        SearchNavActionHelper.remove(context, action)
        // The list is read again after the change so that observers see the stored result.
        getAllRecentSearches()
    }

    fun clearAllRecentSearches() {
        SearchNavActionHelper.clear(context)
        getAllRecentSearches()
    }

    fun recordDirectSearchAction(query: String) = SearchNavActionHelper.record(context, query, SearchActionSource.NewSearch)

    fun recordSuggestedBrandAction(brandName: String) = SearchNavActionHelper.record(context, brandName, SearchActionSource.SearchBrandSuggestion)

    /** A recent search used again moves to the top. */
    fun updateSearchAction(action: SearchNavAction) = SearchNavActionHelper.record(context, action.displayName, action.source)

    override fun onCleared() {
        disposables.clear()
    }
}
