package com.dortavan.common.activity.gnarles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayoutMediator
import com.lanvolix.ruelala.data.developer.GnarlesModel
import com.dortavan.common.databinding.DeveloperGnarlesProxyDetailLayoutBinding

/**
 * Shows one captured entry as tabs for body, headers and errors.
 */
class DeveloperGnarlesEntryDetailFragment(
    private val fm: FragmentManager,
    val model: GnarlesModel
) : Fragment() {

    companion object {
        fun newInstance(
            fm: FragmentManager,
            model: GnarlesModel
        ) = DeveloperGnarlesEntryDetailFragment(fm, model)
    }

    private lateinit var binding: DeveloperGnarlesProxyDetailLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DeveloperGnarlesProxyDetailLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeTabBar()
    }

    private fun initializeTabBar() {
        // Don't create this tab if it's empty
        var tabCount = 3
        // A null body and an empty body are treated the same.
        if (model.getEntry().getBody() == null || model.getEntry().getBody()!!.isEmpty()) {
            tabCount--
        }
        // Don't create this tab if it's empty
        if (model.getEntry().getHeaders() == null || model.getEntry().getHeaders()!!.isEmpty()) {
            tabCount--
        }
        // Don't create this tab if it's empty or the request succeeded
        if (model.getEntry().getError() == null
            || model.getEntry().getError()!!.isEmpty() || model.isSuccessful()
        ) {
            tabCount--
        }
        // Example: body present, headers empty and the request succeeded gives 3 - 1 - 1 = 1 page.
        binding.detailViewPager.adapter =
            DeveloperGnarlesViewPagerAdapter(fm, lifecycle, tabCount, model)
        // Labels are fixed to positions 0, 1 and 2 whatever the page count. A position whose
        // content is missing gets no label.
        TabLayoutMediator(binding.tabbar, binding.detailViewPager) { tab, position ->
            when (position) {
                0 -> {
                    if (model.getEntry().getBody() != null
                        && model.getEntry().getBody()!!.isNotEmpty()) tab.text = "Body"
                }
                1 -> {
                    if (model.getEntry().getHeaders() != null
                        && model.getEntry().getHeaders()!!.isNotEmpty()) tab.text = "Headers"
                }
                2 -> {
                    if (model.getEntry().getError() != null
                        && model.getEntry().getError()!!.isNotEmpty()) tab.text = "Errors"
                }
            }
        }.attach()
    }
}
