package com.dortavan.common.pages.adapters.modules.v2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dortavan.common.pages.fragments.SizeChartImageFragment
import com.dortavan.common.pages.pdp.v2.ImagePageFragment

/**
 * One page per image URL of a product. Size charts get the size chart page, other images the
 * zoomable image page (taps open the alternate images only outside the alternate images pager).
 */
class ImageDetailPagerViewAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val urls: List<String>,
    private val fromAlternateImages: Boolean = false,
    private val isSizeChart: Boolean = false
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = urls.size

    override fun createFragment(position: Int): Fragment =
        if (isSizeChart) {
            SizeChartImageFragment.newInstance(urls[position])
        } else {
            ImagePageFragment.newInstance(urls[position], fromAlternateImages)
        }
}
