package com.dortavan.common.activity

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dortavan.common.R

/**
 * A developer log screen: Up goes back and the menu's Clear empties the log ([clearLog]).
 */
abstract class DeveloperLogActivity : AppCompatActivity() {

    abstract fun clearLog()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.developer_search_nav_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.clear_actions -> clearLog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
