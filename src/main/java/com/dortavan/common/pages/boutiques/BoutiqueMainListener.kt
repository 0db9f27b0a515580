/*
 * Callbacks the boutiques rows send to their host, including requests back to it.
 * fetchCarouselProductsList asks for a boutique's carousel products, and isScrollingDown reports
 * the scroll direction.
 */
package com.dortavan.common.pages.boutiques

import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.store.TopLevelEvent

/** Taps and requests coming from the rows of the boutiques list (BoutiqueMainAdapter). */
interface BoutiqueMainListener {
    fun onBoutiqueItemClicked(event: TopLevelEvent, position: Int)

    /**
     * boutiqueData has the same shape as the pair BoutiqueMainAdapter binds: the boutique and its
     * index among the boutiques, with banner rows not counted.
     */
    fun onCarouselProductItemClicked(product: RGGProduct, productPosition: Int, boutiqueData: Pair<TopLevelEvent, Int>)

    fun onShopAllClicked(event: TopLevelEvent, position: Int, source: String)

    fun fetchCarouselProductsList(event: TopLevelEvent)

    fun onCreditShippingBannerClicked()

    fun onChildDoorClicked(childDoorInfo: ChildEvent, position: Int)

    fun isScrollingDown(): Boolean
}
