/*
 * Shows a swipeable pager of product images, one image per page with a row of position dots
 * beneath it, and records an analytics action once a swipe first settles. It reads the images,
 * title and size chart flag from its arguments each time they are needed. onCreateView inflates
 * the layout and onViewCreated wires the pager. The wiring runs in this order: build the adapter,
 * jump to initialPosition, attach the dot indicator, size the dot strip, then tune scrolling.
 * Callers must set initialPosition before the view is created, because it is read only once, in
 * onViewCreated.
 */
package com.dortavan.common.pages.pdp.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lornelio.ruelala.core.extensions.enforceSingleScrollDirection
import com.lornelio.ruelala.core.extensions.getRecyclerView
import com.lornelio.ruelala.core.extensions.reduceDragSensitivity
import com.dortavan.common.analytics.trackPDPAltImageAction
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.databinding.ModuleViewPdpImagesBinding
import com.dortavan.common.pages.adapters.modules.v2.ImageDetailPagerViewAdapter
import com.dortavan.common.util.getResource

import androidx.viewpager2.widget.ViewPager2

/**
 * newInstance keeps the images, title and size chart flag in the arguments, so a fragment recreated
 * by the system has them again. initialPosition is a plain property, set before the view is created.
 */
class AlternateImagesPagerFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so any use before that throws.
     */
    private lateinit var binding: ModuleViewPdpImagesBinding

    /**
     * Assigned in onViewCreated; reading it from outside before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageAdapter: ImageDetailPagerViewAdapter

    var initialPosition = 0

    /**
     * These getters re-read the arguments on every access; with no arguments they give false, an
     * empty list and an empty string.
     */
    val isSizeChart: Boolean get() = arguments?.getBoolean("isSizeChart") ?: false

    val alternateImages: List<String> get() = arguments?.getStringArrayList("alternateImages") ?: listOf()

    val title: String get() = arguments?.getString("title") ?: ""

    /**
     * One-shot flag for the alt-image analytics call; it lives on the fragment instance, so it
     * stays cleared even if the view is rebuilt.
     */
    var shouldFireEvent = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ModuleViewPdpImagesBinding.inflate(inflater)
        // The share icon from the shared layout has no role in this pager.
        binding.imageShareIcon.isVisible = false

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The pager's title ("Size Chart", or the product name for its images) heads the page.
        updateActionBar(mActivity, title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageAdapter =
            ImageDetailPagerViewAdapter(
                childFragmentManager,
                lifecycle,
                alternateImages,
                true,
                isSizeChart,
            )

        binding.imageDetailViewPager.adapter = imageAdapter

        // false jumps straight to the page without a smooth scroll; ViewPager2 clamps the position
        // into the adapter's range.
        binding.imageDetailViewPager.setCurrentItem(initialPosition, false)

        val tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, _: Int ->
                tab.view.isClickable = false
            }

        // attach makes one tab per adapter item and keeps the selected dot in step with the
        // current page.
        TabLayoutMediator(
            binding.imageDetailDotIndicator,
            binding.imageDetailViewPager,
            tabConfigurationStrategy,
        ).attach()

        // A single image needs no dots, but an empty list falls through to the visible branch.
        if (alternateImages.size == 1) {
            binding.imageDetailDotIndicator.isVisible = false
        } else {
            binding.imageDetailDotIndicator.isVisible = true
        }

        binding.imageDetailViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Only the first time a scroll comes to rest reports the action; clearing the flag
                // stops later reports.
                if (state == ViewPager2.SCROLL_STATE_IDLE && shouldFireEvent) {
                    trackPDPAltImageAction(true)
                    shouldFireEvent = false
                }
            }
        })

        // Update the width of the tab indicator.
        val gaps = 6 * (imageAdapter.itemCount - 1)
        // Each dot is 8dp and each gap between dots is 6dp, so 3 images give 24 + 12 = 36dp, or
        // 72px at density 2.0 (toInt truncates).
        val numDots = 8 * (imageAdapter.itemCount)
        val newWidth: Int = numDots + gaps

        // LayoutParams use pixels but the width is computed in dp, so convert it
        // using the display density.
        binding.imageDetailDotIndicator.layoutParams.width = (newWidth * getResource().displayMetrics.density).toInt()

        binding.imageDetailViewPager.reduceDragSensitivity()
        binding.imageDetailViewPager.getRecyclerView().enforceSingleScrollDirection()
        // Nested scrolling lets the inner RecyclerView cooperate with scrolling parents.
        binding.imageDetailViewPager.getRecyclerView().isNestedScrollingEnabled = true
    }

    companion object {
        fun newInstance(
            images: List<String>,
            title: String,
            isSizeChart: Boolean,
        ): AlternateImagesPagerFragment {
            // initialPosition is not part of the arguments, so callers set it on the returned
            // fragment before showing it.
            return AlternateImagesPagerFragment().apply {
                arguments = Bundle().apply {
                    // Bundle only stores string lists as ArrayList, so the list is copied into
                    // one.
                    putStringArrayList("alternateImages", ArrayList(images))
                    putString("title", title)
                    putBoolean("isSizeChart", isSizeChart)
                }
            }
        }
    }
}
