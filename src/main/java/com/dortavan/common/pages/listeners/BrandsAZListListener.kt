package com.dortavan.common.pages.listeners

import com.lanvolix.ruelala.data.model.search.Brand

/** Taps and drags in the brands A-Z list. */
interface BrandsAZListListener {
    fun onBrandSelected(brand: Brand)

    fun onBrandsListScrolled(isDragging: Boolean)
}
