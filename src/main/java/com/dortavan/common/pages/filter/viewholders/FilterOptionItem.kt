/*
 * Turns one or two filter options into a single FlexibleAdapter row, shown either as two cells
 * side by side or as one full-width choice. The holder looks up the row's child views once.
 * bindViewHolder then sets text, selection marks and click listeners from the current options and
 * the isSingleItem flag. Taps on either cell go through handleItemClicked, which maps the tapped
 * view back to its option and reports the option's key and category to the FilterClickListener.
 */
package com.dortavan.common.pages.filter.viewholders

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.dortavan.common.R
import com.dortavan.common.pages.filter.FilterClickListener
import com.dortavan.common.widget.IconTextView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * Holds a required left option and an optional right one; when isSingleItem is true only the left
 * option is shown.
 */
class FilterOptionItem(
    internal var filterOptionLeft: DisplayFilterOption,
    internal var filterOptionRight: DisplayFilterOption?,
    private val filterClickListener: FilterClickListener,
    internal var isSingleItem: Boolean
) : AbstractItem<FilterOptionItem.FilterOptionViewHolder>(), ISectionable<FilterOptionItem.FilterOptionViewHolder, IHeader<*>> {

    /**
     * Section header given by the adapter through setHeader; it stays null until then.
     */
    internal var header: IHeader<*>? = null

    /**
     * Rows cannot be dragged or selected through the adapter; whether an option is shown as chosen
     * comes only from DisplayFilterOption.isSelected.
     */
    init {
        setDraggable(false)
        setSelectable(false)
    }

    override fun getHeader(): IHeader<*>? {
        return header
    }

    override fun setHeader(header: IHeader<*>) {
        this.header = header
    }

    fun getFilterOptionLeft(): FilterOption {
        return filterOptionLeft.filterOption
    }

    override fun getLayoutRes(): Int {
        return R.layout.view_filter_option_item
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): FilterOptionViewHolder {
        return FilterOptionViewHolder(view, adapter)
    }

    /**
     * Each branch sets every view it relies on, because a recycled holder keeps the visibility,
     * gravity and listeners of the row it showed before.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: FilterOptionViewHolder,
        position: Int, payloads: List<Any>
    ) {
        holder.textViewLeft?.text = filterOptionLeft.filterOption.displayValue
        holder.filterItemLeft?.setOnClickListener { handleItemClicked(it) }

        if (!isSingleItem) {
            holder.checkLeft?.visibility = if (filterOptionLeft.isSelected) View.VISIBLE else View.INVISIBLE
            holder.checkCircle?.visibility = View.INVISIBLE
            holder.textViewLeft?.gravity = Gravity.CENTER
            holder.grayBox?.visibility = View.VISIBLE

            // With no right option the cell is INVISIBLE rather than GONE, so it keeps its space
            // in the row, and its listener is cleared so the recycled cell stops firing clicks.
            if (filterOptionRight == null) {
                holder.filterItemRight?.visibility = View.INVISIBLE
                holder.filterItemRight?.setOnClickListener(null)
            } else {
                holder.filterItemRight?.visibility = View.VISIBLE
                holder.textViewRight?.text = filterOptionRight!!.filterOption.displayValue
                holder.checkRight?.visibility = if (filterOptionRight!!.isSelected) View.VISIBLE else View.INVISIBLE
                holder.filterItemRight?.setOnClickListener { handleItemClicked(it) }
            }
        } else {
            // Single-column mode marks selection with the circle instead of the check, removes the
            // right cell with GONE so it takes no space, hides the gray box and left-aligns the
            // text.
            holder.checkLeft?.visibility = View.INVISIBLE
            holder.checkCircle?.visibility = if (filterOptionLeft.isSelected) View.VISIBLE else View.INVISIBLE
            holder.filterItemRight?.visibility = View.GONE
            holder.filterItemRight?.setOnClickListener(null)
            holder.textViewLeft?.gravity = Gravity.START
            holder.grayBox?.visibility = View.GONE
        }
    }

    /**
     * Picks the option by the tapped view's id: filter_item_1 means the left option and any other
     * id means the right one. For example, a tap on filter_item_2 in a row whose filterOptionRight
     * is null resolves to null and sends nothing to the listener.
     */
    private fun handleItemClicked(view: View) {

        val filterOption = if (view.id == R.id.filter_item_1) filterOptionLeft else filterOptionRight

        if (filterOption != null) {
            filterClickListener.onFilterOptionClicked(
                filterOption.filterOption.optionKey,
                filterOption.filterOption.category
            )
        }
    }

    override fun toString(): String {
        return "FilterOption[" + super.toString() + "]"
    }

    class FilterOptionViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        var filterItemLeft: View? = null
        var checkLeft: View? = null
        var textViewLeft: TextView? = null
        var grayBox: View? = null
        var checkCircle: IconTextView? = null
        var filterItemRight: View? = null
        var checkRight: View? = null
        var textViewRight: TextView? = null

        /**
         * Any id missing from the inflated layout leaves its field null, and the safe calls in
         * bindViewHolder then skip that view.
         */
        init {

            textViewLeft = view.findViewById(R.id.filter_item_text_view_1)
            filterItemRight = view.findViewById(R.id.filter_item_2)
            checkRight = view.findViewById(R.id.filter_item_check_2)
            textViewRight = view.findViewById(R.id.filter_item_text_view_2)
            filterItemLeft = view.findViewById(R.id.filter_item_1)
            checkLeft = view.findViewById(R.id.filter_item_check_1)
            grayBox = view.findViewById(R.id.gray_box_1)
            checkCircle = view.findViewById(R.id.filter_item_check_circle)
        }
    }

}
