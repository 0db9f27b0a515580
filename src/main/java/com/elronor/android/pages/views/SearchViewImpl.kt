/*
 * Wires up the search screen's toolbar widgets and turns search actions into navigation.
 * initialize looks up the input and clear button in the activity, so it must run with a non-null
 * activity before the getters or the search handlers touch those fields. A typed query and a
 * recent search both push a ProductListPageFragment with the same launch type and replace the
 * previous fragment. They differ only in the query text and the action source. A picked brand
 * instead pops the current fragment and then pushes the brand's product list.
 */
package com.elronor.android.pages.views

import android.view.View
import android.widget.EditText

import com.elronor.android.R
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchNavAction
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.toolbar.toggleBackButton
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.plp.ProductListPageFragment
import com.dortavan.common.pages.views.RggSearchView

class SearchViewImpl : RggSearchView {
    private lateinit var mSearchInput: EditText
    private lateinit var mClearButton: View

    override fun initialize(activity: BaseActivity?) {
        // A null activity skips all setup, which leaves both lateinit fields unset.
        activity?.apply {
            // 2 is the search toolbar style
            updateActionBar(2, "")
            toggleBackButton(true)
            mSearchInput = findViewById(R.id.view_search_input)
            mClearButton = findViewById(R.id.view_clear_button)
        }
    }

    override fun getSearchInput(): EditText = mSearchInput
    override fun getClearButton(): View = mClearButton
    override fun getViewHolderResource() = R.layout.adapter_view_search_results

    override fun onSearch(activity: BaseActivity?, query: String) {
        val frag = ProductListPageFragment()
        // 3 is the search launch type
        val params = ProductListLaunchParams(3).apply {
            searchQuery = query
            searchActionSource = SearchActionSource.NewSearch
        }
        frag.setLaunchParams(params)
        mSearchInput.clearFocus()
        activity?.navigationManager?.pushAndRemovePreviousFragment(frag)
    }

    override fun onBrandSelected(activity: BaseActivity?, selected: Brand, analyticsSource: BrandsAnalyticsNavigationSource) {
        activity?.navigationManager?.popFragment()
        activity?.navigationManager?.pushBrandProductListFragment(selected, analyticsSource)
    }

    /**
     * Reuses the search launch type; the recent item's display name becomes the query, and its
     * stored source takes the place of NewSearch.
     */
    override fun onRecentSearchSelected(activity: BaseActivity?, searchNavAction: SearchNavAction) {
        val frag = ProductListPageFragment()
        val params = ProductListLaunchParams(3).apply {
            searchQuery = searchNavAction.displayName
            searchActionSource = searchNavAction.source
        }
        frag.setLaunchParams(params)
        mSearchInput.clearFocus()
        activity?.navigationManager?.pushAndRemovePreviousFragment(frag)
    }
}
