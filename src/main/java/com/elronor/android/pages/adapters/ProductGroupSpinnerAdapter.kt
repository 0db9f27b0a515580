/*
 * Supplies a spinner of events. Its closed view shows the current item's name, and its drop-down
 * rows mark selectedEvent with a visible image. Both methods inflate a fresh view on each call
 * without reusing convertView. Both also cast context to Activity, so the adapter must be built
 * with an Activity context.
 */
package com.elronor.android.pages.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.elronor.android.R
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.setViewVisibility

class ProductGroupSpinnerAdapter(context: Context, groups: List<BaseEvent>, var selectedEvent: BaseEvent?) : ArrayAdapter<BaseEvent>(context, R.layout.adapter_view_product_group_list_item, groups) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val event = getItem(position)

        val inflater = (context as Activity).layoutInflater
        val view = inflater.inflate(R.layout.adapter_view_product_group_list_item, parent, false)
        val textView = view.findViewById<View>(R.id.product_group_item_textview) as TextView
        var eventName = event!!.name
        // A TopLevelEvent shows the shop-all string in place of its own name.
        if (event is TopLevelEvent) {
            eventName = getResourceString(R.string.product_groups_shop_all)
        }
        // Names over 37 characters are cut to 36 plus an ellipsis, e.g. a 40-character name
        // becomes 39 characters.
        if (eventName.length > 37) {
            eventName = eventName.substring(0, 36) + "..."
        }
        textView.text = eventName

        // Uses ==, so the mark follows the event's equals; a null selectedEvent marks no row.
        setViewVisibility(view.findViewById<View>(R.id.product_group_selected_imageview) as ImageView, event == selectedEvent)

        return view
    }

    override fun getView(position: Int, inView: View?, parent: ViewGroup): View {
        val event = getItem(position)

        val inflater = (context as Activity).layoutInflater
        val view = inflater.inflate(R.layout.view_product_group_dropdown, parent, false)
        val textView = view.findViewById<View>(R.id.product_group_dropdown_textview) as TextView
        // Appends two spaces to the raw name; the shop-all substitution and length cut from the
        // drop-down are not applied here.
        textView.text = event?.name + "  "

        return view
    }

}
