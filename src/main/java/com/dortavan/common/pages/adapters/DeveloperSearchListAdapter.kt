/*
 * Lists recorded search navigation actions, each with a numbered title, its date and source, and a
 * remove button that passes the item to deleteListener. Rows are inflated only when no recycled
 * view is given.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lanvolix.ruelala.data.model.search.SearchNavAction
import com.dortavan.common.R
import com.dortavan.common.widget.IconTextView
import java.text.SimpleDateFormat
import java.util.Locale

class DeveloperSearchListAdapter(context: Context, objects: List<SearchNavAction>, val deleteListener : (item: SearchNavAction)->Unit)
    : ArrayAdapter<SearchNavAction>(context, R.layout.adapter_view_dev_console_message, objects) {
    private val DATE_FORMAT = SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US)

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val row = view ?: LayoutInflater.from(context).inflate(R.layout.adapter_view_dev_search_action, parent, false)

        getItem(position)?.let { item ->
            val searchTextTV: TextView = row.findViewById(R.id.searchTermText)
            val dateTV: TextView = row.findViewById(R.id.searchTermDetail)
            val removeButton = row.findViewById<IconTextView>(R.id.searchActionRemoveButton)

            val dateString = DATE_FORMAT.format(item.actionDate)
            // Numbering is one-based from the list position, so the first row reads "1. " followed
            // by the display name and the type's name in parentheses.
            searchTextTV.text = "${position + 1}. ${item.displayName} (${item.type.displayName})"
            dateTV.text = "$dateString - ${item.source.name}"
            // Set on every bind, so a recycled row's button removes the item it now shows, not the
            // one it showed before.
            removeButton.setOnClickListener { deleteListener(item)}
        }
        return row
    }
}
