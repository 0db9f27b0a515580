package com.dortavan.common.lib.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hands the query text on only after it has stayed unchanged for [debouncePeriod] ms: each new text cancels
 * the pending one. The wait runs in the lifecycle's scope, so nothing is delivered once it is destroyed.
 * Works as a TextWatcher on an input field and as a SearchView query listener (submitting does nothing here).
 */
class DebouncingQueryListener(
        lifecycle: Lifecycle,
        private val debouncePeriod: Long = 500L,
        private val onDebouncingQueryTextChange: (CharSequence?) -> Unit
) : TextWatcher, SearchView.OnQueryTextListener {

    private val coroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null

    private fun textChanged(text: CharSequence?) {
        searchJob?.cancel()
        // A copy: an Editable keeps changing after this call.
        val snapshot = text?.toString()
        searchJob = coroutineScope.launch {
            delay(debouncePeriod)
            onDebouncingQueryTextChange(snapshot)
        }
    }

    override fun afterTextChanged(s: Editable?) = textChanged(s)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        textChanged(newText)
        return false
    }
}
