/*
 * Pairs each bottom navigation tab with its label, its menu item id and its analytics tab name.
 */
package com.elronor.android.activity.extensions

import com.elronor.android.R

enum class DrawerItem(val displayName: String, val itemId: Int, val firebaseTabName: String) {
    BOUTIQUES("Shop", R.id.bottom_navigation_boutiques, "boutiques"),
    SEARCH("Search", R.id.bottom_navigation_search, "search"),
    ACCOUNT("Account", R.id.bottom_navigation_account, "account"),
    BRANDS("Brands", R.id.bottom_navigation_brands, "brands")
}
