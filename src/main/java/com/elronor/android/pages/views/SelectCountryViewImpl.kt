/*
 * Sets up the shipping-destination picker for a SelectCountryFragment: a popular short list, a
 * full country list, a search box and a clear button. After initialize inflates the binding,
 * viewCreated stores the fragment and gives each list a vertical layout manager and the fragment's
 * adapter. It also hooks the fragment's text watcher to the search box and sets the title. The
 * fragment then drives the screen through the show/hide and error methods, which all need the
 * binding from initialize.
 */
package com.elronor.android.pages.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elronor.android.R
import com.elronor.android.databinding.PageSelectCountryBinding
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.pages.fragments.SelectCountryFragment
import com.dortavan.common.pages.views.SelectCountryView
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString

class SelectCountryViewImpl : SelectCountryView {
    private lateinit var mFragment: SelectCountryFragment
    private lateinit var binding: PageSelectCountryBinding

    override fun initialize(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageSelectCountryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun viewCreated(fragment: SelectCountryFragment) {
        mFragment = fragment
        binding.shortCountryList.layoutManager = LinearLayoutManager(mFragment.context, RecyclerView.VERTICAL, false)
        binding.allCountryList.layoutManager = LinearLayoutManager(mFragment.context, RecyclerView.VERTICAL, false)

        // Nested scrolling is off for both lists, so neither passes nested scroll events to a
        // scrolling parent.
        binding.shortCountryList.isNestedScrollingEnabled = false
        binding.allCountryList.isNestedScrollingEnabled = false

        binding.shortCountryList.adapter = fragment.shortListAdapter
        binding.allCountryList.adapter = fragment.allCountryAdapter

        binding.countrySearchInput.addTextChangedListener(mFragment.getSearchTextWatcher())

        mFragment.mActivity.updateActionBar(getResourceString(R.string.action_bar_title_shipping_destination))
        setupClearButton()
    }

    /**
     * Hides the divider and the popular short list together; the full list stays visible either
     * way.
     */
    override fun showHidePopular(show: Boolean) {
        val visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        binding.allCountriesDivider.visibility = visibility
        binding.shortCountryList.visibility = visibility
    }

    override fun showHideClearButton(show: Boolean) {
        binding.countryClearButton.visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * A null message shows nothing.
     */
    override fun showErrorMessage(message: String?) {
        message?.let {
            val root = binding.root

            SnackbarUtil.showSnackbar(root, it)
        }
    }

    private fun setupClearButton() {
        binding.countryClearButton.setOnClickListener {
            // Clearing non-empty text also fires the fragment's search watcher before clear is
            // called on the fragment.
            binding.countrySearchInput.text?.clear()
            mFragment.clear()
        }
    }

    override fun getAdapterLayout() = R.layout.adapter_view_select_country
}
