/*
 * Shows upsell products in a RecyclerView: setProducts replaces the list and rebinds every row,
 * onBindViewHolder hands each product to its ViewHolder, and a tap on a row reports that product
 * to the optional listener. Because the ViewHolder is an inner class, it reads the adapter's
 * current list and listener at click time, so listener may be set or changed after rows exist.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.model.product.UpsellProduct
import com.dortavan.common.R
import com.dortavan.common.lib.image.loadImage

class CartUpsellAdapter(val context: Context, var viewHolderLayoutId: Int) : RecyclerView.Adapter<CartUpsellAdapter.ViewHolder>() {
    var listener: CartUpsellClickListener? = null
    private var products: List<UpsellProduct> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Inflates the layout chosen by viewHolderLayoutId without attaching it, since
        // RecyclerView adds the row itself; the layout must contain the cart_upsell_adapter ids
        // that bind looks up, or those fields stay null and are skipped.
        val view = inflater.inflate(viewHolderLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.bind(product)
    }

    interface CartUpsellClickListener {
        fun onProductClicked(upsellProduct: UpsellProduct, pos: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var view = view
        private var productImage: ImageView? = null
        private var productBrand: TextView? = null
        private var productListPrice: TextView? = null
        private var productMsrp: TextView? = null
        private var mUpsellProduct: UpsellProduct? = null

        init {
            view.setOnClickListener(this)
        }

        fun bind(upsellProduct: UpsellProduct) {
            mUpsellProduct = upsellProduct
            productImage = view.findViewById(R.id.cart_upsell_adapter_product_image)
            productBrand = view.findViewById(R.id.cart_upsell_adapter_product_brand)
            productMsrp = view.findViewById(R.id.cart_upsell_adapter_product_msrp)
            productListPrice = view.findViewById(R.id.cart_upsell_adapter_product_list_price)

            val imageUrls = upsellProduct.imageUrls
            if (imageUrls != null && productImage != null) {
                val url = imageUrls.productListMobileHighRes.convertToImageUrl()
                productImage?.loadImage(url)
            } else {
                productImage?.loadImage(null)
            }

            productBrand?.text = upsellProduct.brand
            productListPrice?.text = upsellProduct.listPrice?.convertedString()
            val msrpRange = upsellProduct.msrp
            productMsrp?.apply {
                text = msrpRange?.convertedString()
                // Assigning the flag rather than or-ing it in replaces every other paint flag on
                // this view with strike-through alone.
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        override fun onClick(v: View) {
            // The reported position is 1-based and found by equality in the current list: the
            // third product reports 3, and a product no longer in the list after setProducts
            // reports 0, since indexOf gives -1.
            mUpsellProduct?.let { product ->
                listener?.onProductClicked(product, products.indexOf(product) + 1)
            }
        }
    }

    fun setProducts(products: List<UpsellProduct>) {
        this.products = products
        notifyDataSetChanged()
    }
}
