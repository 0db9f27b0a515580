/*
 * Fills a product grid from a fixed list of small products. Each cell loads the product's mobile
 * list image, with a loader placeholder. A tap converts the product with toProduct and passes it,
 * along with its position, to the ModuleProductClickListener.
 */
package com.dortavan.common.pages.adapters.modules

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.dortavan.common.R
import com.dortavan.common.databinding.AdapterViewSimilarProductListV1Binding
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.pages.listeners.ModuleProductClickListener

/** A grid of product images (members also shopped); a tap hands the product and its position on. */
class GridProductAdapter(
    private val products: List<SmallProduct>,
    private val listener: ModuleProductClickListener
) : RecyclerView.Adapter<GridProductAdapter.ViewHolder>() {

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(AdapterViewSimilarProductListV1Binding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        // If any link in the image URL chain is missing, the safe calls pass null to loadImage
        // instead of throwing.
        holder.binding.similarProductListImageView.loadImage(
            product.imageUrls?.productListMobile?.convertToImageUrl(), R.drawable.loader_product_list)
        // The position is captured at bind time. The list is a constructor val and the adapter
        // posts no change notifications, so the position stays matched to its product.
        holder.binding.root.setOnClickListener { listener.onProductClicked(product.toProduct(), position) }
    }

    class ViewHolder(val binding: AdapterViewSimilarProductListV1Binding) : RecyclerView.ViewHolder(binding.root)
}
