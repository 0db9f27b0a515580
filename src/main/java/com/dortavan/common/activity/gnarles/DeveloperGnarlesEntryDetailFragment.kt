package com.dortavan.common.activity.gnarles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.lanvolix.ruelala.data.developer.GnarlesModel
import com.dortavan.common.databinding.DeveloperGnarlesProxyDetailLayoutBinding

/**
 * Shows one captured entry as tabs for body, headers and errors.
 */
class DeveloperGnarlesEntryDetailFragment : Fragment() {

    companion object {
        fun newInstance(
            model: GnarlesModel
        ) = DeveloperGnarlesEntryDetailFragment().apply { arguments = bundleOf("model" to model) }
    }

    /** Kept in the arguments, so a fragment the system recreates has it too. */
    val model: GnarlesModel
        get() = requireArguments().getSerializable("model") as GnarlesModel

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
        // Only the parts that have content get a page, in this order; the pages and their labels
        // both follow this list. A null part and an empty one are treated the same.
        val titles = mutableListOf<String>()
        if (model.getEntry().getBody() != null
            && model.getEntry().getBody()!!.isNotEmpty()) titles.add("Body")
        if (model.getEntry().getHeaders() != null
            && model.getEntry().getHeaders()!!.isNotEmpty()) titles.add("Headers")
        // The error page is left out when the request succeeded.
        if (model.getEntry().getError() != null
            && model.getEntry().getError()!!.isNotEmpty() && !model.isSuccessful()) titles.add("Errors")
        binding.detailViewPager.adapter =
            DeveloperGnarlesViewPagerAdapter(childFragmentManager, lifecycle, titles, model)
        TabLayoutMediator(binding.tabbar, binding.detailViewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }
}
