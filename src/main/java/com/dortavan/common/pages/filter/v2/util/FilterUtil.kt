package com.dortavan.common.pages.filter.v2.util

import com.lanvolix.ruelala.data.model.product.FilterOption

/** A price filter is worth offering only when its options name more than one range. */
fun hasMultiplePriceRanges(filterOptions: List<FilterOption>?): Boolean =
    (filterOptions?.map { it.optionKey }?.distinct()?.size ?: 0) > 1
