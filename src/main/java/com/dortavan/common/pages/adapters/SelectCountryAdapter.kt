/*
 * Shows countries in a RecyclerView. Each row shows a flag, a name that is highlighted when a
 * search query is set, and a check mark on the selected country. The selected country and the
 * query are stored without refreshing the list, so they show after the next setItems or rebind.
 * setItems replaces the backing list, can reduce it to popular countries with the selection placed
 * first, and then rebinds every row. A click is mapped through the adapter position to a country
 * and passed to the registered listener.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.highlight
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.dortavan.common.R
import com.dortavan.common.util.getFlagDrawable
import com.dortavan.common.widget.CustomFontTextView
import com.dortavan.common.widget.IconTextView

/**
 * layoutId must inflate a layout with the flag, name and check ids that bind looks up.
 */
class SelectCountryAdapter(
    val context: Context,
    var layoutId: Int
) : RecyclerView.Adapter<SelectCountryAdapter.ViewHolder>() {

    /**
     * This list is replaced by setItems, and row positions index into it for both binding and
     * clicks.
     */
    private var countries: ArrayList<Country> = ArrayList()
    private var clickListener: CountrySelectedClickListener? = null
    /**
     * An empty query means names are shown without highlighting.
     */
    private var searchedQuery = ""

    /**
     * Matched against rows by countryCode, not by instance.
     */
    private var selectedCountry: Country? = null

    interface CountrySelectedClickListener {
        fun onCountrySelected(country: Country)
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }

        fun bind(item: Country) {
            val flagIcon: ImageView
            val nameText: CustomFontTextView
            val checkIcon: IconTextView
            // A missing id or a view of the wrong type fails here and is rethrown as a
            // RuntimeException that points to the shared ids.
            try {
                flagIcon = view.findViewById(R.id.common_select_country_flag_icon)
                nameText = view.findViewById(R.id.common_select_country_name)
                checkIcon = view.findViewById(R.id.common_selected_check)
            } catch (e: Exception) {
                throw RuntimeException("Did you bind view to the proper id's defined in common/values/ids?")
            }
            flagIcon.setImageDrawable(getFlagDrawable(item.countryCode))

            // Comparing codes means a different Country object with the same code still shows the
            // check.
            if (item.countryCode == selectedCountry?.countryCode) {
                checkIcon.visibility = View.VISIBLE
            } else {
                checkIcon.visibility = View.GONE
            }
            nameText.text = if (searchedQuery.isNotEmpty()) item.countryName.highlight(searchedQuery) else item.countryName
        }

        override fun onClick(v: View) {
            clickListener?.let {
                val position = adapterPosition
                // The position is NO_POSITION when the holder is no longer tied to a row, for
                // example while a data change is pending layout, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) return@let
                val element = countries[position]
                it.onCountrySelected(element)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCountryAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: SelectCountryAdapter.ViewHolder, position: Int) {
        holder.bind(countries[position])
    }

    /**
     * With showPopular, only popular countries are kept and the selected one goes first even if it
     * is not popular: popular [A, B] with C selected gives [C, A, B], and with A selected gives
     * [A, B]. Without showPopular the list is copied as given.
     */
    fun setItems(countries: List<Country>, showPopular: Boolean = false) {
        this.countries.clear()
        if (showPopular) {
            // A new list is built, so the caller's list is not kept.
            this.countries = ArrayList(countries.filter { country -> country.popular })
            // The selected country is always listed first
            selectedCountry?.let {
                // The selected country is removed before it is inserted at 0, so it never appears
                // twice.
                this.countries.removeIf { country -> country.countryCode == selectedCountry?.countryCode }
                this.countries.add(0, selectedCountry!!)
            }
        } else {
            this.countries = ArrayList(countries)
        }
        // The full rebind also applies any selection or query stored since the last bind.
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so set it before setItems if it should be moved to the front.
     */
    fun setSelectedCountry(country: Country?) {
        this.selectedCountry = country
    }

    fun setSearchQuery(query: String) {
        searchedQuery = query
    }

    fun setClickListener(clickListener: CountrySelectedClickListener) {
        this.clickListener = clickListener
    }
}
