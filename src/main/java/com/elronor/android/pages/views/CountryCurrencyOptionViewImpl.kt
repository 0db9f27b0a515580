/*
 * Binds the country-and-currency options screen for a CountryCurrencyOptionFragment and hands it
 * the country and currency picker views. The fragment must call initialize first, which inflates
 * the binding. It then calls viewCreated, which stores the fragment, sets the action bar and sends
 * list taps back to handleOptionClick by position. Later calls such as setTitle and the picker
 * getters use that stored fragment, so they throw an uninitialized-property error if made before
 * viewCreated.
 */
package com.elronor.android.pages.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView

import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.ActivityCountryCurrencyOptionBinding
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.pages.fragments.CountryCurrencyOptionFragment
import com.dortavan.common.pages.views.CountryCurrencyOptionView
import com.dortavan.common.pages.views.SelectCountryView
import com.dortavan.common.pages.views.SelectCurrencyView
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.getResourceString

class CountryCurrencyOptionViewImpl : CountryCurrencyOptionView {
    private lateinit var mFragment: CountryCurrencyOptionFragment
    private lateinit var binding: ActivityCountryCurrencyOptionBinding

    override fun initialize(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityCountryCurrencyOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun viewCreated(fragment: CountryCurrencyOptionFragment) {
        mFragment = fragment
        (fragment.activity as? BaseGiltActivity)?.let {
            mFragment.mActivity.updateActionBar(getResourceString(R.string.country_currency_title))
            mFragment.mActivity.hideAllMenuItems()
        }
        // initializes ListView onItemClickListener
        binding.countryCurrencyOptionsList.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                mFragment.handleOptionClick(position)
            }
    }

    override fun setTitle(title: String) {
        (mFragment.activity as? BaseGiltActivity)?.let {
            mFragment.mActivity.updateActionBar(title)
            mFragment.mActivity.hideAllMenuItems()
        }
    }

    override fun getOptionListView(): ListView {
        return binding.countryCurrencyOptionsList
    }

    /**
     * Each call retitles the action bar and returns a fresh SelectCountryViewImpl, whose bindings
     * exist only after its own initialize and viewCreated have run.
     */
    override fun getSelectCountryView(): SelectCountryView {
        setTitle(getResourceString(R.string.action_bar_title_shipping_destination))
        return SelectCountryViewImpl()
    }

    override fun getSelectCurrencyView(): SelectCurrencyView {
        setTitle(getResourceString(R.string.action_bar_title_currency))
        return SelectCurrencyViewImpl()
    }

    /**
     * Shows the warning on the binding root, so initialize must have run first.
     */
    override fun showUSSelectedSnack() {
        val root = binding.root
        SnackbarUtil.showSnackbar(root, getResourceString(R.string.us_selected_warning))
    }

    override fun getAdapterLayoutId() = R.layout.adapter_view_country_currency_item
}
