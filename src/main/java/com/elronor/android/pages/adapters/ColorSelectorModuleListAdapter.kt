/*
 * Lists the color variants of the presenter's product for its selected size in a RecyclerView, one
 * row per color with image, name, price and a stock note. The color list is built once when the
 * adapter is created, so a later size change needs a new adapter. Row taps pass the color name to
 * the listener given to setClickListener. Sold-out colors that cannot be back-ordered get no click
 * handler. Each holder saves the subtext's layout defaults so a recycled row is reset before every
 * bind.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elronor.android.R
import com.lornelio.ruelala.core.util.StringUtil
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.util.getCartModuleImageHeight
import com.dortavan.common.util.getCartModuleImageWidth
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString

class ColorSelectorModuleListAdapter(
    val context: Context,
    val presenter: ProductDetailPresenter
) : RecyclerView.Adapter<ColorSelectorModuleListAdapter.ColorViewHolder>() {

    interface ColorSelectorClickListener {
        fun colorSelected(colorSelected: String)
    }

    private val product = presenter.product
    private val sizeSelected = presenter.selectedSize
    /**
     * Computed once at construction; later changes to presenter.selectedSize do not refresh this
     * list.
     */
    private val colors: List<ProductAttribute> = presenter.createColorList(sizeSelected)
    private var clickListener: ColorSelectorClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val inflater = LayoutInflater.from(context)
        return ColorViewHolder(inflater.inflate(R.layout.adapter_view_color_selector_list, parent, false))
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bind(colors[position])
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    fun setClickListener(clickListener: ColorSelectorClickListener) {
        this.clickListener = clickListener
    }

    inner class ColorViewHolder(var view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val imageView: ImageView = view.findViewById(R.id.color_selector_image_view)
        private val colorText: TextView = view.findViewById(R.id.color_selector_item_color)
        private val priceText: TextView = view.findViewById(R.id.color_selector_item_price)
        private val subText: TextView = view.findViewById(R.id.color_selector_item_sub_text)
        private val barBottom: View = view.findViewById(R.id.bar_bottom)
        /**
         * Captured from the freshly inflated layout so bind can restore them; without this a
         * recycled row would keep an earlier color's sold-out or low-stock text.
         */
        private val defaultSubTextVisibility = subText.visibility
        private val defaultSubTextColors = subText.textColors
        private val defaultSubTextText = subText.text

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Reads the item at its current adapterPosition at click time rather than keeping a
            // value from bind.
            clickListener?.colorSelected(colors[adapterPosition].name)
        }

        fun bind(item: ProductAttribute) {
            // Takes the first alternate image URL for this color at cart-module width and prepends
            // the scheme, so the returned URLs are expected to lack one.
            val altProductDetailImageUrl = "https:" + product.getAltProductDetailImageUrls(item.name, getCartModuleImageWidth())[0]
            colorText.text = StringUtil.capitalize(item.name)
            priceText.text = item.price

            // Hides the divider under the last row only; with 3 colors, position 2 gets GONE and
            // positions 0 and 1 stay VISIBLE.
            barBottom.visibility = if (adapterPosition == itemCount - 1) View.GONE else View.VISIBLE

            // Re-attached on every bind because the sold-out branch below removes it, and a
            // recycled holder must not stay unclickable.
            view.setOnClickListener(this)
            subText.visibility = defaultSubTextVisibility
            subText.setTextColor(defaultSubTextColors)
            subText.text = defaultSubTextText

            // A sold-out color that can be back-ordered domestically shows the default subtext and
            // stays clickable.
            if (item.quantityAvailable == 0) {
                subText.visibility = View.VISIBLE
                // Sold-out colors are not selectable unless they can be back-ordered domestically
                if (!product.isBackOrderEnabled || BaseApplication.getInstance().isShippingInternational) {
                    subText.text = getResourceString(R.string.sold_out_lower)
                    view.setOnClickListener(null)
                }
            }

            // Runs after the sold-out check, so when both apply the low-inventory text and accent
            // color replace "sold out", while the click handler stays removed.
            if (item.showLowInventory) {
                subText.visibility = View.VISIBLE
                subText.setTextColor(getResourceColor(R.color.gilt_accent))
                subText.text = String.format(getResourceString(R.string.left), item.quantityAvailable.toString())
            }

            // Uses the same width helper as the image URL request.
            imageView.layoutParams = LinearLayout.LayoutParams(getCartModuleImageWidth(), getCartModuleImageHeight())

            imageView.loadImage(altProductDetailImageUrl)
        }
    }

}
