/*
 * Feeds a RecyclerView with a fixed-order block of header rows followed by one row per boutique.
 * The header list is rebuilt from the two flags on every call, so boutique positions shift by its
 * size, which is one to three. Every conversion between positions and boutique indexes goes
 * through headerTypes. The update methods change state and then send the narrowest notification
 * that keeps positions correct. When the number of rows changes, they fall back to a full refresh.
 */
package com.dortavan.common.pages.boutiques

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.loyalty.BoutiqueDiscoverabilityBanner
import com.dortavan.common.util.getResourceString

/**
 * Rows of one site section's boutiques page: the credit/shipping banner, the loyalty banner when
 * asked for, the guaranteed-delivery banner while it is on, then one card per boutique.
 */
class BoutiqueMainAdapter(
    private val member: Member,
    private val placeholderImage: Int,
    private var shippingType: ShippingType,
    private val showDiscoverabilityBanner: Boolean,
    private val listener: BoutiqueMainListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_SHIPPING_BANNER = 0
        const val TYPE_DISCOVERABILITY_BANNER = 1
        const val TYPE_GUARANTEED_DELIVERY_BANNER = 2
        const val TYPE_BOUTIQUE = 3
    }

    private val boutiques = ArrayList<TopLevelEvent>()
    private var showGuaranteedDeliveryBanner = false

    /**
     * The order is fixed: shipping banner first, then discoverability, then guaranteed delivery.
     * With both flags on, the list is [0, 1, 2] and the first boutique sits at position 3.
     */
    private fun headerTypes(): List<Int> = listOfNotNull(
        TYPE_SHIPPING_BANNER,
        if (showDiscoverabilityBanner) TYPE_DISCOVERABILITY_BANNER else null,
        if (showGuaranteedDeliveryBanner) TYPE_GUARANTEED_DELIVERY_BANNER else null
    )

    /** Replaces the boutiques; refreshAll also redraws the banners. */
    fun updateData(events: List<TopLevelEvent>, refreshAll: Boolean) {
        // The sizes must be compared before the clear, because afterwards the boutiques list
        // always matches the new events.
        val sizeChanged = events.size != boutiques.size
        boutiques.clear()
        boutiques.addAll(events)
        if (refreshAll || sizeChanged) {
            notifyDataSetChanged()
        } else {
            // When the size is unchanged, only the boutique rows are redrawn. For example, with 2
            // headers and 10 boutiques, positions 2 to 11 are redrawn and the banners are left
            // alone. itemCount minus headers equals the boutique count.
            val headers = headerTypes().size
            notifyItemRangeChanged(headers, itemCount - headers)
        }
    }

    fun updateCreditShippingBanner(type: ShippingType) {
        shippingType = type
        // Position 0 is always the shipping banner, whatever the other flags are.
        notifyItemChanged(0)
    }

    fun updateGuaranteedDeliveryBanner(show: Boolean) {
        if (show != showGuaranteedDeliveryBanner) {
            showGuaranteedDeliveryBanner = show
            // A full refresh is needed because toggling this header adds or removes a row, which
            // shifts every boutique position.
            notifyDataSetChanged()
        }
    }

    /** Redraws the card of the boutique whose products just arrived. */
    fun updateCarouselProductsList(event: TopLevelEvent) {
        // Boutiques are matched by id. An event that is no longer in the list is ignored.
        val index = boutiques.indexOfFirst { it.id == event.id }
        if (index >= 0) notifyItemChanged(headerTypes().size + index)
    }

    override fun getItemCount(): Int = headerTypes().size + boutiques.size

    override fun getItemViewType(position: Int): Int {
        val headers = headerTypes()
        // Every position past the headers is a boutique.
        return if (position < headers.size) headers[position] else TYPE_BOUTIQUE
    }

    /**
     * The shipping and guaranteed-delivery banners share BannerViewHolder and the same layout.
     * onBindViewHolder tells them apart by view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_BOUTIQUE -> SquareDoorViewHolder.create(parent)
            TYPE_DISCOVERABILITY_BANNER -> BoutiqueDiscoverabilityBanner.create(parent)
            else -> BannerViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_boutique_banner, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SquareDoorViewHolder -> {
                // index is the boutique's place in the boutiques list, not its adapter position,
                // and it is passed along inside the pair.
                val index = position - headerTypes().size
                holder.bind(Pair(boutiques[index], index), placeholderImage, listener)
            }
            is BoutiqueDiscoverabilityBanner -> holder.bind(member, listener)
            is BannerViewHolder -> if (getItemViewType(position) == TYPE_SHIPPING_BANNER) {
                holder.bindShipping(shippingType, listener)
            } else {
                holder.bindGuaranteedDelivery()
            }
        }
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text: TextView = itemView.findViewById(R.id.boutique_banner_text)

        fun bindShipping(type: ShippingType, listener: BoutiqueMainListener) {
            val campaign = type.campaign
            // A campaign's own message replaces the default free-shipping line and makes the
            // banner open the campaign's page.
            text.text = campaign?.message()?.takeIf { it.isNotEmpty() }
                ?: getResourceString(R.string.boutique_banner_default)
            // Recycled holders keep their old listeners, so the no-campaign case clears the
            // listener explicitly.
            if (campaign != null) {
                itemView.setOnClickListener { listener.onCreditShippingBannerClicked() }
            } else {
                itemView.setOnClickListener(null)
            }
        }

        fun bindGuaranteedDelivery() {
            text.text = getResourceString(R.string.boutique_banner_guaranteed_delivery)
            itemView.setOnClickListener(null)
        }
    }
}
