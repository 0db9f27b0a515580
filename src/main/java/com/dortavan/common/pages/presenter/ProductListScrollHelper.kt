package com.dortavan.common.pages.presenter

/** Layout facts the product list's scroll arithmetic shares with ProductListPageFragment. */
object ProductListScrollHelper {
    private const val NUM_COLUMNS_IN_PRODUCT_LIST = 2

    @JvmStatic
    fun getNumColumnsInProductList(): Int = NUM_COLUMNS_IN_PRODUCT_LIST
}
