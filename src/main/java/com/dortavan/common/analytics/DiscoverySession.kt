package com.dortavan.common.analytics

import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.model.analytics.ListStateInfo
import java.util.UUID

/**
 * One discovery path of a member (a search, a boutique, a brand...), reported with product
 * views, cart adds and result events. Gson serialises it into the events' custom_extra.
 */
class DiscoverySession(@Transient @JvmField val discoveryTypeType: DiscoveryType) {
    @JvmField val discoveryType: String = discoveryTypeType.typeValue
    @JvmField val discoverySessionId: String = UUID.randomUUID().toString()
    @JvmField var listStateId: String? = null
    @JvmField var searchQuery: String? = null
    @JvmField var boutiqueId: String? = null
    @JvmField var brandName: String? = null
    @JvmField var productPosition: Int? = null
    @JvmField var productGroupId: String? = null
    @JvmField var plpInfo: ListStateInfo? = null

    /** The page of the product list being shown, once a list state is known. */
    val pageNum: Int? get() = plpInfo?.pageNum

    fun setPLPInfo(listState: ListStateInfo, productGroupId: String?) {
        this.productGroupId = productGroupId
        updateListState(listState)
    }

    fun updateListState(listState: ListStateInfo?) {
        plpInfo = listState
        listStateId = listState?.listStateId
    }
}
