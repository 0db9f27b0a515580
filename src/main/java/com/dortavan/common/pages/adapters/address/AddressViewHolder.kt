/*
 * Renders one selectable address row: its text, a toggle checked when its id equals the selected
 * id, and a preferred label shown only for preferred addresses. The holder keeps the last bound
 * address, so the single click listener set at construction reports whichever address the row
 * currently shows.
 */
package com.dortavan.common.pages.adapters.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.address.Address
import com.dortavan.common.R
import com.dortavan.common.databinding.AdapterViewAddressSelectBinding

class AddressViewHolder(
    val binding: AdapterViewAddressSelectBinding,
    private val onAddressSelected: (Address) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * bind must run before the row can be clicked, because the click listener reads this lateinit
     * field and it throws if never set.
     */
    private lateinit var address: Address

    init {
        itemView.setOnClickListener { onAddressSelected.invoke(address) }
    }

    fun bind(address: Address, selectedAddressId: String?) = with(binding) {
        this@AddressViewHolder.address = address
        addressListRowText.text = address.toString()
        addressListRowToggle.isChecked = selectedAddressId == address.addressId
        if (address.preferred) {
            addressListRowPreferredText.visibility = View.VISIBLE
            addressListRowPreferredText.setText(R.string.address_preferred)
        } else {
            // The else branch is needed because holders are reused; GONE also removes the label's
            // space from the layout.
            addressListRowPreferredText.visibility = View.GONE
        }
    }

    companion object {

        fun create(parent: ViewGroup, onAddressSelected: (Address) -> Unit): AddressViewHolder {
            val binding = AdapterViewAddressSelectBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AddressViewHolder(binding, onAddressSelected)
        }
    }
}
