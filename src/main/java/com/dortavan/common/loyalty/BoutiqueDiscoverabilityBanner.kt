/*
 * RecyclerView row that shows a member's loyalty banner. The create factory inflates the row
 * layout and wraps it in a holder whose view binding is looked up once. bind then copies the
 * member's banner name, credit, type and shipping texts into that binding, and chooses between
 * showing the type line or a spacer.
 */
package com.dortavan.common.loyalty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.member.Member
import com.dortavan.common.R
import com.dortavan.common.databinding.AdapterViewLoyaltyBannerBinding
import com.dortavan.common.pages.boutiques.BoutiqueMainListener

class BoutiqueDiscoverabilityBanner(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = AdapterViewLoyaltyBannerBinding.bind(itemView)
    private var listener: BoutiqueMainListener? = null

    companion object {
        fun create(parent: ViewGroup): BoutiqueDiscoverabilityBanner {
            // attachToRoot is false because RecyclerView adds the row view itself; the parent is
            // passed only so the layout params resolve against it.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_view_loyalty_banner, parent, false)
            return BoutiqueDiscoverabilityBanner(view)
        }
    }

    fun bind(member: Member, listener: BoutiqueMainListener) {
        this.listener = listener

        binding.loyaltyBannerName.text = member.getLoyaltyBannerName()
        binding.loyaltyBannerCreditAmount.text = member.getLoyaltyBannerCredit()
        // An empty type text hides that line and shows the spacer instead. Both branches set both
        // visibilities because a recycled holder keeps whatever state its previous member left
        // behind.
        if (member.getLoyaltyBannerTypeText().isEmpty()) {
            binding.loyaltyBannerTypeText.visibility = View.GONE
            binding.spacer.visibility = View.VISIBLE
        } else {
            binding.loyaltyBannerTypeText.text = member.getLoyaltyBannerTypeText()
            binding.loyaltyBannerTypeText.visibility = View.VISIBLE
            binding.spacer.visibility = View.GONE
        }
        binding.loyaltyBannerShippingText.text = member.getLoyaltyBannerShippingText()
    }
}
