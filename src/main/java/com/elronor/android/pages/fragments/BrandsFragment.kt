/*
 * Shows the brands page inside a BaseGiltActivity, routing every navigation through that
 * activity's navigation manager. The activity is captured in onAttach, and all later calls quietly
 * do nothing while it is null. setTitle sets up the toolbar and the search box only when this page
 * is on top, ignoring any waiting fragment. The search box and clear button are activity views
 * looked up once and cached. Tapping the box opens a brand search fragment, and leaving the page
 * clears the typed text.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.view.View
import android.widget.EditText
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.pages.views.SearchViewImpl
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchTermType
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.toBrandNavigationSource
import com.dortavan.common.base.BaseBrandsFragment
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.toggleBackButton
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.pages.fragments.BrandAZPageFragment
import com.dortavan.common.pages.fragments.SearchViewFragment
import com.dortavan.common.util.SearchNavActionHelper
import com.dortavan.common.util.setViewVisibility
import kotlin.jvm.JvmStatic

class BrandsFragment : BaseBrandsFragment() {

    private var searchInput: EditText? = null
    private var clearButton: View? = null
    /**
     * Set in onAttach and never reset here, so the null-safe calls below act only once the
     * fragment is attached.
     */
    private var parentActivity: BaseGiltActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Context is non-null, so a context of any other type fails this cast, and the
            // exception is rethrown with a message naming the required activity class.
            parentActivity = context as BaseGiltActivity?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName + ")")
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        parentActivity?.navigationManager?.popWaitingFragment()
        // Restores the toolbar menu items once the waiting fragment has been popped.
        parentActivity?.let { activity -> showDefaultMenuItems(activity) }
    }

    override fun onDestroy() {
        // The search input belongs to the activity, not to this fragment, so its text is cleared
        // and the clear button hidden before teardown, leaving no brand query behind for the next
        // page.
        onClearButtonClick()
        super.onDestroy()
    }

    override fun launchProductsListPage(brand: Brand, source: SearchActionSource) {
        parentActivity?.let { activity ->
            DiscoverySessionManager.clearSession()
            activity.navigationManager.pushBrandProductListFragment(brand, source.toBrandNavigationSource())
            brand.normalizedName?.let { normalizedName ->
                SearchNavActionHelper.recordBrandActionFromBrandsNav(normalizedName, activity, source)
            }
        }
    }

    override fun setTitle() {
        parentActivity?.let { activity ->
            val isTopFragmentBrandsFragment = activity.navigationManager.getTopFragmentIgnoringWaitingFragment() is BaseBrandsFragment
            if (isTopFragmentBrandsFragment) {
                updateActionBar(activity, 2, null)
                toggleBackButton(activity, false)
                showDefaultMenuItems(activity)

                initializeSearchInput()
            }
        }
        // Runs even when this page is not on top, and then affects only an input cached by an
        // earlier call.
        searchInput?.setHint(R.string.hint_search_brands)
    }

    override fun launchFullBrandsList() {
        parentActivity?.navigationManager?.pushFragment(BrandAZPageFragment())
    }

    private fun initializeSearchInput() {
        if (searchInput == null) {
            // Looked up lazily and cached; if the activity has no such view, setup stops here.
            searchInput = requireActivity().findViewById(R.id.view_search_input)
        }
        if (searchInput == null) {
            return
        }
        searchInput!!.clearFocus()
        searchInput!!.setOnClickListener { openSearch() }
        // Returning true consumes every touch, so the field never takes focus or opens a keyboard;
        // any tap opens the search page instead.
        searchInput!!.setOnTouchListener { _, _ ->
            openSearch()
            true
        }
        clearButton = getClearButton()
        if (clearButton == null) {
            return
        }
        clearButton!!.setOnClickListener { onClearButtonClick() }
    }

    private fun getClearButton(): View? {
        if (clearButton == null) {
            clearButton = requireActivity().findViewById(R.id.view_clear_button)
        }
        return clearButton
    }

    private fun onClearButtonClick() {
        searchInput?.text?.clear()
        getClearButton().setViewVisibility(false)
    }

    private fun openSearch() {
        // Listeners are removed so repeated taps cannot push several search fragments;
        // initializeSearchInput attaches them again the next time setTitle runs with this page on
        // top.
        searchInput?.setOnClickListener(null)
        searchInput?.setOnTouchListener(null)
        parentActivity?.let { activity ->
            activity.navigationManager.pushFragment(
                SearchViewFragment.newInstance(
                    SearchViewImpl(),
                    SearchTermType.BrandSearch
                ),
                5
            )
        }
    }

    override fun showRetryFragment() {
        parentActivity?.let { activity ->
            activity.navigationManager.pushRetryPageFragment {
                // The callback pops the back stack through the current parentActivity before
                // calling retry, so a reload starts from this page again.
                parentActivity?.navigationManager?.popBackStack(5)
                retry()
            }
        }
    }

    companion object {

        /**
         * Lets Java callers use BrandsFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): BrandsFragment = BrandsFragment()
    }
}
