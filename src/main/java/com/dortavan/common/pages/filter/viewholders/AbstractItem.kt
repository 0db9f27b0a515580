package com.dortavan.common.pages.filter.viewholders

import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

/**
 * Base of the filter page's FlexibleAdapter rows. Each row object is distinct, so rows compare by
 * identity.
 */
abstract class AbstractItem<VH : RecyclerView.ViewHolder> : AbstractFlexibleItem<VH>() {

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}
