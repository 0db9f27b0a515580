/*
 * Represents one expandable filter group in a FlexibleAdapter list and binds its header row in one
 * of three ways: a text title, a color swatch grid, or a brand search box. Its FilterOptionItem
 * children are collected through addSubItem and handed to the adapter as sub-items. For Brand
 * groups with at least BRAND_SIZE_TO_SHOW_SEARCH options, each edit in the search box goes through
 * a text watcher into filterSubItems, which removes or re-inserts children by case-insensitive
 * prefix match. The holder's boundGroup and the item's prevSearch are the state shared between the
 * watcher and the filtering, so the watcher always acts on the group currently bound.
 */
package com.dortavan.common.pages.filter.viewholders

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.lanvolix.ruelala.data.model.product.FilterType
import com.dortavan.common.R
import com.dortavan.common.analytics.trackBrandSearchFocus
import com.dortavan.common.lib.views.FlowLayout
import com.dortavan.common.pages.filter.FilterClickListener
import com.dortavan.common.pages.filter.FiltersColorAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IExpandable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class FilterGroupItem(private val filterGroup: String?,
                      private val filterType: FilterType,
                      private val filterListener: FilterClickListener,
                      private val displayFilterOptions: List<DisplayFilterOption>?) :
    AbstractItem<FilterGroupItem.FilterGroupViewHolder>(),
    IExpandable<FilterGroupItem.FilterGroupViewHolder, FilterOptionItem> {

    /**
     * Backs isExpanded/setExpanded, which the adapter reads and writes when it expands or
     * collapses the group.
     */
    private var expanded = false
    /**
     * Stays null until the first addSubItem, so the visible count and the brand-size check both
     * treat a group with no options as having 0.
     */
    private var subItems: MutableList<FilterOptionItem>? = null
    /**
     * Last text the brand watcher handled: a shorter new text counts as a backspace, an equal one
     * skips refiltering, and a non-empty one is restored into the field on rebind.
     */
    var prevSearch = ""

    init {
        isDraggable = false
        isSwipeable = false
        isSelectable = false
    }

    /**
     * Counts only children whose isHidden is false, and gives 0 when no children were added; the
     * no-brands view depends on this number.
     */
    fun getVisibleSubItemCount() = subItems?.filter { !it.isHidden }?.count() ?: 0

    override fun isExpanded() = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun getSubItems(): MutableList<FilterOptionItem>? {
        return subItems
    }

    override fun getExpansionLevel() = 1

    /**
     * Creates the list on first use and appends in call order, which is the order children are
     * re-inserted after a backspace or clear; duplicates are not checked.
     */
    fun addSubItem(subItem: FilterOptionItem) {
        if (subItems == null) {
            subItems = mutableListOf()
        }
        subItems?.add(subItem)
    }

    override fun getLayoutRes() = R.layout.view_filter_group_header

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        FilterGroupViewHolder(view, adapter)

    /**
     * A non-null filterGroup wins and shows the text title. With a null filterGroup, Color builds
     * a FiltersColorAdapter from displayFilterOptions, leaving it null if there are no options,
     * and Brand shows search only from 20 options up. For example, 19 brands only hides the color
     * and title views and leaves brandView as it was.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: FilterGroupViewHolder,
                                position: Int,
                                payloads: MutableList<Any>) {

        val context = holder.itemView.context
        if (filterGroup != null) {
            holder.filterHeader?.text = filterGroup
            holder.filterHeader?.visibility = View.VISIBLE
            holder.colorView?.visibility = View.GONE
            holder.brandView?.visibility = View.GONE
        } else {
            holder.filterHeader?.visibility = View.GONE
            if (filterType == FilterType.Color) {
                holder.colorView?.visibility = View.VISIBLE
                holder.brandView?.visibility = View.GONE

                val colorAdapter = displayFilterOptions?.let { FiltersColorAdapter(context, it, filterListener) }
                holder.colorFlow?.adapter = colorAdapter
            } else {
                // Special handling for Brands only, show search for 20 or more brands
                if (filterType == FilterType.Brand  && (subItems?.size
                        ?: 0) >= BRAND_SIZE_TO_SHOW_SEARCH) {
                    holder.brandView?.visibility = View.VISIBLE
                    holder.colorView?.visibility = View.GONE
                    initializeBrandsSearchInput(holder)
                    // Returning here keeps the plain-Brand branch below from running for groups
                    // that show search.
                    return
                }
                if (filterType == FilterType.Brand) {
                    holder.colorView?.visibility = View.GONE
                    holder.filterHeader?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sets boundGroup first so that a holder recycled from another group sends its existing
     * watcher's events to this group. When prevSearch is non-empty, setText also fires that
     * watcher if it is already attached.
     */
    private fun initializeBrandsSearchInput(holder: FilterGroupViewHolder) {
        holder.boundGroup = this
        if (TextUtils.isEmpty(prevSearch)) {
            filterListener.onFocusChanged()
        } else {
            holder.brandSearch?.setText(prevSearch)
            holder.setClearButtonVisibility(true)
        }

        // Holders are reused across binds, so this guard keeps watchers from piling up on one
        // EditText.
        if (!holder.hasTextChangedListener) {
            holder.brandSearch?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Reads the group when the event fires, not at attach time, because the holder
                    // may have been rebound since.
                    val group = holder.boundGroup ?: return
                    holder.setClearButtonVisibility(!(text != null && text.isEmpty()))
                    val isCleared = text != null && text.isEmpty()
                    // For example, prevSearch "nik" and new text "ni" gives 3 > 2, so the edit
                    // counts as a backspace.
                    val isBackspace = (group.prevSearch).length > (text?.length ?: 0)

                    group.filterSubItems(isCleared, isBackspace, text.toString().toLowerCase(), holder)
                    // Updated only after filtering, because filterSubItems compares the new filter
                    // against the previous value.
                    group.prevSearch = text.toString()
                }
            })
            holder.hasTextChangedListener = true
        }

        // Replaced on every bind; losing focus notifies the listener and gaining focus is tracked.
        holder.brandSearch?.setOnFocusChangeListener { _, logHasFocus ->
            if (!logHasFocus) {
                filterListener.onFocusChanged()
            } else {
                trackBrandSearchFocus()
            }
        }
    }

    /**
     * On clear or backspace it rebuilds the children from the full list. For example, going from
     * "ad" to "a" removes every child, then re-inserts those starting with "a" at indexes 0, 1,
     * and so on. Typing forward only removes the visible children that no longer match.
     */
    private fun filterSubItems(isCleared: Boolean,
                               isBackspace: Boolean,
                               filter: String,
                               holder: FilterGroupViewHolder) {

        val adapter = holder.getAdapter()

        if (isCleared || (isBackspace && subItems != null)) {
            // The insert index counts only re-added children, so they stay contiguous under the
            // header in their original order.
            subItems?.forEach { adapter.removeItem(adapter.getGlobalPositionOf(it)) }
            var indexIntoFilteredItemsArray = 0

            subItems?.forEach { item ->
                if (!isBackspace || item.filterOptionLeft.displayValue.toLowerCase().startsWith(filter)) {
                    adapter.addSubItem(adapter.getGlobalPositionOf(this), indexIntoFilteredItemsArray, item, false, null)
                    item.isHidden = false
                    indexIntoFilteredItemsArray++
                }
            }
        } else if (!isCleared && !TextUtils.isEmpty(filter) && prevSearch != filter) {
            subItems?.forEach { item ->
                if (!item.filterOptionLeft.displayValue.toLowerCase().startsWith(filter)) {
                    val index = adapter.getGlobalPositionOf(item)
                    adapter.removeItem(index)
                }
            }
        }

        // Shows the no-brands message when no child is left unhidden.
        holder.noBrands?.visibility = if (getVisibleSubItemCount() > 0) View.GONE else View.VISIBLE
    }

    override fun toString(): String {
        return "Filter Group[${super.toString()}//SubItems$subItems]"
    }

    /**
     * Views are looked up once per holder; calls use ?. because findViewById returns null for ids
     * missing from the inflated layout.
     */
    class FilterGroupViewHolder(view: View,
                                adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter) {

        var filterHeader: TextView? = null
        var colorFlow: FlowLayout? = null
        var colorView: View? = null
        var brandView: View? = null
        var brandSearch: EditText? = null
        var clearButton: View? = null
        var noBrands: View? = null
        var hasTextChangedListener = false
        /**
         * Points the holder's single text watcher at whichever group was bound last.
         */
        var boundGroup: FilterGroupItem? = null

        init {
            filterHeader = view.findViewById(R.id.header_title)
            colorFlow = view.findViewById(R.id.color_flow)
            colorView = view.findViewById(R.id.colors_list)
            brandView = view.findViewById(R.id.brand_search)
            brandSearch = view.findViewById(R.id.view_search_input)
            clearButton = view.findViewById(R.id.view_clear_button)
            noBrands = view.findViewById(R.id.no_brands)
            brandSearch?.isFocusable = true
            clearButton?.setOnClickListener {
                onClearButtonClick()
            }
        }

        /**
         * Clearing the text fires the watcher with empty text, which takes the cleared path and
         * restores all children. prevSearch is reset only if the item at this position is a
         * FilterGroupItem.
         */
        fun onClearButtonClick() {
            brandSearch?.text?.clear()
            setClearButtonVisibility(false)
            if (mAdapter.getItem(flexibleAdapterPosition) != null && mAdapter.getItem(
                    flexibleAdapterPosition) is FilterGroupItem) {
                val filterGroup = mAdapter.getItem(flexibleAdapterPosition) as FilterGroupItem
                filterGroup.prevSearch = ""
            }
        }

        fun setClearButtonVisibility(isVisible: Boolean) {
            clearButton!!.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun getAdapter(): FlexibleAdapter<IFlexible<*>> {
            return mAdapter
        }

        fun expand() {
            expandView(flexibleAdapterPosition)
        }

        fun collapse() {
            collapseView(flexibleAdapterPosition)
        }

        /**
         * Returning false stops a header tap from toggling the group, so expanding and collapsing
         * happen only through expand() and collapse().
         */
        override fun isViewExpandableOnClick(): Boolean {
            return false
        }
    }

    companion object {
        private const val BRAND_SIZE_TO_SHOW_SEARCH = 20
    }
}
