/*
 * Lays out every address as an address row, followed by one final row for adding a new one, each
 * with its own holder type. Taps go back through the two callbacks given at construction.
 */
package com.dortavan.common.pages.adapters.address

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.address.Address

/**
 * The member's addresses, the selected one checked, followed by one "add new address" row.
 */
class AddressAdapter(
    private val addresses: List<Address>,
    private val selectedAddressId: String?,
    private val onAddressSelected: (Address) -> Unit,
    private val onAddNewAddress: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_ADDRESS = 0
        const val TYPE_ADD_NEW = 1
    }

    /**
     * The extra one is the add-new row, so an empty address list still shows one row.
     */
    override fun getItemCount(): Int = addresses.size + 1

    /**
     * With 2 addresses, positions 0 and 1 are address rows and position 2 is the add-new row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < addresses.size) TYPE_ADDRESS else TYPE_ADD_NEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ADDRESS) {
            AddressViewHolder.create(parent, onAddressSelected)
        } else {
            AddNewAddressViewHolder.create(parent, onAddNewAddress)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The address at this position and the selected id are passed so the holder can mark the
        // selected one.
        when (holder) {
            is AddressViewHolder -> holder.bind(addresses[position], selectedAddressId)
            is AddNewAddressViewHolder -> holder.bind()
        }
    }
}
