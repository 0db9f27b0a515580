/*
 * Shows a size chart image loaded from the URL passed to newInstance, with a loader drawable shown
 * until it arrives.
 */
package com.dortavan.common.pages.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortavan.common.R
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.PageViewSizeChartBinding
import com.dortavan.common.lib.image.loadImage

class SizeChartImageFragment : BaseFragment() {

    /**
     * Set only by newInstance and not kept in arguments, so a fragment recreated by the system
     * starts with this default.
     */
    private var sizeChartUrl: String = ""
    private lateinit var binding: PageViewSizeChartBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = PageViewSizeChartBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        makeViewTouchOpaque(binding.root)

        // An empty listener still makes the image clickable, so taps on it are consumed rather
        // than passed to views behind it.
        binding.sizeChartImage.setOnClickListener { }

        binding.sizeChartImage.loadImage(sizeChartUrl, R.drawable.loader_product_detail)
    }

    companion object {
        fun newInstance(location: String): SizeChartImageFragment {
            val fragment = SizeChartImageFragment()
            fragment.sizeChartUrl = location
            return fragment
        }
    }
}
