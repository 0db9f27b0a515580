/*
 * Fills a list of plain-string search suggestions, passing each choice through boldKeywords with
 * the range 0 to prompt.length, so prompt needs to hold the typed text before rows are drawn. Each
 * row keeps its position in its tag, and click handlers resolve the item from that tag when they
 * fire, sending taps and removals to the optional listener. removeEnabled is checked on every bind
 * to decide whether the delete button is shown and wired.
 */
package com.dortavan.common.pages.adapters.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lornelio.ruelala.core.extensions.boldKeywords
import com.dortavan.common.R
import com.dortavan.common.widget.IconTextView

class SearchArrayAdapter(context: Context, val layoutResId: Int) :
    ArrayAdapter<String>(context, layoutResId) {

    var listener: SearchChoiceListener? = null
    var removeEnabled: Boolean = false
    var prompt: String = ""

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)
        val item: TextView? = view.findViewById(R.id.search_result_common)
        val deleteButton: IconTextView? = view.findViewById(R.id.search_remove_button_common)
        val choice: String? = getItem(position)

        // The range always starts at 0 and spans prompt.length characters; with an empty prompt it
        // is 0 to 0.
        item?.text = choice?.boldKeywords(0, prompt.length)

        view.tag = position

        view.setOnClickListener {
            val pos = view.tag as Int
            val search = getItem(pos)
            search?.let { item -> listener?.onSearchItemTapped(item) }
        }

        if (removeEnabled) {
            deleteButton?.visibility = View.VISIBLE
            deleteButton?.setOnClickListener {
                val pos = view.tag as Int
                val search = getItem(pos)
                search?.let { item -> listener?.onSearchItemRemoved(item) }
            }
        } else {
            // Clearing the handler matters because rows are recycled: a row bound while
            // removeEnabled was true would otherwise keep its delete handler. INVISIBLE, unlike
            // GONE, keeps the button's space in the layout.
            deleteButton?.visibility = View.INVISIBLE
            deleteButton?.setOnClickListener(null)
        }

        return view
    }

    interface SearchChoiceListener {
        fun onSearchItemTapped(name: String)
        fun onSearchItemRemoved(name: String)
    }
}
