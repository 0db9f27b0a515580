/*
 * Shows a two-column grid of similar products on a product detail page and turns a tap on one into
 * navigation with a one-based position. initializeViewModule must run before
 * updateSimilarProducts, because the update uses the binding, container and moduleView set there.
 * A non-empty list fills and shows the grid, while an empty list hides the module. The adapter is
 * given this module as its click listener, so taps come back through similarProductClicked, which
 * finds the item in the stored list.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.dortavan.common.R
import com.dortavan.common.databinding.ModuleViewPdpSimilarProductsBinding
import com.dortavan.common.pages.adapters.decoration.ProductGridItemDecoration
import com.dortavan.common.pages.adapters.modules.SimilarProductsListAdapter
import com.dortavan.common.pages.listeners.SimilarProductClickListener
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceString

class SimilarProductsModule(private val productDetailListener: ProductDetailListener): SimilarProductClickListener, PDPBaseModule() {
    private lateinit var similarProductsBinding: ModuleViewPdpSimilarProductsBinding
    /**
     * Used only to work out a tapped item's position. It stays null until a non-empty list
     * arrives, and an empty update keeps the previous list.
     */
    private var similarProducts: List<SmallProduct>? = null

    init {
        legacy = false
    }

    override fun initializeViewModule(layoutInflater: LayoutInflater, container: ViewGroup): View {
        this.container = container
        moduleView = layoutInflater.inflate(R.layout.module_view_pdp_similar_products, container, false)
        similarProductsBinding = ModuleViewPdpSimilarProductsBinding.bind(moduleView)
        return moduleView
    }

    override val id: String get() {
        return "similarProductsModule"
    }

    fun updateSimilarProducts(similarProducts: List<SmallProduct>) {
        if (similarProducts.isNotEmpty()) {
            this.similarProducts = similarProducts
            similarProductsBinding.similarProductsTitle.text = getResourceString(R.string.similar_products_header)
            // The layout manager, adapter and decoration are rebuilt on every non-empty call, so a
            // new list replaces the old one rather than adding to it.
            similarProductsBinding.similarProductsRecyclerView.layoutManager = GridLayoutManager(container.context, 2)
            val similarProductsAdapter = SimilarProductsListAdapter(container.context, similarProducts, this)
            val itemDecoration = ProductGridItemDecoration(getResource().getDimension(R.dimen.standard_margin_small).toInt())
            similarProductsBinding.similarProductsRecyclerView.adapter = similarProductsAdapter
            val recyclerView = similarProductsBinding.similarProductsRecyclerView
            // The loop walks backward so that removing index i does not shift indices still to be
            // visited; with a count of 3 it checks 2, 1, 0. Without this step, each update would
            // stack another ProductGridItemDecoration and widen the spacing.
            for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
                if (recyclerView.getItemDecorationAt(i) is ProductGridItemDecoration) recyclerView.removeItemDecorationAt(i)
            }
            similarProductsBinding.similarProductsRecyclerView.addItemDecoration(itemDecoration)
            moduleView.visibility = View.VISIBLE
        } else {
            moduleView.visibility = View.GONE
        }
    }

    override fun similarProductClicked(similarProduct: SmallProduct) {
        // Positions are one-based, so the first item gives indexOf 0, which becomes 1. A null list
        // falls back to 0 + 1 = 1, and an item missing from the list gives -1 + 1 = 0.
        val itemPosition = (similarProducts?.indexOf(similarProduct) ?: 0) + 1
        productDetailListener.navigateToSimilarProduct(similarProduct.toProduct(), itemPosition)
    }
}
