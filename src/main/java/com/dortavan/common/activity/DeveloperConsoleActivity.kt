/*
 * Lays out a horizontal row of source buttons over a list of console entries. Each button tap
 * toggles its source in chosenSources and refills the list from DeveloperConsoleLog using that
 * set. clearLog, reached through the inherited menu, empties the log and refills the list the same
 * way.
 */
package com.dortavan.common.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog
import com.dortavan.common.databinding.AdapterViewDevConsoleFiltersBinding
import com.dortavan.common.pages.adapters.DeveloperConsoleFiltersViewAdapter
import com.dortavan.common.pages.adapters.DeveloperConsoleListViewAdapter

/**
 * Developer screen: the console log (DeveloperConsoleLog), newest first, under a row of source
 * buttons. A tapped (white) source joins the filter; with none chosen every entry is listed.
 */
class DeveloperConsoleActivity : DeveloperLogActivity() {

    /**
     * The sources now chosen. Toggling keeps each source in here at most once.
     */
    private val chosenSources = ArrayList<ConsoleLogEntrySourceType>()
    private lateinit var adapter: DeveloperConsoleListViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Console log"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The inflated root is used as a RecyclerView, so the layout's root must be one. It needs
        // a layout manager before it shows any buttons.
        val filters = AdapterViewDevConsoleFiltersBinding.inflate(layoutInflater).root
        filters.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        filters.adapter = DeveloperConsoleFiltersViewAdapter(this, DeveloperConsoleLog.getTypes()) { source ->
            if (!chosenSources.remove(source)) chosenSources.add(source)
            showEntries()
        }
        // The adapter starts empty; showEntries fills it from the log, here at the end of onCreate
        // and after each change.
        adapter = DeveloperConsoleListViewAdapter(this, ArrayList())
        val list = ListView(this).apply { adapter = this@DeveloperConsoleActivity.adapter }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(filters)
            // A height of 0 with weight 1 makes the list take all the height left under the filter
            // row.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        showEntries()
    }

    private fun showEntries() {
        // Clearing before adding replaces the rows rather than appending to them, so a narrower
        // filter drops rows that no longer match.
        adapter.clear()
        adapter.addAll(DeveloperConsoleLog.getLogMessages(chosenSources))
    }

    override fun clearLog() {
        // The log is emptied before the list is refilled, so the refill shows whatever the log
        // holds afterwards.
        DeveloperConsoleLog.clearMessages()
        showEntries()
    }
}
