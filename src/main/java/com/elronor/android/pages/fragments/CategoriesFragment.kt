/*
 * Shows the top-level category page and wires its navigation through the hosting activity's
 * navigation manager, using parentActivity and searchInput inherited from BaseCategoriesFragment.
 * setTitle sets up the toolbar, search input and hint only when this page is the top fragment,
 * ignoring waiting fragments. hideLoading pops the waiting fragment and then calls setTitle again
 * to restore the toolbar. Choosing a category either pushes a subcategory page or, for a leaf,
 * clears the discovery session and opens a product list with the full category trail.
 */
package com.elronor.android.pages.fragments

import android.text.TextUtils
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.pages.views.SearchViewImpl
import com.lanvolix.ruelala.data.model.search.Category
import com.lanvolix.ruelala.data.model.search.SearchTermType
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.toggleBackButton
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.categories.BaseCategoriesFragment
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.fragments.SearchViewFragment

class CategoriesFragment : BaseCategoriesFragment() {

    companion object {
        fun newInstance(): CategoriesFragment {
            return CategoriesFragment()
        }
    }

    override fun isCategoryBackgroundCornersRounded(): Boolean = false

    override fun setTitle() {
        // Waiting fragments are skipped, so a loading overlay does not block the toolbar setup.
        parentActivity?.navigationManager?.getTopFragmentIgnoringWaitingFragment()?.let { topFragment ->
            if (topFragment is CategoriesFragment) {
                (activity as? BaseGiltActivity)?.let { activity ->
                    updateActionBar(activity, 2, null)
                    toggleBackButton(activity, false)
                    showDefaultMenuItems(activity)
                }
                initializeSearchInput()

                searchInput?.setHint(R.string.cat_nav_search_hint)
                // Long hints are cut with an ellipsis at the end instead of wrapping.
                searchInput?.setEllipsize(TextUtils.TruncateAt.END)
            }
        }
    }

    /**
     * Unlike the brands page, this pushes a general query search; the listeners are cleared first
     * so repeated taps cannot open several search pages.
     */
    override fun openSearch() {
        searchInput?.setOnClickListener(null)
        searchInput?.setOnTouchListener(null)
        parentActivity?.let { parentActivity ->
            parentActivity.navigationManager.pushFragment(
                SearchViewFragment.newInstance(
                    SearchViewImpl(),
                    SearchTermType.SearchQuery
                ),
                5
            )
        }
    }

    override fun handleLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        parentActivity?.navigationManager?.popWaitingFragment()
        (activity as? BaseGiltActivity)?.let { activity -> showDefaultMenuItems(activity) }
        // Runs after the waiting fragment is popped, so the top-fragment check in setTitle can
        // find this page again.
        setTitle()
    }

    override fun displaySubCategories(category: Category) {
        parentActivity?.navigationManager?.pushFragment(SubCategoriesFragment.newInstance(category))
    }

    override fun showProductList(categoryTrail: List<Category>) {
        // Removes any loading overlay before the product list is pushed.
        parentActivity?.navigationManager?.popWaitingFragment()
        DiscoverySessionManager.clearSession()
        val productListLaunchParams = ProductListLaunchParams(1)
        // The trail carries every category from the root to the chosen leaf into the product list.
        productListLaunchParams.catNavCategoryTrail = categoryTrail
        parentActivity?.navigationManager?.pushPLPFragment(productListLaunchParams)
    }
}
