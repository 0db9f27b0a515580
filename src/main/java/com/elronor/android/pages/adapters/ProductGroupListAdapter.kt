/*
 * Backs an ArrayAdapter list of product groups that can include a loading row, using two view
 * types. getItemViewType marks the shared loadingEntry object as the loading type and every other
 * entry as a product group. getView then builds an image row, or a text-only row when isStyleathon
 * is set, and attaches a click that posts a ProductGroupClickEvent through EventManager. The first
 * measured image width is kept in a companion field that all instances share.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.elronor.android.R
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.store.ChildEvent
import com.dortavan.common.event.ProductGroupClickEvent
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.pages.adapters.ProductGroupListEntry
import com.dortavan.common.widget.CustomFontTextView

class ProductGroupListAdapter(context: Context, resource: Int, objects: List<ProductGroupListEntry>, val isStyleathon: Boolean)
	: ArrayAdapter<ProductGroupListEntry>(context, resource, objects) {

	override fun getView(position: Int, inView: View?, parent: ViewGroup): View {
		var view = inView

		when (getItemViewType(position)) {
			TYPE_PRODUCT_GROUP -> {
				val productGroup = getItem(position)!!.productGroup
				view = if (isStyleathon) {
					getStyleathonProductGroupView(view, parent, productGroup)
				} else {
					getProductGroupView(view, parent, productGroup)
				}
				// The listener is set again on every call, so a recycled row posts the group now
				// at its position.
				view.setOnClickListener { EventManager.post(ProductGroupClickEvent(productGroup)) }
			}

			else -> if (view == null || view.tag as Int == TYPE_PRODUCT_GROUP) {
				view = LayoutInflater.from(context).inflate(R.layout.view_order_history_spinner, parent, false)
				view!!.tag = TYPE_LOADING
			}
		}

		return view!!
	}

	override fun getItemViewType(position: Int): Int {
		val groupListEntry = getItem(position)
		var type: Int
		// Compared by reference, so only the single loadingEntry instance counts as loading, not
		// an equal copy.
		type = if (groupListEntry === ProductGroupListEntry.loadingEntry) {
			TYPE_LOADING
		} else {
			TYPE_PRODUCT_GROUP
		}
		return type
	}

	private fun getProductGroupView(itemView: View?, parent: ViewGroup, event: ChildEvent): View {
		var view = itemView
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_view_child_event_list, parent, false)
		}

		val nameView = view!!.findViewById<View>(R.id.child_boutique_list_row_name) as TextView
		nameView.text = event.getName()

		val imageView = view.findViewById<View>(R.id.child_boutique_list_row_image_view) as ImageView
		// imageWidth starts at -1; the first image laid out stores its measured width and removes
		// its own listener, so it runs once. Rows bound before that layout each add a listener of
		// their own.
		if (imageWidth < 0) {
			val viewTreeObserver = imageView.viewTreeObserver
			viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					imageWidth = imageView.width
					imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
				}
			})
		}
		val childEventImage = event.childEventImage
		imageView.loadImage(childEventImage.convertToImageUrl(), R.drawable.loader_product_list)

		val soldOut = view.findViewById<View>(R.id.child_boutique_list_row_sold_out) as CustomFontTextView
		// INVISIBLE rather than GONE keeps the row's layout the same whether or not the label
		// shows.
		soldOut.visibility = if (event.isSoldOut) View.VISIBLE else View.INVISIBLE

		return view
	}


	private fun getStyleathonProductGroupView(inView: View?, parent: ViewGroup, event: ChildEvent): View {
		var view = inView
		if (view == null) {
			// Text-only layout: no image, sold-out label or width measuring.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_view_child_event_text_list, parent, false)
		}

		val nameView = view!!.findViewById<View>(R.id.child_event_text_list_row_name) as TextView
		nameView.text = event.getName()

		return view
	}


	override fun getViewTypeCount(): Int {
		// Must match the two type constants so ListView keeps separate recycle pools for loading
		// rows and product group rows.
		return 2
	}

	companion object {
		internal val TYPE_PRODUCT_GROUP = 0
		internal val TYPE_LOADING = 1
		/**
		 * Shared by every adapter instance and never reset once measured.
		 */
		internal var imageWidth = -1
	}
}
