/*
 * Lists ship-to options in a RecyclerView. Each row shows a flag and "country (currency)" text, a
 * check on the selected country, and the search query highlighted in the text. The caller loads
 * rows with setInformation, marks the choice with setSelectedInformation and sets the query before
 * a redraw. A tap on a row goes to the SelectionListener, if one has been set.
 */
package com.dortavan.common.pages.adapters.international

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.highlight
import com.lanvolix.ruelala.data.model.esw.InternationalInformation
import com.dortavan.common.R
import com.dortavan.common.util.getFlagDrawable

/**
 * Ship-to countries (eShopWorld) with their currencies. The selected country is checked and the
 * searched text is highlighted in the names. recyclerViewId names the list this adapter fills.
 */
class SelectInternationalInfoAdapter(
    val context: Context,
    val recyclerViewId: Int
) : RecyclerView.Adapter<SelectInternationalInfoAdapter.ViewHolder>() {

    interface SelectionListener {
        fun onInternationalOptionSelected(internationalInformation: InternationalInformation)
    }

    private var information: List<InternationalInformation> = emptyList()
    private var selectedInformation: InternationalInformation? = null
    private var searchQuery = ""
    private var listener: SelectionListener? = null

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * This does not redraw anything. The new query appears only on the next bind, for example
     * after setInformation or setSelectedInformation.
     */
    fun setSearchQuery(query: String) {
        searchQuery = query
    }

    fun setSelectedInformation(information: InternationalInformation?) {
        selectedInformation = information
        // All rows are redrawn because the row checked before must lose its check while the new
        // row gains one.
        notifyDataSetChanged()
    }

    fun setInformation(information: List<InternationalInformation>) {
        this.information = information
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = information.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_view_international_option, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(information[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val flagIcon: ImageView = view.findViewById(R.id.common_select_country_flag_icon)
        private val nameText: TextView = view.findViewById(R.id.common_select_country_name)
        private val checkIcon: View = view.findViewById(R.id.common_selected_check)

        fun bind(item: InternationalInformation) {
            flagIcon.setImageDrawable(getFlagDrawable(item.countryIsoCode))
            val name = "${item.countryName} (${item.currencyCode})"
            nameText.text = if (searchQuery.isNotEmpty()) name.highlight(searchQuery) else name
            // The selection is matched by countryIsoCode, not by object identity, so a newly
            // loaded list still shows the earlier choice.
            checkIcon.visibility =
                if (item.countryIsoCode == selectedInformation?.countryIsoCode) View.VISIBLE else View.GONE
            // The click listener is set again on every bind because holders are recycled across
            // rows. Taps made before setListener is called are dropped.
            itemView.setOnClickListener { listener?.onInternationalOptionSelected(item) }
        }
    }
}
