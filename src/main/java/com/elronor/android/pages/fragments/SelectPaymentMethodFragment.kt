/*
 * Supplies the hooks for a payment method selection screen. The navigation manager comes from the
 * host activity captured in onAttach. The add menu value is MenuItems.ADD, and setTitle sets the
 * payment title and shows the add item.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.dortavan.common.base.NavigationManager
import com.dortavan.common.base.toolbar.MenuItems
import com.dortavan.common.base.toolbar.showAddMenuItem
import com.dortavan.common.base.toolbar.showCloseMenuItem
import com.dortavan.common.base.toolbar.updateActionBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectPaymentMethodFragment : Hilt_SelectPaymentMethodFragment() {

    /**
     * Null until onAttach, so getNavigationManager returns null before attachment.
     */
    private var pageActivity: BaseGiltActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            pageActivity = context as BaseGiltActivity
        } catch (e: ClassCastException) {
            // A host of any other type is rethrown with the required class name.
            throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }
    }

    override fun getAddMenuValue(): Int {
        return MenuItems.ADD.value
    }

    override fun getNavigationManager(): NavigationManager? = pageActivity?.navigationManager

    override fun setTitle() {
        updateActionBar(mActivity, getString(R.string.action_bar_title_payment))
        showAddMenuItem(mActivity)
    }

    /**
     * The call that takes an argument resolves to the imported toolbar function, not to this
     * override, so it does not recurse.
     */
    override fun showCloseMenuItem() {
        showCloseMenuItem(mActivity)
    }

}
