/*
 * Shows the image URLs stored in the arguments in a ViewPager2 fed by ImageDetailPagerViewAdapter,
 * with a TabLayout of dots that TabLayoutMediator keeps in step with the current page.
 * onViewCreated builds the adapter, jumps to initialPosition without animation, attaches the
 * mediator and sizes the dot strip from the page count. It then adjusts scrolling on the pager's
 * inner RecyclerView. The share icon is hidden as soon as the layout is inflated. initialPosition
 * must be set before the view is created, because it is read only once.
 */
package com.dortavan.common.pages.pdp.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lornelio.ruelala.core.extensions.enforceSingleScrollDirection
import com.lornelio.ruelala.core.extensions.getRecyclerView
import com.lornelio.ruelala.core.extensions.reduceDragSensitivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.ModuleViewPdpImagesBinding
import com.dortavan.common.pages.adapters.modules.v2.ImageDetailPagerViewAdapter
import com.dortavan.common.util.getResource

class AlternateImagesPagerFragmentV2 : BaseFragment() {

    private lateinit var binding: ModuleViewPdpImagesBinding
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageAdapter: ImageDetailPagerViewAdapter
    var initialPosition: Int = 0
    // Images and title are kept in the arguments, so they survive the fragment being recreated.
    val alternateImages: List<String> get() = arguments?.getStringArrayList("alternateImages") ?: listOf()
    val title: String get() = arguments?.getString("title") ?: ""

    companion object {
        fun newInstance(images: List<String>, title: String): AlternateImagesPagerFragmentV2 {
            val fragment = AlternateImagesPagerFragmentV2()
            fragment.arguments = Bundle().apply {
                putStringArrayList("alternateImages", ArrayList(images))
                putString("title", title)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ModuleViewPdpImagesBinding.inflate(inflater)
        binding.imageShareIcon.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageAdapter = ImageDetailPagerViewAdapter(childFragmentManager, lifecycle, alternateImages, true)

        binding.imageDetailViewPager.adapter = imageAdapter
        // False jumps straight to the page without a smooth scroll; this works only because the
        // adapter is set on the line above.
        binding.imageDetailViewPager.setCurrentItem(initialPosition, false)

        // attach must follow the adapter assignment, since the mediator throws if the pager has no
        // adapter; each tab is made unclickable so the dots only show the position.
        TabLayoutMediator(
            binding.imageDetailDotIndicator,
            binding.imageDetailViewPager
        ) { tab, position ->
            tab.view.isClickable = false
        }.attach()

        if (alternateImages.size == 1) {
            binding.imageDetailDotIndicator.visibility = View.GONE
        } else {
            binding.imageDetailDotIndicator.visibility = View.VISIBLE
        }

        // Each dot is 8 dp wide and dots are 6 dp apart; for 3 images that is 12 + 24 = 36 dp,
        // which becomes 72 px at a density of 2.0.
        val dotMargin = (imageAdapter.itemCount - 1) * 6
        val dotSize = imageAdapter.itemCount * 8

        // toInt truncates any fractional pixel.
        binding.imageDetailDotIndicator.layoutParams.width =
            ((dotMargin + dotSize) * getResource().displayMetrics.density).toInt()

        binding.imageDetailViewPager.reduceDragSensitivity()

        binding.imageDetailViewPager?.getRecyclerView()?.apply {
            enforceSingleScrollDirection()
        }

        // Lets the inner RecyclerView pass nested scrolls to its scrolling parents.
        binding.imageDetailViewPager.getRecyclerView().setNestedScrollingEnabled(true)

    }


}
