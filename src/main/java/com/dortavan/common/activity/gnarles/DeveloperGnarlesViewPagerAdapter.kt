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
        private val pageCount: Int,
        private val model: GnarlesModel
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = pageCount

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> DeveloperGnarlesEntryFragment.newInstance(model.getEntry().getBody(), true)
        1 -> DeveloperGnarlesEntryFragment.newInstance(model.getEntry().getHeaders())
        else -> DeveloperGnarlesEntryFragment.newInstance(model.getEntry().getError())
    }
}
