/*
 * Shows size filter options under group headers by flattening each FilterGroup into a header row
 * followed by its option rows. Each model's displayType holds the row kind: 0 for headers, equal
 * to TYPE_HEADER, and 1 for options. getItemViewType passes that value straight to
 * onCreateViewHolder, which uses it to pick the layout. Option rows show their state through the
 * container's isSelected and report taps, with key and position, to the FilterOptionClickListener.
 * setDataSource rebuilds data but makes no notify call.
 */
package com.dortavan.common.pages.filter.v2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.product.FilterGroup
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.dortavan.common.R
import com.dortavan.common.pages.filter.v2.FilterOptionClickListener
import com.dortavan.common.pages.filter.v2.model.FilterDisplayModel
import java.util.Locale

class SizeOptionAdapter(
    val listener: FilterOptionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data = mutableListOf<FilterDisplayModel>()

    companion object {
        // These equal the displayType values that setDataSource writes, so the two must stay in
        // step.
        const val TYPE_HEADER = 0
        const val TYPE_OPTION = 1
    }

    inner class SizeHeaderViewHolder(val headerView: View) :
        RecyclerView.ViewHolder(headerView) {
        val groupTitleTextView: TextView? by lazy {
            headerView.findViewById<TextView>(R.id.group_title)
        }
    }

    inner class SizeOptionViewHolder(val optionView: View) :
        RecyclerView.ViewHolder(optionView) {
        val sizeOptionContainer: ConstraintLayout? by lazy {
            optionView.findViewById<ConstraintLayout>(R.id.size_option_container)
        }

        val optionValueTextView: TextView? by lazy {
            optionView.findViewById<TextView>(R.id.option_name)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) {
            val headerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_size_header, parent, false)
            SizeHeaderViewHolder(headerView)
        } else {
            val optionView = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_size_option, parent, false)
            SizeOptionViewHolder(optionView)
        }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = data[position]
        if (holder is SizeHeaderViewHolder) {
            // Headers bind only their title, upper-cased with Locale.ROOT so the result doesn't
            // vary with the device locale. For example, "Women" becomes "WOMEN".
            holder.groupTitleTextView?.text = model.displayName.uppercase(Locale.ROOT)
        } else if (holder is SizeOptionViewHolder) {
            holder.optionValueTextView?.text = model.displayName
            holder.sizeOptionContainer?.isSelected = model.isSelected
            // The click reports the key and the bind-time position without changing isSelected
            // here, so the row keeps its drawn state until data is rebuilt and rebound.
            holder.sizeOptionContainer?.setOnClickListener {
                listener.onOptionSelected(model.optionKey, position)
            }
        }
    }

    /** True for the group header rows (display type 0). */
    fun isHeader(position: Int): Boolean = data[position].displayType == 0

    /**
     * Returns the model's displayType unchanged, either 0 or 1 as written by setDataSource.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].displayType
    }

    /**
     * For example, two groups with three and two options yield seven rows: a header at 0, options
     * at 1 to 3, a header at 4 and options at 5 to 6.
     */
    fun setDataSource(
        groupData: List<FilterGroup>,
        selectedOptions: List<FilterOption>
    ) {
        data.clear()
        for (filterGroup in groupData) {
            // Each header row gets the group name, an empty key and display type 0. It has no
            // click handler when bound.
            data.add(
                FilterDisplayModel(
                    filterGroup.groupName,
                    "",
                    0
                )
            )
            for (option in filterGroup.options) {
                FilterDisplayModel(
                    option.displayValue,
                    option.optionKey,
                    1
                ).apply {
                    // This uses the same rule as the multi-select list: an option is selected when
                    // any selected value equals its optionKey.
                    for (selectedOption in selectedOptions) {
                        if (selectedOption.value == option.optionKey) {
                            this.isSelected = true
                        }
                    }
                    data.add(this)
                }
            }
        }
    }
}
