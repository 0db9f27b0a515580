/*
 * Binds color filter options to rows that each show a color swatch and a capitalized name, and
 * turns a finished touch on a row into a filter-option click. getView reuses a recycled row
 * through the ViewHolder kept in its tag and rewrites that holder's position. handleItemClicked
 * reads the position back from the tag when the touch ends, so it reports the option shown in the
 * row at that time. The swatch comes from getSwatchResourceId on the option's display value.
 */
package com.dortavan.common.pages.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.dortavan.common.R
import com.dortavan.common.model.getSwatchResourceId

import java.util.Locale

class FiltersColorAdapter(
    private val ctxt: Context,
    private val displayFilterOptions: List<DisplayFilterOption>,
    val filterClickListener: FilterClickListener
) : ArrayAdapter<DisplayFilterOption>(ctxt, R.layout.adapter_view_filter_color_item, displayFilterOptions) {

    /**
     * position is a var because a recycled row is rebound to other positions, and getView updates
     * it on every bind.
     */
    inner class ViewHolder(view: View, var position: Int) {
        var swatchView: View? = view.findViewById(R.id.filter_item_swatch)
        var textView: TextView? = view.findViewById(R.id.filter_item_text_view)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val filterColorOption= getItem(position)!!.filterOption
        val holder: ViewHolder
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(
                R.layout.adapter_view_filter_color_item,
                parent,
                false
            )
            holder = ViewHolder(view, position)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
            holder.position = position
            view.tag = holder
        }

        val fixedColorName = filterColorOption.displayValue
        val resourceId = getSwatchResourceId(fixedColorName)

        // Treat white as a special color
        if (resourceId != null) {
            // The white swatch gets a selector image over its background, and every other known
            // swatch has its image cleared so that a recycled white row's overlay does not remain.
            if (resourceId == R.drawable.color_swatch_white) {
                (holder.swatchView as ImageView).setImageResource(R.drawable.color_swatch_white_selector)
            } else {
                (holder.swatchView as? ImageView)?.setImageDrawable(null)
            }
        }
        // Without a swatch resource, the background and any image are cleared, while visibility
        // stays as the layout or a previously bound row left it.
        if (resourceId != null) {
            holder.swatchView?.visibility = View.VISIBLE
            holder.swatchView?.setBackgroundResource(resourceId)
        } else {
            holder.swatchView?.background = null
            (holder.swatchView as? ImageView)?.setImageDrawable(null)
        }

        // set text
        holder.textView?.text = formatText(filterColorOption.displayValue)

        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here. The press dims
        // the swatch to 0.8 alpha, and ACTION_UP restores it and fires the click. Any other
        // action, such as a move, restores full alpha without consuming the event.
        view?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                holder.swatchView?.alpha = 0.8f
                true
            } else if (event.action == MotionEvent.ACTION_UP) {
                holder.swatchView?.alpha = 1f
                //call to your onclick code
                handleItemClicked(v)
                true
            } else {
                holder.swatchView?.alpha = 1f
                false
            }
        }
        // getItem is nullable here, so `== true` turns a missing item into not selected.
        view?.isSelected = getItem(position)?.isSelected == true
        return view!!
    }

    /**
     * Capitalizes the first character and lowercases the rest, so "NAVY BLUE" becomes "Navy blue".
     */
    private fun formatText(displayString: String): String {
        return displayString.substring(0, 1).uppercase(Locale.getDefault()) +
            displayString.substring(1).lowercase(Locale.getDefault())
    }

    override fun getItem(i:Int): DisplayFilterOption? {
        return displayFilterOptions[i]
    }

    private fun handleItemClicked(view: View) {
        // The position comes from the holder in the released row's tag, so it is the position last
        // bound to that row.
        val item = getItem((view.tag as ViewHolder).position)
        item?.let {
            filterClickListener.onFilterOptionClicked(it.filterOption.optionKey, item.filterOption.category)
        }
    }
}
