/*
 * Contract for the search toolbar: it is bound to an activity, exposes its input, clear button and
 * view holder resource, and acts on a query, a chosen Brand with its analytics source, or a recent
 * SearchNavAction.
 */
package com.dortavan.common.pages.views

import android.widget.EditText
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchNavAction
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource
import com.dortavan.common.base.BaseActivity

/** The app's search toolbar and what a search, brand or recent entry opens. */
interface RggSearchView {
    /**
     * Every method here that takes an activity accepts null.
     */
    fun initialize(activity: BaseActivity?)

    fun getSearchInput(): EditText

    fun getClearButton(): android.view.View

    fun getViewHolderResource(): Int

    fun onSearch(activity: BaseActivity?, query: String)

    fun onBrandSelected(activity: BaseActivity?, selected: Brand, analyticsSource: BrandsAnalyticsNavigationSource)

    fun onRecentSearchSelected(activity: BaseActivity?, searchNavAction: SearchNavAction)
}
