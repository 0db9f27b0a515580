/*
 * Finds the order detail fee whose code is "seel_bar".
 */
package com.dortavan.common.util

import com.lanvolix.ruelala.data.model.order.OrderDetail
import com.lanvolix.ruelala.data.model.order.OrderFee

/**
 * Null when fees is null or none match; the first match wins.
 */
val OrderDetail.buyAsReturnableFee: OrderFee?
    get() = fees?.firstOrNull { it.code == "seel_bar" }
