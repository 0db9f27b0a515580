/*
 * Fills a list of recent searches, one SearchNavAction per row, showing its displayName beside a
 * delete button that is always visible. Each getView call reuses or inflates the row, stores the
 * row position in its tag and installs fresh click handlers that look the item up again from that
 * tag when they fire. Row taps go to onRecentItemTapped and delete taps to onRecentItemRemoved on
 * the optional listener; with no listener set, clicks do nothing.
 */
package com.dortavan.common.pages.adapters.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lanvolix.ruelala.data.model.search.SearchNavAction
import com.dortavan.common.R
import com.dortavan.common.widget.IconTextView

class RecentSearchesArrayAdapter(context: Context, val layoutResId: Int) :
    ArrayAdapter<SearchNavAction>(context, layoutResId) {

    var listener: RecentSearchListener? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)
        val item: TextView? = view.findViewById(R.id.search_result_common)
        val deleteButton: IconTextView? = view.findViewById(R.id.search_remove_button_common)
        val searchNavAction: SearchNavAction? = getItem(position)

        item?.text = searchNavAction?.displayName

        deleteButton?.visibility = View.VISIBLE
        // The handlers below read the position from the tag at click time, so a recycled row
        // reports the item it shows now, not one it showed earlier.
        view.tag = position

        deleteButton?.setOnClickListener {
            val pos = view.tag as Int
            val searchNavActionForRemove: SearchNavAction? = getItem(pos)
            searchNavActionForRemove?.let { listener?.onRecentItemRemoved(it) }
        }

        view.setOnClickListener {
            val pos = view.tag as Int
            val searchNavActionForTap: SearchNavAction? = getItem(pos)
            searchNavActionForTap?.let { listener?.onRecentItemTapped(it) }
        }

        return view
    }

    interface RecentSearchListener {
        fun onRecentItemTapped(searchPick: SearchNavAction)
        fun onRecentItemRemoved(searchPick: SearchNavAction)
    }
}
