package com.dortavan.common.activity

import android.os.Bundle
import android.widget.ListView
import com.dortavan.common.pages.adapters.DeveloperSearchListAdapter
import com.dortavan.common.util.SearchNavActionHelper

/**
 * Developer screen: the member's recorded search and brand navigation actions
 * (SearchNavActionHelper), newest first; a row's remove button or the menu's Clear deletes them.
 */
class DeveloperSearchListActivity : DeveloperLogActivity() {

    private lateinit var adapter: DeveloperSearchListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Search navigation actions"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        adapter = DeveloperSearchListAdapter(this, ArrayList()) { action ->
            SearchNavActionHelper.remove(this, action)
            showActions()
        }
        setContentView(ListView(this).apply { adapter = this@DeveloperSearchListActivity.adapter })
        showActions()
    }

    private fun showActions() {
        adapter.clear()
        adapter.addAll(SearchNavActionHelper.getAll(this))
    }

    override fun clearLog() {
        SearchNavActionHelper.clear(this)
        showActions()
    }
}
