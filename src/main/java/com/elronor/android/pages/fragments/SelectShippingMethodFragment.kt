/*
 * Fills in a shipping method selection screen. It reads the host activity from the current context
 * on each access instead of storing it, and sets the toolbar only while this fragment is on top.
 */
package com.elronor.android.pages.fragments

import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.dortavan.common.base.BaseSelectShippingMethodFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar

class SelectShippingMethodFragment : BaseSelectShippingMethodFragment() {

    override val pageActivity: BaseGiltActivity
        get() {
            try {
                // Only a ClassCastException is caught and rethrown, with the required class name.
                return context as BaseGiltActivity
            } catch (e: ClassCastException) {
                throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
            }
        }

    override fun updateToolbar() {
        // When this fragment is not on top, the toolbar keeps whatever the top fragment set.
        if (pageActivity.navigationManager.isThisTopFragment(this)) {
            updateActionBar(mActivity, getString(R.string.action_bar_title_shipping_method))
            hideAllMenuItems(mActivity)
        }
    }
}
