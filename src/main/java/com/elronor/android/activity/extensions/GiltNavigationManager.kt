/*
 * Routes a BaseActivity's navigation requests either onto a fragment back stack through the
 * inherited pushFragment and popFragment, or out to activity launches through ProductLauncher,
 * IntentLauncher and the activity's own checkout methods. Loading and retry screens are pushed as
 * fragments. Back presses pop the stack and then set the bottom navigation button to match.
 * Failure messages are shown as snackbars on the activity's content view, and are dropped when
 * that view can't be found.
 */
package com.elronor.android.activity.extensions

import android.os.Bundle
import android.view.View
import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.elronor.android.activity.IntentLauncher
import com.elronor.android.activity.TopLevelEventsListEntryPointActivity
import com.elronor.android.lib.utils.ProductLauncher
import com.elronor.android.pages.fragments.AccountPageFragment
import com.elronor.android.pages.fragments.CategoriesFragment
import com.elronor.android.pages.fragments.WaitingFragment
import com.elronor.android.pages.views.SearchViewImpl
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchTermType
import com.lanvolix.ruelala.data.remote.response.ErrorResponse
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.DrawerItems
import com.dortavan.common.base.NavigationManager
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.fragments.BoutiqueMainPagerFragment
import com.elronor.android.pages.fragments.RetryPageFragment
import com.dortavan.common.pages.fragments.SearchViewFragment
import com.dortavan.common.util.SnackbarUtil

class GiltNavigationManager(activity: BaseActivity) : NavigationManager(activity) {

    /**
     * Only one WaitingFragment sits on top at a time: if the top fragment already is one, nothing
     * happens, so repeated calls don't stack spinners. The second argument to pushFragment is 0
     * when animation is true and 5 when it is false.
     */
    override fun pushWaitingFragment(opaque: Boolean, animation: Boolean) {
        if (topFragment !is WaitingFragment) {
            val fragment = WaitingFragment()
            fragment.setOpaque(opaque)
            pushFragment(fragment, if (animation) 0 else 5)
        }
    }

    /**
     * Unlike pushWaitingFragment, there is no top-fragment check here, and the fragment goes into
     * the container given by viewId; it is always non-opaque.
     */
    override fun pushWaitingFragmentForView(viewId: Int) {
        val waitingFragment = WaitingFragment()
        waitingFragment.setOpaque(false)
        pushFragment(waitingFragment, viewId, 5)
    }

    /**
     * `fragment` is the one being popped, while topFragment read after popFragment is what lies
     * beneath it. A WaitingFragment on top is never popped, so a back press during loading only
     * reaches the bottom-nav checks below.
     */
    override fun onBackPressed() {
        val fragment = topFragment ?: return

        if (fragment !is WaitingFragment) {
            popFragment()
            // Popping a RetryPageFragment also passes the back press on to the activity, so one
            // press leaves both the retry page and the current screen.
            if (fragment is RetryPageFragment) {
                activity.onBackPressed()
            }
        }

        if (activity is BaseGiltActivity) {
            // BOUTIQUES depends on the fragment just popped; SEARCH and ACCOUNT depend on the
            // fragment now on top.
            if (activity is TopLevelEventsListEntryPointActivity && fragment is BoutiqueMainPagerFragment) {
                activity.setSelectedBottomNavButton(DrawerItems.BOUTIQUES)
            }
            if (topFragment is CategoriesFragment) {
                activity.setSelectedBottomNavButton(DrawerItems.SEARCH)
            }
            if (topFragment is AccountPageFragment) {
                activity.setSelectedBottomNavButton(DrawerItems.ACCOUNT)
            }
        }
    }

    override fun pushRetryPageFragment(clickListener: View.OnClickListener?) {
        // Delegates with null title, description and action text, leaving
        // RetryPageFragment.newInstance to handle the nulls.
        pushRetryPageFragment(null, null, null, clickListener)
    }

    override fun pushRetryPageFragment(title: String?, description: String?, actionText: String?, clickListener: View.OnClickListener?) {
        val retryPageFragment = RetryPageFragment.newInstance(title, description, actionText)
        // A null listener leaves the retry page with whatever click handling it already has.
        if (clickListener != null) {
            retryPageFragment.setOnClickListener(clickListener)
        }
        pushFragment(retryPageFragment, 4)
    }

    override val mainLayoutId: Int get() = R.id.mainLayout

    override fun showStandardFailureMessage() {
        val content = activity.findViewById<View>(android.R.id.content)
        if (content != null) {
            // Shows the same text that standardFailureMessage returns.
            SnackbarUtil.showSnackbar(content, activity.getString(R.string.whoops))
        }
    }

    override fun showFailureMessage(errorResponse: ErrorResponse) {
        val content = activity.findViewById<View>(android.R.id.content)
        if (content != null) {
            // The snackbar text is errorResponse.toString() exactly as it comes.
            SnackbarUtil.showSnackbar(content, errorResponse.toString())
        }
    }

    override val standardFailureMessage: String
        get() = activity.getString(R.string.whoops)

    override fun navigateToSearch() {
        val fragment = SearchViewFragment.newInstance(SearchViewImpl(), SearchTermType.SearchQuery)
        pushFragment(fragment, 5)
    }

    override fun navigateToProductDetail(activity: BaseActivity, product: RGGProduct, endDate: Long?) {
        // Both overloads do nothing when the given activity is not a BaseGiltActivity. They use
        // the parameter, not the manager's own activity.
        if (activity is BaseGiltActivity) {
            ProductLauncher.launchProductDetail(activity, product, endDate)
        }
    }

    override fun navigateToProductDetail(activity: BaseActivity, product: RGGProduct, extras: Bundle) {
        if (activity is BaseGiltActivity) {
            ProductLauncher.launchProductDetail(activity, product, extras)
        }
    }

    override fun pushBrandProductListFragment(brand: Brand, source: BrandsAnalyticsNavigationSource?) {
        // Builds launch params with type 2, copies the brand and the analytics source (which may
        // be null) into them, and hands them to pushPLPFragment.
        val prodListLaunchParams = ProductListLaunchParams(2)
        prodListLaunchParams.brand = brand
        prodListLaunchParams.brandPlpClickSource = source
        pushPLPFragment(prodListLaunchParams)
    }

    override fun navigateToCheckout(cartWasUpdated: Boolean) {
        activity.launchCheckout(cartWasUpdated)
    }

    override fun navigateToCheckoutWithGooglePay() {
        activity.launchCheckoutWithGooglePay()
    }

    override fun navigateToSwi(activity: BaseActivity, product: RGGProduct, quantity: Int) {
        // launchMustHaveIt receives only the quantity. The product travels through the
        // application-wide store, so it has to be set before the launch.
        GiltApplication.instance.store.selectedProduct = product
        IntentLauncher.launchMustHaveIt(activity, quantity)
    }

    override fun launchPhoneConcierge() {
        IntentLauncher.launchPhoneConcierge(activity)
    }

    override fun launchEmailConcierge(subject: String) {
        IntentLauncher.launchEmailConcierge(activity, subject)
    }
}
