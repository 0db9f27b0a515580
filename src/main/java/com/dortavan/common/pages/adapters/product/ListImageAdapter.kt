/*
 * Pages through a product's images in a ViewPager. The first page is inflated and loaded at once,
 * and every later page gets a stub layout whose image is loaded only when its ViewStub inflates.
 * Each page view is also the pager's key object, and tapping any page reports the same product.
 * Data-change notifications pass through only when urls is no longer the product's own image list.
 */
package com.dortavan.common.pages.adapters.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.pages.plp.ProductListPageClickListener

class ListImageAdapter(
        private val context: Context,
        var product: RGGProduct,
        internal var clickListener: ProductListPageClickListener
) : PagerAdapter() {

    /**
     * Read once at construction, so assigning a new product alone does not change the page count
     * or the images.
     */
    var urls: List<String> = product.productListAdapterImages

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Only page 0 loads its image now; for other pages the load is hooked to the ViewStub's
        // inflate callback.
        val viewToAdd = if (position == 0) {
            (inflater.inflate(R.layout.adapter_view_product_list_image, collection, false) as ViewGroup).apply {
                updateImage(this, position)
            }
        } else {
            (inflater.inflate(R.layout.adapter_view_product_list_image_stub, collection, false) as ViewGroup).apply {
                (findViewById<View>(R.id.stub_import) as ViewStub).apply {
                    // The stub is given the pager's inflater so its layout inflates with the same
                    // context.
                    layoutInflater = inflater
                    setOnInflateListener { _, inflated -> updateImage(inflated, position) }
                }
            }
        }
        viewToAdd.setOnClickListener { clickListener.onProductClicked(product) }
        collection.addView(viewToAdd)
        return viewToAdd
    }

    override fun destroyItem(collection: ViewGroup, position: Int, obj: Any) {
        collection.removeView(obj as View)
    }

    /**
     * instantiateItem returns the page view itself, so a page matches its key only by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return urls.size
    }

    /**
     * Compared by reference: if urls is still the exact list object from product, nothing happens,
     * while a new list with equal contents still triggers a refresh.
     */
    override fun notifyDataSetChanged() {
        if (urls !== product.productListAdapterImages) {
            super.notifyDataSetChanged()
        }
    }

    private fun updateImage(view: View, position: Int) {
        val imageView = view.findViewById<View>(R.id.image_view) as ImageView
        // The URL at this page index is converted before loading, with loader_product_list passed
        // as the drawable for the image view.
        imageView.loadImage(urls[position].convertToImageUrl(), R.drawable.loader_product_list)
    }
}
