/*
 * Supplies the views for a spinner of Sku items, with one layout for the closed spinner and
 * another for each drop-down row. The closed view shows a select prompt until getDropDownView has
 * run once and set the shared initialized flag. After that it shows the item's experience name.
 * When it is asked for the same position twice in a row, tracked in lastViewPosition, it refreshes
 * the adapter and reports that name to the presenter. Drop-down rows are styled from stock,
 * low-inventory and back-order state and from the presenter's selected experience, and isEnabled
 * lets the presenter decide which rows can be picked.
 */
package com.elronor.android.pages.adapters.product

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.R
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.util.getBoolResource
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString

/**
 * Passing initialized as true skips the select prompt, so names are shown from the first getView
 * call.
 */
class PackageSpinnerAdapter(
    context: Context,
    internal var layoutId: Int,
    internal var dropDownLayoutId: Int,
    objects: List<Sku>,
    internal var presenter: ProductDetailPresenter,
    internal var initialized: Boolean
) : ArrayAdapter<Sku>(context, layoutId, objects) {

    /**
     * Starts at 0, so once initialized is true, a first getView for position 0 already counts as a
     * repeat.
     */
    internal var lastViewPosition = 0

    init {
        // Calls super directly, so the override below does not run while the object is still being
        // constructed.
        super.setDropDownViewResource(dropDownLayoutId)
    }

    /**
     * Keeps dropDownLayoutId in step with ArrayAdapter, because getDropDownView inflates from this
     * field and not from the base class.
     */
    override fun setDropDownViewResource(resource: Int) {
        super.setDropDownViewResource(resource)
        dropDownLayoutId = resource
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var theView = convertView
        val viewHolder: ViewHolder

        if (theView == null) {
            theView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            viewHolder = ViewHolder(theView, position)
            theView.tag = viewHolder
        } else {
            viewHolder = theView.tag as ViewHolder
            viewHolder.position = position
            theView.tag = viewHolder
        }

        val sku = getItem(position)
        if (!initialized) { // Show the select prompt until the dropdown has been shown.
            viewHolder.name!!.text = getResourceString(R.string.select_a_package)
        } else if (sku != null) {
            viewHolder.name!!.text = sku.experienceName
            // Example: getView(2) followed by getView(2) calls notifyDataSetChanged and passes
            // that SKU's experienceName to onPackageSelected; getView(1) after getView(2) only
            // sets the text.
            if (position == lastViewPosition) { // same position as the previous call: refresh and report the selection
                notifyDataSetChanged()
                presenter.onPackageSelected(sku.experienceName)
            }
        }

        // Recorded on every call, even while the prompt is shown, so the check above always
        // compares with the immediately preceding call.
        lastViewPosition = position
        return theView!!
    }

    override fun isEnabled(position: Int): Boolean {
        // The presenter judges selectability from quantityAvailable alone; a null item here throws
        // through the !!.
        return presenter.isItemSelectable(getItem(position)!!.quantityAvailable)
    }

    override fun getDropDownView(position: Int, convView: View?, parent: ViewGroup): View {

        val viewHolder: DropDownViewHolder
        var theView: View? = convView

        if (theView == null) {
            theView = LayoutInflater.from(context).inflate(dropDownLayoutId, parent, false)
            viewHolder = DropDownViewHolder(theView, position)
            theView.tag = viewHolder
        } else {
            viewHolder = theView.tag as DropDownViewHolder
            viewHolder.position = position
            theView.tag = viewHolder
        }

        val sku = getItem(position)
        if (sku != null) {
            viewHolder.price?.text = sku.displayedSalePrice
            // With quantityAvailable 3, R.string.left is formatted with 3; at 0 the view is
            // INVISIBLE, so it still takes its space.
            if (sku.showLowInventoryWarning && sku.quantityAvailable > 0) {
                viewHolder.numberLeft?.text = String.format(getResourceString(R.string.left), sku.quantityAvailable)
                viewHolder.numberLeft?.visibility = View.VISIBLE
            } else {
                viewHolder.numberLeft?.visibility = View.INVISIBLE
            }
            // An empty SKU is shown as sold out (grey, struck through, price replaced) if
            // swi_enabled is off, the product has no back order, or the spinner came from the
            // cart. Only when none of these holds does it keep its price and show the swi prompt
            // instead.
            if (sku.quantityAvailable <= 0
                    && (!getBoolResource(R.bool.swi_enabled)
                    || !presenter.getProduct().isBackOrderEnabled
                    || presenter.isLaunchedFromCart())) {

                viewHolder.name?.setTextColor(getResourceColor(R.color.neutral_5))
                viewHolder.name?.paintFlags = viewHolder.name!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                viewHolder.price?.text = getResourceString(R.string.sold_out_lower)
                viewHolder.swi?.visibility = View.GONE

            } else if (sku.quantityAvailable <= 0) {
                viewHolder.name?.setTextColor(getResourceColor(R.color.neutral_5))
                viewHolder.swi?.visibility = View.VISIBLE

            } else {
                // Clears the strike-through bit, since a recycled row may still carry it from a
                // sold-out SKU.
                viewHolder.name?.paintFlags = viewHolder.name!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                viewHolder.swi?.visibility = View.GONE
            }
            // Runs after the stock branches; the name colour is only set here for SKUs in stock, so empty SKUs keep their grey.
            if (sku.experienceName.equals(presenter.experienceSelected, ignoreCase = true)) { // selected state
                viewHolder.background?.setBackgroundColor(getResourceColor(R.color.neutral_2))
                if (sku.quantityAvailable > 0) viewHolder.name?.setTextColor(getResourceColor(R.color.gold_1))
            } else { // default state
                viewHolder.background?.setBackgroundColor(getResourceColor(R.color.neutral_1))
                if (sku.quantityAvailable > 0) viewHolder.name?.setTextColor(getResourceColor(R.color.neutral_7))
            }
            viewHolder.name?.text = sku.experienceName

            // Hide bar at bottom for last item.
            viewHolder.barBottom?.visibility = if (viewHolder.position == count - 1) View.GONE else View.VISIBLE
        }

        // Building any drop-down row marks the adapter initialized, so later getView calls show
        // names instead of the prompt.
        initialized = true

        return theView!!
    }

    /**
     * Binds the closed view's name TextView when constructed; position is rewritten each time the
     * view is reused.
     */
    inner class ViewHolder(view: View, var position: Int) {
        @BindView(R.id.name)
        @JvmField
        var name: TextView? = null

        init {
            ButterKnife.bind(this, view)
        }
    }

    /**
     * Its position is compared with count in getDropDownView to hide the bottom bar on the last
     * row.
     */
    inner class DropDownViewHolder(view: View, var position: Int) {
        @BindView(R.id.layout)
        @JvmField
        var background: RelativeLayout? = null

        @BindView(R.id.number_left)
        @JvmField
        var numberLeft: TextView? = null

        @BindView(R.id.name)
        @JvmField
        var name: TextView? = null

        @BindView(R.id.swi_prompt)
        @JvmField
        var swi: TextView? = null

        @BindView(R.id.price)
        @JvmField
        var price: TextView? = null

        @BindView(R.id.bar_bottom)
        @JvmField
        var barBottom: View? = null

        init {
            ButterKnife.bind(this, view)
        }
    }
}
