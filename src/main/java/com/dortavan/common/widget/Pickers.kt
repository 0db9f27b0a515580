/*
 * Shows a bottom sheet listing every quantity from zero up to what the product allows, with zero
 * labelled as a removal option. Tapping a row reports that quantity to the caller and closes the
 * sheet.
 */
package com.dortavan.common.widget

import android.app.Activity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R

object Pickers {

    fun showQuantityPicker(activity: Activity, product: RGGProduct, numberSelected: (quantity: Int) -> Unit) {
        // The smaller of the per-cart limit and the stock caps the list: with maxPerCart 5 and
        // totalInventory 3 the rows are 0, 1, 2, 3.
        val maxQuantity = product.maxPerCart.coerceAtMost(product.totalInventory)
        val dialog = MaterialDialog(activity, BottomSheet(LayoutMode.WRAP_CONTENT)).customView(R.layout.bottom_sheet_quantity_picker,
            scrollable = false,
            horizontalPadding = false,
            noVerticalPadding = true)
        val listView = dialog.findViewById<ListView>(R.id.list)
        dialog.findViewById<View>(R.id.close_button).setOnClickListener { dialog.dismiss() }
        listView.adapter = ArrayAdapter(activity, R.layout.adapter_view_quantity_selector_list, R.id.text,
            (0..maxQuantity).map { if (it == 0) activity.getString(R.string.dialog_remove) else "$it" }.toTypedArray())
        // Row i shows quantity i, so the clicked position is the chosen quantity, and 0 means
        // remove.
        listView.setOnItemClickListener { _, _, position, _ ->
            numberSelected(position)
            dialog.dismiss()
        }
        dialog.show()
    }
}
