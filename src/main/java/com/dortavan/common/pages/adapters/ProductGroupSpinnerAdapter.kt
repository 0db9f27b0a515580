/*
 * Backs a product-group spinner: getView shows the chosen event's name in the closed spinner,
 * while getDropDownView lists every group with a shortened label and a check mark beside
 * selectedEvent.
 */
package com.dortavan.common.pages.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.setViewVisibility

class ProductGroupSpinnerAdapter(
    context: Context,
    groups: List<BaseEvent>,
    var selectedEvent: BaseEvent?
) : ArrayAdapter<BaseEvent>(context, R.layout.adapter_view_product_group_list_item, groups) {


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val event = getItem(position)
        // The cast requires the adapter's context to be an Activity, or this throws
        // ClassCastException; a new row is inflated on every call, and convertView is not reused.
        val inflater = (context as Activity).layoutInflater
        val convertView = inflater.inflate(R.layout.adapter_view_product_group_list_item, parent, false)

        convertView.findViewById<TextView>(R.id.product_group_item_textview).apply {
            var productGroupName = event?.name
            if ((event as? TopLevelEvent) != null) {
                productGroupName = getResourceString(R.string.product_groups_shop_all)
            }

            // Names over 37 characters keep their first 36 and gain "...", so a 40-character name
            // shows as 39 characters, while a 37-character name is left whole.
            productGroupName = if ((productGroupName?.length ?: 0) > 37) {
                "${productGroupName?.substring(0,36)}..."
            } else {
                productGroupName
            }

            text = productGroupName
        }

        convertView.findViewById<ImageView>(R.id.product_group_selected_imageview).apply {
            // The check shows only for the event equal to selectedEvent, which callers may
            // reassign.
            val showCheck = selectedEvent == event
            setViewVisibility(this, showCheck)
        }
        return convertView
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val event = getItem(position)
        val inflater = (context as Activity).layoutInflater
        val convertView = inflater.inflate(R.layout.view_product_group_dropdown, parent, false)
        return convertView.apply {
            findViewById<TextView>(R.id.product_group_dropdown_textview).text = "${event?.name} "
        }
    }


}
