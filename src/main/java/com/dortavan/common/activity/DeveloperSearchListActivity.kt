package com.dortavan.common.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.dortavan.common.R
import com.dortavan.common.pages.adapters.DeveloperSearchListAdapter
import com.dortavan.common.util.SearchNavActionHelper

/**
 * Developer screen: the member's recorded search and brand navigation actions
 * (SearchNavActionHelper), newest first; a row's remove button or the menu's Clear deletes them.
 */
class DeveloperSearchListActivity : AppCompatActivity() {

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

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.developer_search_nav_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.clear_actions -> {
                SearchNavActionHelper.clear(this)
                showActions()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
