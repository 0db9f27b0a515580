/*
 * Lists the applied filter options, one row per FilterOption, each showing its displayValue.
 * Tapping a row's container reports the option's key and position to SelectedClickListener.
 * setSelected swaps in a copy of the given list but makes no notify call, so the RecyclerView only
 * shows the new rows once something else refreshes it.
 */
package com.dortavan.common.pages.filter.v2.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.dortavan.common.R

class SelectedFiltersAdapter(
    val listener: SelectedClickListener
) : RecyclerView.Adapter<SelectedFiltersAdapter.SelectedFilterViewHolder>() {
    var data = mutableListOf<FilterOption>()

    /**
     * data becomes a fresh copy, so later changes to the caller's list don't appear here. clear()
     * only empties the previous copy.
     */
    fun setSelected(selected: List<FilterOption>) {
        data.clear()
        data = selected.toMutableList()
    }


    inner class SelectedFilterViewHolder(val selectedView: View) :
        RecyclerView.ViewHolder(selectedView) {
        val selectedOptionContainer: ConstraintLayout? by lazy {
            selectedView.findViewById<ConstraintLayout>(R.id.selected_option_container)
        }

        val selectedOptionName: TextView? by lazy {
            selectedView.findViewById<TextView>(R.id.selected_option_name)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectedFilterViewHolder {
        val selectedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_selected_option_item, parent, false)
        return SelectedFilterViewHolder(selectedView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SelectedFilterViewHolder, position: Int) {
        val selectedOption = data[position]
        holder.selectedOptionName?.text = selectedOption.displayValue
        // The position is captured at bind time, so it stays as bound until this row is bound
        // again.
        holder.selectedOptionContainer?.setOnClickListener {
            listener.onSelectedOptionClicked(selectedOption.optionKey, position)
        }
    }

    interface SelectedClickListener {
        fun onSelectedOptionClicked(optionKey: String, position: Int)
    }
}
