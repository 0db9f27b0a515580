/*
 * Fills in a category browsing screen. showProductList opens a product list for the chosen
 * category trail, but only from the top fragment. setTitle blanks the toolbar title when a
 * sub-categories screen is on top. newInstance stores the category in the fragment's arguments.
 */
package com.elronor.android.pages.fragments

import android.os.Bundle
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.lanvolix.ruelala.data.model.search.Category
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.categories.BaseSubCategoriesFragment
import com.dortavan.common.model.ProductListLaunchParams
import kotlin.jvm.JvmStatic

class SubCategoriesFragment : BaseSubCategoriesFragment() {

    /**
     * Resolved once, on first use; as? gives null for a missing activity or one of another type,
     * and lazy keeps that null.
     */
    private val baseGiltActivity by lazy { activity as? BaseGiltActivity }

    override fun showProductList(categoryTrail: List<Category>) {
        // Only the top fragment pushes a list, so a fragment covered by another screen does
        // nothing here.
        if (parentActivity?.navigationManager?.isThisTopFragment(this) == true) {
            // Started on a Category Nav PLP!  Let's clear the Search discovery session!
            DiscoverySessionManager.clearSession()

            val params = ProductListLaunchParams(1)
                    .apply {
                        // The trail list is attached to the launch parameters as given.
                        this.catNavCategoryTrail = categoryTrail
                    }
            parentActivity?.navigationManager?.pushPLPFragment(params)
        }
    }

    override fun setTitle() {
        // The top fragment is looked up while ignoring the waiting fragment. The title is blanked
        // only if that fragment is a sub-categories screen and the host is a BaseGiltActivity.
        val topFragment = parentActivity?.navigationManager?.getTopFragmentIgnoringWaitingFragment()
        if (topFragment is BaseSubCategoriesFragment && baseGiltActivity != null) {
            // We are showing a Sub Category!  Let's not show that title in the toolbar
            updateActionBar(mActivity, "")
        }
    }

    companion object {

        /**
         * The bundle key under which newInstance stores the category.
         */
        private const val ARG_CATEGORY = "category"

        @JvmStatic
        fun newInstance(category: Category): SubCategoriesFragment {
            val fragment = SubCategoriesFragment()
            val args = Bundle()
            args.putParcelable(ARG_CATEGORY, category)
            fragment.arguments = args
            return fragment
        }
    }
}
