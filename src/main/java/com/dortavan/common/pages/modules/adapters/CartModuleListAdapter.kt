/*
 * Shows cart item images in a RecyclerView, sizes each one to fixed cart-module dimensions, and
 * loads it from the item's checkoutMobile image URL. Any image tap is reported through
 * CartModuleClickListener. Taps carry no item identity, because every holder calls
 * itemTapped(true).
 */
package com.dortavan.common.pages.modules.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.model.cart.CartItem
import com.dortavan.common.R
import com.dortavan.common.databinding.AdapterViewSimpleProductImageBinding
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.util.cartModuleImageHeight
import com.dortavan.common.util.cartModuleImageWidth

class CartModuleListAdapter(
    val data: List<CartItem>,
    val listener: CartModuleClickListener
) : RecyclerView.Adapter<CartModuleListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_view_simple_product_image,
            parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes data directly; getItemCount reports data.size, so position stays within the
        // list.
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * The binding is made once per holder, and the click listener set in init stays in place
         * as the holder is reused for other positions.
         */
        private val binding = AdapterViewSimpleProductImageBinding.bind(view)

        init {
            binding.productImageView.setOnClickListener(this)
        }

        fun bind(item: CartItem) {
            // New layout params are set on every bind, replacing those from the inflated layout,
            // so each image gets the same width and height.
            binding.productImageView.layoutParams = ConstraintLayout.LayoutParams(
                cartModuleImageWidth,
                cartModuleImageHeight)

            binding.productImageView.loadImage(item.images.checkoutMobile.convertToImageUrl())
        }

        override fun onClick(v: View?) {
            // Sends true whichever image was tapped; the holder's position is not used.
            listener.itemTapped(true)
        }
    }

    interface CartModuleClickListener {
        fun itemTapped(fromProducts: Boolean)
    }
}
