/*
 * Shows currencies in a RecyclerView. Each row shows a formatted code-and-name label, highlighted
 * by the search query, with a check mark on the selected currency. setItems copies the list and,
 * unless it is marked as filtered, moves the selected currency to the front. setSelectedCurrency
 * stores the selection and at once reorders and rebinds the current list. The search query only
 * shows on the next bind. A click is mapped through the adapter position into the same list and
 * passed to the listener.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.highlight
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.dortavan.common.R
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.CustomFontTextView
import com.dortavan.common.widget.IconTextView

/**
 * layoutId must inflate a layout with the currency text and check ids that bind looks up.
 */
class SelectCurrencyAdapter(
    val context: Context,
    var layoutId: Int
) : RecyclerView.Adapter<SelectCurrencyAdapter.ViewHolder>() {

    /**
     * Rows are bound from this list, and clicks are resolved against it.
     */
    private var currencies: ArrayList<CurrencyModel> = ArrayList()
    private var filteredCurrencies: ArrayList<CurrencyModel> = ArrayList()
    private var clickListener: CurrencySelectedClickListener? = null
    private var searchedQuery = ""
    /**
     * Matched against rows by code, not by instance.
     */
    private var selectedCurrency: CurrencyModel? = null

    interface CurrencySelectedClickListener {
        fun onCurrencySelected(currency: CurrencyModel)
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }

        fun bind(item: CurrencyModel) {
            val currencyText: CustomFontTextView
            val checkIcon: IconTextView
            // A missing id or a view of the wrong type fails here and is rethrown as a
            // RuntimeException that points to the shared ids.
            try {
                currencyText = view.findViewById(R.id.common_select_currency_tv)
                checkIcon = view.findViewById(R.id.common_selected_check)
            } catch (e: Exception) {
                throw RuntimeException("Did you bind view to the proper id's defined in common/values/ids?")
            }
            // The highlight is applied to the whole formatted string, not only to the name.
            val displayFormat = getResourceString(R.string.currency_selection_option, item.code, item.name)
            currencyText.text = if (searchedQuery.isNotEmpty()) displayFormat.highlight(searchedQuery) else displayFormat

            if (item.code == selectedCurrency?.code) {
                checkIcon.visibility = View.VISIBLE
            } else {
                checkIcon.visibility = View.GONE
            }
        }

        override fun onClick(v: View?) {
            clickListener?.let {
                // NO_POSITION means the holder is no longer tied to a row, so the click is
                // ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@let
                val element = currencies[adapterPosition]
                it.onCurrencySelected(element)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (filteredCurrencies.size > 0) {
            filteredCurrencies.size
        } else {
            currencies.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(currencies[position])
    }

    fun setSearchQuery(query: String) {
        searchedQuery = query
    }

    /**
     * With filtered true, the given order is kept as it is. Otherwise the selection moves to the
     * top: [USD, EUR, GBP] with EUR selected gives [EUR, USD, GBP].
     */
    fun setItems(currencies: List<CurrencyModel>, filtered: Boolean) {
        this.currencies.clear()
        this.currencies = ArrayList(currencies)
        // Unless filtered, the selected currency is always listed first
        selectedCurrency?.let {
            if (!filtered) {
                // The selected currency is removed before it is inserted at 0, so it never appears
                // twice.
                this.currencies.removeIf { model -> model.code == selectedCurrency?.code }
                this.currencies.add(0, selectedCurrency!!)
            }
        }
        notifyDataSetChanged()
    }

    fun setClickListener(clickListener: CurrencySelectedClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Reorders with filtered=false, so the new selection moves to the top at once. A null
     * selection keeps the order but still rebinds, which clears the check marks.
     */
    fun setSelectedCurrency(currency: CurrencyModel?) {
        this.selectedCurrency = currency
        // A copy is passed because setItems clears the current list first
        setItems(ArrayList(this.currencies), false)
    }
}
