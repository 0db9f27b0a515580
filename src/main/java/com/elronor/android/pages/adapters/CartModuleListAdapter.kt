/*
 * Shows each cart item as an image in a RecyclerView and reports taps on any image to one optional
 * listener. Each view holder sizes its image to the fixed cart module dimensions and loads the
 * item's mobile checkout image when bound. Each tap calls productClicked(true) on the listener
 * given to setClickListener, or does nothing if none has been set.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.elronor.android.R
import com.lanvolix.ruelala.data.model.cart.CartItem
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.util.cartModuleImageHeight
import com.dortavan.common.util.cartModuleImageWidth

class CartModuleListAdapter(
        private val context: Context,
        private val data: List<CartItem>?
) : RecyclerView.Adapter<CartModuleListAdapter.CartItemViewHolder>() {
    /**
     * Null until setClickListener runs; the safe call in onClick drops any tap made before then.
     */
    internal var clickListener: CheckoutClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_view_cart_module_list, parent, false)
        return CartItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        // Assumes data is non-null here; getItemCount returns 0 for a null list, so no row is ever
        // bound in that case.
        holder.bind(data!![position])
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setClickListener(clickListener: CheckoutClickListener) {
        this.clickListener = clickListener
    }

    inner class CartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.cart_module_image_view)
            // The holder handles its own clicks and reads clickListener at click time, so a
            // listener set after binding still gets taps.
            imageView.setOnClickListener(this)
        }

        fun bind(item: CartItem) {
            // Prefixes the stored image path with "https:" to build the URL passed to loadImage.
            val imageURL = "https:" + item.images.checkoutMobile
            val width = cartModuleImageWidth
            val height = cartModuleImageHeight
            // Layout params are replaced on every bind, so recycled holders keep the same fixed
            // size; they are LinearLayout params, which suits a LinearLayout parent.
            imageView.layoutParams = LinearLayout.LayoutParams(width, height)
            imageView.loadImage(imageURL)
        }

        override fun onClick(v: View) {
            // Always passes true for fromProducts, and which item was tapped is not reported.
            clickListener?.productClicked(true)
        }
    }

    interface CheckoutClickListener {
        fun productClicked(fromProducts: Boolean)
    }
}
