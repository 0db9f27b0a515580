/*
 * Shows the similar products of a product detail page as image cells, one for each small product
 * in a fixed list. Each cell loads the mobile list image with a loader placeholder. A tap hands
 * the SmallProduct, unconverted, to the SimilarProductClickListener.
 */
package com.dortavan.common.pages.adapters.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.dortavan.common.R
import com.dortavan.common.databinding.AdapterViewSimilarProductListV1Binding
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.pages.listeners.SimilarProductClickListener

/** The similar products grid of a product detail page: one image per product, tap to open it. */
class SimilarProductsListAdapter(
    private val context: Context,
    private val similarProducts: List<SmallProduct>,
    private val listener: SimilarProductClickListener
) : RecyclerView.Adapter<SimilarProductsListAdapter.ViewHolder>() {

    override fun getItemCount(): Int = similarProducts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(AdapterViewSimilarProductListV1Binding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = similarProducts[position]
        holder.binding.similarProductListImageView.loadImage(
            product.imageUrls?.productListMobile?.convertToImageUrl(), R.drawable.loader_product_list)
        // Unlike the module grid, no position is passed here; the listener receives only the
        // product.
        holder.binding.root.setOnClickListener { listener.similarProductClicked(product) }
    }

    class ViewHolder(val binding: AdapterViewSimilarProductListV1Binding) : RecyclerView.ViewHolder(binding.root)
}
