/*
 * Shows product groups in a list, with a spinner row for the loadingEntry sentinel. getView takes
 * the row type from getItemViewType and builds product group rows through one of two layouts
 * chosen by isStyleathon. Each product group row gets a click listener that posts a
 * ProductGroupClickEvent on the EventManager. When no product group row results, a spinner row
 * tagged TYPE_LOADING is inflated instead.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.store.ChildEvent
import com.dortavan.common.R
import com.dortavan.common.event.ProductGroupClickEvent
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.widget.CustomFontTextView

class ProductGroupListAdapter(
    context: Context,
    layoutId: Int,
    objects: List<ProductGroupListEntry>,
    val isStyleathon: Boolean
) : ArrayAdapter<ProductGroupListEntry>(context, layoutId, objects) {

    companion object {
        internal val TYPE_PRODUCT_GROUP = 0
        internal val TYPE_LOADING = 1
        /**
         * Lives in the companion, so every instance shares it, and it stays set once the first
         * image view has been laid out.
         */
        internal var imageWidth = -1
    }

    /**
     * Matches the two type constants; the list recycles views per type, so getView is only handed
     * a convertView built for the same kind of row.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) != ProductGroupListEntry.loadingEntry) {
            TYPE_PRODUCT_GROUP
        } else {
            TYPE_LOADING
        }
    }

    override fun getView(position: Int, inView: View?, parent: ViewGroup): View {
        var view: View? = inView

        val type = getItemViewType(position)
        if (type == TYPE_PRODUCT_GROUP) {
            val productGroup = getItem(position)?.productGroup
            if (productGroup != null) {
                // isStyleathon is fixed for the adapter, so every product group row uses one
                // layout and recycled views always match it.
                view = if (isStyleathon) {
                    getStyleathonProductGroupView(view, parent, productGroup)
                } else {
                    getProductGroupView(view, parent, productGroup)
                }

                // Replaced on every bind, so a recycled row posts the group it currently shows.
                view?.setOnClickListener { EventManager.post(ProductGroupClickEvent(productGroup)) }
            }
        }
        if (view == null || view.tag == TYPE_PRODUCT_GROUP) {
            // Fall back to the loading spinner row
            view = LayoutInflater.from(context).inflate(R.layout.view_order_history_spinner, parent, false)
            view.tag = TYPE_LOADING
        }

        return view!!
    }

    private fun getProductGroupView(itemView: View?, parent: ViewGroup, event: ChildEvent): View? {
        var view = itemView

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_view_child_event_list, parent, false)
        }

        view?.findViewById<TextView>(R.id.child_boutique_list_row_name)?.let { nameText ->
            nameText.text = event.name
        }

        val listImageView = view?.findViewById<ImageView>(R.id.child_boutique_list_row_image_view)

        // If we haven't set the image width yet, add an image view listener
        if (imageWidth < 0 && listImageView != null) {
            // The width is only known after layout, so it is read in a one-shot global layout
            // listener that removes itself on the first pass.
            listImageView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    listImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    imageWidth = listImageView.width
                }
            })
        }

        // Load the image
        listImageView?.loadImage(event.childEventImage.convertToImageUrl(), R.drawable.loader_product_list)


        (view?.findViewById<View>(R.id.child_boutique_list_row_sold_out) as CustomFontTextView).visibility = if (event.isSoldOut) View.VISIBLE else View.INVISIBLE

        return view
    }

    /**
     * Text-only variant that fills just the name, with no image or sold-out marker.
     */
    private fun getStyleathonProductGroupView(inView: View?, parent: ViewGroup, event: ChildEvent): View? {
        var view = inView

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_view_child_event_text_list, parent, false)
        }

        view?.findViewById<TextView>(R.id.child_event_text_list_row_name)?.let { nameText ->
            nameText.text = event.name
        }
        return view
    }
}
