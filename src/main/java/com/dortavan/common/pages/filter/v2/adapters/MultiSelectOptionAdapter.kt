/*
 * Shows one filter category's options as a checkable list, with a colour swatch beside each row
 * when the category is a colour filter. setDataSource must run first. It rebuilds data from the
 * category's options, marks the options whose key appears among the selected options, records
 * isColor and refreshes the RecyclerView. onBindViewHolder then reads each model and forwards
 * checkbox changes to the FilterOptionClickListener with the option key and the bound position.
 * Each row holds two checkboxes, and updateEnabled shows exactly one of them depending on the
 * model's enabled state.
 */
package com.dortavan.common.pages.filter.v2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.lanvolix.ruelala.data.model.product.FilterType
import com.dortavan.common.R
import com.dortavan.common.model.getSwatchResourceId
import com.dortavan.common.pages.filter.v2.FilterOptionClickListener
import com.dortavan.common.pages.filter.v2.model.FilterDisplayModel
import com.dortavan.common.util.getResourceColor

class MultiSelectOptionAdapter(
    val listener: FilterOptionClickListener
) :
    RecyclerView.Adapter<MultiSelectOptionAdapter.MultiSelectViewHolder>() {
    var data = mutableListOf<FilterDisplayModel>()
    /**
     * Set by setDataSource from the category's filter type and read on every bind, so it applies
     * to all rows of the current category at once.
     */
    private var isColor: Boolean = false

    inner class MultiSelectViewHolder(val optionView: View) :
        RecyclerView.ViewHolder(optionView) {
        val imageSwatch: ImageView? by lazy {
            optionView.findViewById<ImageView>(R.id.imageSwatch)
        }

        val optionTitle: TextView? by lazy {
            optionView.findViewById<TextView>(R.id.tvFilterTitle)
        }

        val optionCheckBox: CheckBox? by lazy {
            optionView.findViewById<CheckBox>(R.id.cbFilterOption)
        }

        val disabledCheckBox: CheckBox? by lazy {
            optionView.findViewById<CheckBox>(R.id.cbDisabledFilterOption)
        }

        /**
         * Disabled rows get grey text and swap the live checkbox for the second one. Only
         * optionCheckBox gets a change listener in onBindViewHolder, so a disabled row has no
         * visible box that reports changes.
         */
        fun updateEnabled(enabled: Boolean) {
            if (enabled) {
                optionTitle?.setTextColor(getResourceColor(R.color.black))
                optionCheckBox?.visibility = View.VISIBLE
                disabledCheckBox?.visibility = View.GONE
            } else {
                optionTitle?.setTextColor(getResourceColor(R.color.grey_500))
                optionCheckBox?.visibility = View.GONE
                disabledCheckBox?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MultiSelectViewHolder {
        val optionView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_view_multi_select_option, parent, false)
        return MultiSelectViewHolder(optionView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MultiSelectViewHolder, position: Int) {
        val model = data[position]
        if (isColor) {
            holder.imageSwatch?.visibility = View.VISIBLE
            model.colorResourceId?.let {
                holder.imageSwatch?.setImageResource(it)
            }
        } else {
            holder.imageSwatch?.visibility = View.GONE
        }
        // Detaching the listener first stops the isChecked assignment below from firing the
        // callback a recycled holder kept from its previous row.
        holder.optionCheckBox?.setOnCheckedChangeListener(null)
        holder.optionTitle?.text = model.displayName
        holder.optionCheckBox?.isChecked = model.isSelected
        // The callback ignores the new checked state and passes only the key and the position
        // captured at bind time, so checking and unchecking produce the same call.
        holder.optionCheckBox?.setOnCheckedChangeListener { _, _ ->
            listener.onOptionSelected(model.optionKey, position)
        }
        holder.updateEnabled(model.isEnabled)
    }

    fun setDataSource(category: FilterCategory, selectedOptions: List<FilterOption>) {
        data.clear()
        // For example, a category of type Color sets isColor to true, and each of its options also
        // gets a swatch resource looked up from its display value.
        isColor = category.filterType == FilterType.Color

        for (option in category.filterOptions) {
            FilterDisplayModel(
                option.displayValue,
                option.optionKey,
                1
            ).apply {
                // Hands the option's count to the model before the row is added; onBindViewHolder
                // later reads the model's isEnabled.
                this.updateEnabledState(option.count)
                if (isColor) {
                    this.colorResourceId = getSwatchResourceId(option.displayValue)
                }
                // An option is selected when any selected option's value equals its optionKey. A
                // repeated match only sets the flag again, and an empty selection list leaves
                // every row unselected.
                for (selectedOption in selectedOptions) {
                    if (selectedOption.value == option.optionKey) {
                        this.isSelected = true
                    }
                }
                data.add(this)
            }
        }
        // A full refresh, since the list is rebuilt from scratch.
        notifyDataSetChanged()
    }
}
