/*
 * Shows the image URLs stored in the arguments in a swipeable pager with one child page per image,
 * plus a dot indicator that is hidden only when there is exactly one image. Callers build it
 * through newInstance and must set initialPosition before the view is created, because
 * onViewCreated reads it once to pick the starting page.
 */
package com.dortavan.common.pages.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.PageViewAlternateImagesBinding

class AlternateImagesPagerFragment : BaseFragment() {

    private lateinit var binding: PageViewAlternateImagesBinding
    var initialPosition: Int = 0
    /**
     * Read from the arguments on every access; missing arguments or key give an empty list, so
     * getCount is then 0.
     */
    val alternateImages: List<String> get() = arguments?.getStringArrayList("alternateImages") ?: listOf()
    val title: String get() = arguments?.getString("title") ?: ""

    companion object {
        /**
         * The images and title go in the arguments, so a fragment recreated by the system has them
         * again.
         */
        fun newInstance(images: List<String>, title: String): AlternateImagesPagerFragment {
            val fragment = AlternateImagesPagerFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList("alternateImages", ArrayList(images))
                putString("title", title)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageViewAlternateImagesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.productImagesViewPager.apply {
            // The adapter is set first because ViewPager ignores currentItem while it has no
            // adapter or no pages.
            adapter = PagerAdapter(childFragmentManager)
            currentItem = initialPosition
        }
        binding.imageDetailDotIndicator.apply {
            setViewPager(binding.productImagesViewPager)
            // Only a size of exactly one hides the dots, so an empty list leaves them visible.
            if (alternateImages.size == 1) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Inner, so it reads the outer fragment's alternateImages; the state adapter saves and
     * destroys pages that leave the screen.
     */
    inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = alternateImages.size

        override fun getItem(position: Int): Fragment {
            // The position runs from 0 to getCount minus 1, so it always indexes the list.
            return SizeChartImageFragment.newInstance(alternateImages[position])
        }
    }
}
