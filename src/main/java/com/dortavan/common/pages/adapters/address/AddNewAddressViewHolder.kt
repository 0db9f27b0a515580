/*
 * Builds the list row that shows a fixed add-new-address label and runs a caller-supplied action
 * when it is tapped.
 */
package com.dortavan.common.pages.adapters.address

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R
import com.dortavan.common.databinding.AdapterViewAddNewItemBinding

class AddNewAddressViewHolder(
    val binding: AdapterViewAddNewItemBinding,
    private val onClick: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The listener is set once per holder at construction, so reused holders never stack
        // listeners and bind only has to refresh the label.
        itemView.setOnClickListener { onClick.invoke() }
    }

    fun bind() = with(binding) {
        label.setText(R.string.label_add_new_address)
    }

    companion object {

        fun create(parent: ViewGroup, onClick: () -> Unit): AddNewAddressViewHolder {
            val binding = AdapterViewAddNewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AddNewAddressViewHolder(binding, onClick)
        }
    }
}
