/*
 * Sets up the currency picker for a SelectCurrencyFragment in the same order as the country
 * picker. initialize inflates the binding. viewCreated then stores the fragment, attaches its
 * adapter to a vertical list, hooks its text watcher to the search box, sets the title and sets up
 * the clear button. The fragment shows or hides the clear button and reports errors through the
 * other methods, all of which need initialize to have run.
 */
package com.elronor.android.pages.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elronor.android.R
import com.elronor.android.databinding.PageSelectCurrencyBinding
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.pages.fragments.SelectCurrencyFragment
import com.dortavan.common.pages.views.SelectCurrencyView
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString

class SelectCurrencyViewImpl : SelectCurrencyView {
    private lateinit var mFragment: SelectCurrencyFragment
    private lateinit var binding: PageSelectCurrencyBinding

    override fun initialize(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageSelectCurrencyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun viewCreated(fragment: SelectCurrencyFragment) {
        mFragment = fragment
        binding.selectCurrencyList.layoutManager = LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false)
        binding.selectCurrencyList.adapter = fragment.adapter
        binding.currencySearchInput.addTextChangedListener(mFragment.getSearchTextWatcher())
        mFragment.mActivity.updateActionBar(getResourceString(R.string.action_bar_title_currency))
        setupSearchClearButton()
    }

    override fun showHideClearButton(show: Boolean) {
        binding.currencySearchClearButton.visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Errors appear as a snackbar on the binding root; a null message is ignored.
     */
    override fun showErrorMessage(message: String?) {
        message?.let {
            val root = binding.root
            SnackbarUtil.showSnackbar(root, it)
        }
    }

    private fun setupSearchClearButton() {
        binding.currencySearchClearButton.setOnClickListener {
            // The null-safe call skips clearing when the input has no editable text, but the
            // fragment is still cleared.
            binding.currencySearchInput.text?.clear()
            mFragment.clear()
        }
    }

    override fun getAdapterLayout() = R.layout.adapter_view_select_currency
}
