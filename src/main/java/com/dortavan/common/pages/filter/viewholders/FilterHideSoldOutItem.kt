/*
 * Shows one switch row for hiding sold-out items. The item holds the current flag and the holder
 * forwards user toggles to FilterClickListener.onHideSoldOutClicked. Binding mutes the listener
 * while it sets the switch, so only real user toggles reach the callback. The switch does not
 * write back to isHideSoldOut, so a rebind shows whatever value the item holds.
 */
package com.dortavan.common.pages.filter.viewholders

import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.dortavan.common.R
import com.dortavan.common.pages.filter.FilterClickListener

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class FilterHideSoldOutItem(var isHideSoldOut: Boolean,
                            private val filterClickListener: FilterClickListener) :
    AbstractItem<FilterHideSoldOutItem.FilterHideSoldOutViewHolder>() {

    init {
        isDraggable = false
        isSwipeable = false
        isSelectable = false
    }

    override fun getLayoutRes(): Int = R.layout.view_filter_hide_sold_out

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): FilterHideSoldOutViewHolder =
        FilterHideSoldOutViewHolder(view, adapter, filterClickListener)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: FilterHideSoldOutViewHolder,
                                position: Int,
                                payloads: MutableList<Any>) {

        // Without detaching the listener first, setting isChecked on a recycled holder would
        // report the bound value as if the user had toggled it.
        holder.hideSoldOutSwitch?.setOnCheckedChangeListener(null)
        holder.hideSoldOutSwitch?.isChecked = isHideSoldOut
        holder.hideSoldOutSwitch?.setOnCheckedChangeListener(holder.listener)
    }

    class FilterHideSoldOutViewHolder(view: View,
                                      adapter: FlexibleAdapter<*>,
                                      filterClickListener: FilterClickListener
    ) : FlexibleViewHolder(view, adapter, true) {

        var hideSoldOutSwitch: SwitchCompat? = null
        /**
         * Kept as a field so bindViewHolder can reattach the same lambda after muting it.
         */
        var listener: ((CompoundButton, Boolean) -> Unit)

        init {
            hideSoldOutSwitch = view.findViewById(R.id.filter_hide_sold_out_switch)
            listener = { _, isChecked ->
                filterClickListener.onHideSoldOutClicked(isChecked)
            }
            hideSoldOutSwitch?.setOnCheckedChangeListener(listener)
        }
    }
}
