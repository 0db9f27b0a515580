/*
 * Gives the view pager one page per title in pages, in the same order. Each page is a fragment
 * built from the one captured entry in model. The page's title picks which part of the entry it
 * shows.
 */
package com.dortavan.common.activity.gnarles

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanvolix.ruelala.data.developer.GnarlesModel

/**
 * The pages of a captured request: body (as JSON), headers, error.
 */
class DeveloperGnarlesViewPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val pages: List<String>,
        private val model: GnarlesModel
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = pages.size

    /**
     * Titles are matched by their exact text. Only "Body" is shown as JSON (the true flag). Any
     * title other than "Body" or "Headers" shows the error.
     */
    override fun createFragment(position: Int): Fragment = when (pages[position]) {
        "Body" -> DeveloperGnarlesEntryFragment.newInstance(model.getEntry().getBody(), true)
        "Headers" -> DeveloperGnarlesEntryFragment.newInstance(model.getEntry().getHeaders())
        else -> DeveloperGnarlesEntryFragment.newInstance(model.getEntry().getError())
    }
}
