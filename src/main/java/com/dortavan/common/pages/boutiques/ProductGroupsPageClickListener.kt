package com.dortavan.common.pages.boutiques

import com.lanvolix.ruelala.data.store.ChildEvent

/** A product group chosen in a boutique's product group list (or from a deep link). */
interface ProductGroupsPageClickListener {
    fun onProductGroupSelected(productGroup: ChildEvent, isDeepLink: Boolean)
}
