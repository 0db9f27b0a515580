package com.dortavan.common.base.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dortavan.common.R
import com.dortavan.common.base.BaseActivity

/**
 * The app's toolbar: a custom action bar view with the logo (style 0), a title (style 1) or the
 * search box (style 2), and the menu items shown for the page.
 */

fun initializeCustomActionBar(activity: BaseActivity) {
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar) ?: return
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.apply {
        setDisplayShowTitleEnabled(false)
        setDisplayShowCustomEnabled(true)
        setCustomView(R.layout.view_custom_action_bar)
        // The custom view sits in the Toolbar, which reads Toolbar.LayoutParams (an ActionBar.LayoutParams).
        customView?.layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    activity.updateActionBar(0, null)
}

@JvmName("initializeCustomActionBarOf")
fun BaseActivity.initializeCustomActionBar() = initializeCustomActionBar(this)

/**
 * type 0 shows the logo, 1 the title, 2 the search box. The back button shows for 1, or when asked.
 */
@JvmOverloads
fun updateActionBar(activity: BaseActivity?, type: Int, title: String?, showBackButton: Boolean = type == 1) {
    activity ?: return
    val customView = activity.supportActionBar?.customView ?: return
    customView.findViewById<View>(R.id.action_bar_logo)?.visibility = if (type == 0) View.VISIBLE else View.GONE
    customView.findViewById<TextView>(R.id.action_bar_title_text)?.apply {
        visibility = if (type == 1) View.VISIBLE else View.GONE
        text = title.orEmpty()
    }
    customView.findViewById<View>(R.id.action_bar_search)?.visibility = if (type == 2) View.VISIBLE else View.GONE
    toggleBackButton(activity, showBackButton)
}

@JvmName("updateActionBarOf")
fun BaseActivity.updateActionBar(type: Int, title: String?, showBackButton: Boolean = type == 1) =
        updateActionBar(this, type, title, showBackButton)

/** Shows the title style with the given title. */
fun updateActionBar(activity: BaseActivity?, title: String?) = updateActionBar(activity, 1, title)

@JvmName("updateActionBarTitleOf")
fun BaseActivity.updateActionBar(title: String?) = updateActionBar(this, 1, title)

/** Changes the title text only, keeping the style. */
fun updateTitle(activity: BaseActivity, title: String) {
    getToolbarTitle(activity)?.text = title
}

@JvmName("updateTitleOf")
fun BaseActivity.updateTitle(title: String) = updateTitle(this, title)

fun getToolbarTitle(activity: BaseActivity): TextView? =
        activity.supportActionBar?.customView?.findViewById(R.id.action_bar_title_text)

fun getTitleFromCustomActionBar(activity: BaseActivity): String? = getToolbarTitle(activity)?.text?.toString()

fun searchInput(activity: BaseActivity?): EditText? = activity?.findViewById(R.id.view_search_input)

fun clearButton(activity: BaseActivity?): View? = activity?.findViewById(R.id.view_clear_button)

fun toggleBackButton(activity: BaseActivity?, show: Boolean) {
    activity?.supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(show)
        setHomeButtonEnabled(show)
    }
}

@JvmName("toggleBackButtonOf")
fun BaseActivity.toggleBackButton(show: Boolean) = toggleBackButton(this, show)

fun hideToolbar(activity: BaseActivity?) {
    activity?.supportActionBar?.hide()
}

@JvmName("hideToolbarOf")
fun BaseActivity.hideToolbar() = hideToolbar(this)

fun showToolbar(activity: BaseActivity?) {
    activity?.supportActionBar?.show()
}

@JvmName("showToolbarOf")
fun BaseActivity.showToolbar() = showToolbar(this)

fun isToolbarVisible(activity: BaseActivity?): Boolean = activity?.supportActionBar?.isShowing == true

private fun showOnlyMenuItems(activity: BaseActivity?, shown: List<MenuItems>) {
    activity ?: return
    activity.hiddenMenuItems = MenuItems.values().filter { it !in shown }
    activity.setMenuItemsVisibility()
    activity.invalidateOptionsMenu()
}

/** The cart only. */
fun showDefaultMenuItems(activity: BaseActivity?) = showOnlyMenuItems(activity, listOf(MenuItems.MY_CART))

@JvmName("showDefaultMenuItemsOf")
fun BaseActivity.showDefaultMenuItems() = showDefaultMenuItems(this)

fun hideAllMenuItems(activity: BaseActivity?) = showOnlyMenuItems(activity, emptyList())

@JvmName("hideAllMenuItemsOf")
fun BaseActivity.hideAllMenuItems() = hideAllMenuItems(this)

fun showAddMenuItem(activity: BaseActivity?) = showOnlyMenuItems(activity, listOf(MenuItems.ADD))

fun showCloseMenuItem(activity: BaseActivity?) = showOnlyMenuItems(activity, listOf(MenuItems.CLOSE))

/** Applies hiddenMenuItems to the options menu, if it exists yet. */
fun BaseActivity.setMenuItemsVisibility() {
    val menu = menu ?: return
    for (item in MenuItems.values()) {
        menu.findItem(item.value)?.isVisible = item !in hiddenMenuItems
    }
}

/** Shows the bag icon with the member's cart count. */
fun setMenuCartDrawable(activity: BaseActivity?) {
    activity?.refreshBagCountBadge()
}

@JvmName("setMenuCartDrawableOf")
fun BaseActivity.setMenuCartDrawable() = setMenuCartDrawable(this)

/** Turns the container's nested scrolling on or off; scrollToTop returns it to the top. */
fun setScroll(container: ViewGroup?, enabled: Boolean, scrollToTop: Boolean = false) {
    container ?: return
    container.isNestedScrollingEnabled = enabled
    if (scrollToTop) container.scrollTo(0, 0)
}
