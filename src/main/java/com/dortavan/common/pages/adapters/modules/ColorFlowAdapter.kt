/*
 * Builds one swatch cell per color attribute, styled as selected, out of stock or available from
 * the presenter's product and current color. getView reuses a recycled view's holder or creates
 * one, then picks a state. It wires the click to presenter.onColorSelected and loads the swatch
 * image when the product has a URL for that color. The holder finds its child views lazily and
 * shows selection through the icon's selected flag and the background padding. The presenter holds
 * the shared state: its colorSelected decides the highlight, so a change there shows only when
 * getView runs again.
 */
package com.dortavan.common.pages.adapters.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lornelio.ruelala.core.extensions.toDp
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.image.loadRoundedImage
import com.dortavan.common.pages.presenter.ProductDetailPresenter

class ColorFlowAdapter(
    context: Context,
    val layoutId: Int,
    colorAttributes: List<ProductAttribute>,
    val presenter: ProductDetailPresenter
) :
    ArrayAdapter<ProductAttribute>(context, layoutId, colorAttributes) {

    override fun getView(position: Int, inputView: View?, parent: ViewGroup): View {
        val color = getItem(position)

        val outputView: View

        // A non-null inputView is a recycled cell whose tag already holds a ColorFlowViewHolder;
        // otherwise a fresh cell is inflated without attaching it, since the list adds it itself.
        if (inputView != null) {
            outputView = inputView
        } else {
            val inflater = LayoutInflater.from(context)
            outputView = inflater.inflate(layoutId, parent, false)
        }

        val viewHolder: ColorFlowViewHolder =
            if (inputView != null){
                (outputView.tag as ColorFlowViewHolder).apply {
                    this.position = position
                    outputView.tag = this
                }
            } else ColorFlowViewHolder(outputView, position).apply { outputView.tag = this }

        // If getItem returns null, the cell is returned with whatever state its view already had.
        color?.let { productAttribute ->
            val swatchImageUrl = presenter.product.getSwatchImageUrlForColor(productAttribute.name)
            val colorSelected = presenter.colorSelected

            // Order matters: the selected color is shown fully enabled even when its quantity is 0
            // or less. Each branch sets enabled, alpha, overlay visibility and selection, so a
            // recycled cell keeps nothing from its previous color.
            when {
                productAttribute.name == colorSelected -> {
                    viewHolder.updateSelected(true)
                    viewHolder.colorIcon?.isEnabled = true
                    viewHolder.colorIconDisabled?.visibility = View.GONE
                    viewHolder.colorIcon?.alpha = 1f
                }

                productAttribute.quantityAvailable <= 0 -> {

                    // Out-of-stock icons are dimmed to 0.5 when back orders are on and to 0.25
                    // when they are off.
                    if (presenter.product.isBackOrderEnabled) {
                        viewHolder.colorIcon?.alpha = .5f
                    } else {
                        viewHolder.colorIcon?.alpha = .25f
                    }

                    // The icon stays tappable only for a quantity of exactly 0, an eligible
                    // product and a screen not opened from the cart. For example, quantity 0 with
                    // domestic shipping and back orders on leaves it enabled with the overlay
                    // hidden, while quantity -1 is always disabled.
                    if (isElligibleSWI() && productAttribute.quantityAvailable == 0 && !presenter.isLaunchedFromCart) {
                        viewHolder.colorIcon?.isEnabled = true
                        viewHolder.colorIconDisabled?.visibility = View.GONE

                    } else {
                        viewHolder.colorIcon?.isEnabled = false
                        viewHolder.colorIconDisabled?.visibility = View.VISIBLE
                    }

                    viewHolder.updateSelected(false)
                }
                else -> {
                    viewHolder.colorIcon?.isEnabled = true
                    viewHolder.updateSelected(false)
                    viewHolder.colorIconDisabled?.visibility = View.GONE
                    viewHolder.colorIcon?.alpha = 1f
                }
            }

            // The listener is replaced on every bind, so a recycled icon reports this cell's color
            // rather than the one it showed before.
            viewHolder.colorIcon?.setOnClickListener {
                presenter.onColorSelected(productAttribute.name)
            }

            swatchImageUrl?.let { url ->
                updateImage(url, viewHolder.colorIcon)
            }
        }

        return outputView
    }

    /**
     * Eligible only with domestic shipping and back orders enabled; this reads the global
     * BaseApplication.instance each time a cell is bound.
     */
    private fun isElligibleSWI(): Boolean =
        !BaseApplication.instance.isShippingInternational && presenter.product.isBackOrderEnabled

    /**
     * Loads the converted URL with 5.toDp() corner rounding and the swatch placeholder; a null
     * icon skips the load.
     */
    private fun updateImage(imageUrl: String, imageView: ImageView?) {
        imageView?.loadRoundedImage(imageUrl.convertToImageUrl(), 5.toDp(), R.drawable.swatch_placeholder)
    }


    /**
     * Stored in the cell view's tag; position is reassigned whenever the view is reused.
     */
    inner class ColorFlowViewHolder (val view: View, var position: Int) {

        /**
         * Selected cells get 0.toDp() background padding on every side and unselected ones
         * 50.toDp().
         */
        private val selectedPadding = 0.toDp()
        private val unselectedPadding = 50.toDp()

        /**
         * Each lookup runs findViewById once per holder, on first use, and is null if the layout
         * lacks the id.
         */
        val colorSelectionView: ConstraintLayout? by lazy {
            view.findViewById<ConstraintLayout>(R.id.colorSelectionBackground)
        }
        val colorIcon: ImageView? by lazy {
            view.findViewById<ImageView>(R.id.colorSelectionImage)
        }
        val colorIconDisabled: ImageView? by lazy {
            view.findViewById<ImageView>(R.id.colorSelectionDisabled)
        }

        fun updateSelected(isSelected: Boolean) {

            if (isSelected) {
                colorIcon?.isSelected = true
                colorSelectionView?.setPadding(
                    selectedPadding,
                    selectedPadding,
                    selectedPadding,
                    selectedPadding
                )

            } else {
                colorIcon?.isSelected = false
                colorSelectionView?.setPadding(
                    unselectedPadding,
                    unselectedPadding,
                    unselectedPadding,
                    unselectedPadding
                )
            }
        }
    }
}
