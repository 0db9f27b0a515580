/*
 * Builds its screen in code: a list of the cached A/B experiments, with an empty container stacked
 * over it. Tapping a row loads that experiment's fragment into the container and puts it on the
 * back stack. The fragment reports changes through experimentUpdated, which reloads the list from
 * the cache.
 */
package com.dortavan.common.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import com.dortavan.common.lib.ab.service.ABTestService
import com.dortavan.common.pages.adapters.ABExperimentAdapter
import com.dortavan.common.pages.fragments.ABExperimentFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Developer screen: the known A/B experiments; a tap opens the experiment to turn it on or off.
 */
@AndroidEntryPoint
class DeveloperABExperimentActivity : Hilt_DeveloperABExperimentActivity() {

    private lateinit var adapter: ABExperimentAdapter
    /**
     * The container is built in code with no XML id, and a fragment transaction needs an id to
     * place into. generateViewId supplies one that does not clash with resource ids.
     */
    private val containerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "A/B Experiments"
        // The adapter starts with the cache's contents at creation; later changes appear only
        // after experimentUpdated runs.
        adapter = ABExperimentAdapter(this, ABTestService.allExperimentsFromCache)
        val list = ListView(this).apply { adapter = this@DeveloperABExperimentActivity.adapter }
        val container = FrameLayout(this).apply { id = containerId }
        // The container is added after the list, so it draws above it, and a fragment placed there
        // covers the list until Back pops it.
        setContentView(FrameLayout(this).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        // The row position indexes the adapter's current data. Adding to the back stack makes Back
        // remove the fragment and reveal the list again.
        list.setOnItemClickListener { _, _, position, _ ->
            supportFragmentManager.beginTransaction()
                    .replace(containerId, ABExperimentFragment.newInstance(adapter.data[position]))
                    .addToBackStack(null)
                    .commit()
        }
    }

    /** An experiment was turned on or off: the list shows the new states. */
    fun experimentUpdated() {
        // The data is reread from the cache, and notifyDataSetChanged is needed because otherwise
        // the ListView keeps drawing the old rows.
        adapter.data = ABTestService.allExperimentsFromCache
        adapter.notifyDataSetChanged()
    }
}
