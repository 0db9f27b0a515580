/*
 * Binds each color attribute to a recycled swatch cell, choosing its selected, enabled, dimmed and
 * struck-through look from the listener's current color and the color's stock. getView reuses the
 * holder kept in the view tag, resets the row's visuals, applies one of three states, routes taps
 * to listener.onColorSelected and loads the swatch image when the product has one.
 */
package com.dortavan.common.pages.adapters.modules.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lornelio.ruelala.core.extensions.toDp
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.AdapterViewColorFlowBinding
import com.dortavan.common.lib.image.loadRoundedImage
import com.dortavan.common.pages.pdp.ProductDetailListener
import java.util.Locale

class ColorOptionAdapter(
    context: Context,
    val layoutId: Int,
    colorAttributes: List<ProductAttribute>,
    val listener: ProductDetailListener
) : ArrayAdapter<ProductAttribute>(context, layoutId, colorAttributes) {
    /**
     * These hold only the view and holder from the latest getView call, and each call overwrites
     * them.
     */
    private lateinit var view: View
    private lateinit var holder: ColorOptionViewHolder

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)

        // A newly inflated view gets a new holder stored in its tag. A recycled view already
        // carries one, which is reused with its position updated.
        if (convertView == null) {
            holder = ColorOptionViewHolder(view, position)
            view.tag = holder
        } else {
            holder = convertView.tag as ColorOptionViewHolder
            holder.position = position
            view.tag = holder
        }

        getItem(position)?.let { colorOption ->

            // fetch the swatch
            val colorSwatchUrl = listener.product.getSwatchImageUrlForColor(colorOption.name)
            val selectedColor = listener.getSelectedColor()

            // Rows are recycled, so any strike-through and dimming left by an out-of-stock row are
            // cleared before a state is chosen.
            holder.binding.strikeThroughView.visibility = View.GONE
            holder.binding.colorSelectionImage.alpha = 1f
            when {
                // The selected check comes first and ignores case, so a selected color keeps the
                // selected look even when its stock is zero.
                colorOption.name.lowercase(Locale.getDefault()) ==
                        selectedColor.lowercase(Locale.getDefault()) -> {
                    holder.updateSelected(true)
                    holder.binding.colorSelectionImage.isEnabled = true

                    holder.binding.colorSelectionBackground.setBackgroundResource(
                        R.drawable.background_color_option_selected_v2
                    )
                }

                colorOption.quantityAvailable <= 0 -> {

                    // Only stock of exactly zero, with back order allowed, stays tappable. It is
                    // marked selected but gets no selected background. For example,
                    // quantityAvailable -1 with back order enabled still falls to the dimmed,
                    // struck-through branch.
                    if (isEligibleForSWI() && colorOption.quantityAvailable == 0) {
                        holder.binding.colorSelectionImage.isEnabled = true

                        holder.binding.colorSelectionBackground.setBackgroundResource(0)
                        holder.updateSelected(true)
                    } else {
                        holder.updateSelected(false)
                        holder.binding.colorSelectionImage.isEnabled = false
                        holder.binding.colorSelectionImage.alpha = 0.5f

                        holder.binding.colorSelectionBackground.setBackgroundResource(0)
                        holder.binding.strikeThroughView.visibility = View.VISIBLE
                    }
                }

                else -> {
                    holder.updateSelected(false)
                    holder.binding.colorSelectionImage.isEnabled = true

                    holder.binding.colorSelectionBackground.setBackgroundResource(0)
                }
            }

            // Each bind replaces the click listener, so a recycled view reports the color of its
            // current row.
            holder.binding.colorSelectionImage.setOnClickListener {
                listener.onColorSelected((colorOption.name))
            }

            // When the product has no swatch URL nothing is loaded, and the image view keeps its
            // previous content.
            colorSwatchUrl?.let {
                holder.binding.colorSelectionImage.loadRoundedImage(
                    imageUrl = it.convertToImageUrl(),
                    cornerRadius = 16.toDp(),
                    placeholderDrawable = R.drawable.swatch_placeholder
                )
            }
        }

        return view
    }

    /**
     * Back order counts only when shipping is not international. International shipping returns
     * false whatever the product flag says.
     */
    private fun isEligibleForSWI() =
        if (BaseApplication.instance.isShippingInternational) false
        else listener.product.isBackOrderEnabled

    inner class ColorOptionViewHolder(val view: View, var position: Int) {
        val binding: AdapterViewColorFlowBinding

        init {
            binding = AdapterViewColorFlowBinding.bind(view)
        }

        /**
         * This sets only the image's selected flag. getView sets the background resource
         * separately.
         */
        fun updateSelected(isSelected: Boolean) {
            this.binding.colorSelectionImage.isSelected = isSelected
        }
    }
}
