/*
 * Shows Places autocomplete predictions in a RecyclerView, followed by one extra row that lets the
 * user enter an address by hand. Assigning results replaces the list and redraws it.
 * getItemViewType decides each row's kind from its position, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder gives that holder its data and the shared
 * PlaceAutocompleteListener. Taps on either kind of row go back through that listener.
 */
package com.dortavan.common.autocomplete

import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.dortavan.common.R

class PlaceAutocompleteAdapter(private val listener: PlaceAutocompleteListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any view type other than PREDICTION_TYPE builds a ManualEntryViewHolder, so these two values
     * must stay distinct.
     */
    private val PREDICTION_TYPE = 1
    private val MANUAL_ENTRY_TYPE = 2

    var results: List<AutocompletePrediction> = emptyList()
        set(value) {
            field = value
            // A full redraw is used because the row count changes with every new list, and the
            // manual row moves along with it.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == PREDICTION_TYPE) {
            AutoCompleteViewHolder.create(parent)
        } else {
            ManualEntryViewHolder.create(parent)
        }
    }

    // The last row is always the manual entry option
    override fun getItemCount(): Int {
        return results.size + 1
    }

    /**
     * With 3 results, positions 0 to 2 are predictions and position 3 equals results.size, so it
     * becomes the manual row. With an empty list, row 0 is the manual row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == results.size) MANUAL_ENTRY_TYPE else PREDICTION_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AutoCompleteViewHolder) {
            // Indexing is in range because only positions below results.size get the prediction
            // view type.
            holder.bind(results[position], listener)
        } else if (holder is ManualEntryViewHolder) {
            holder.bind(listener)
        }
    }

    class AutoCompleteViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Created once per holder from the holder's own context. It is passed as the style that
         * the Places API applies to the parts of each text that match the query.
         */
        private val GREY_700 = ForegroundColorSpan(
            ContextCompat.getColor(view.context, R.color.grey_700)
        )
        /**
         * Stays null until bind runs, so onClick ignores any tap that comes before binding.
         */
        private var listener: PlaceAutocompleteListener? = null
        private var prediction: AutocompletePrediction? = null

        private val textView1: TextView
        private val textView2: TextView

        companion object {
            fun create(parent: ViewGroup): AutoCompleteViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_autocomplete_prediction,
                    parent,
                    false
                )
                return AutoCompleteViewHolder(view)

            }
        }

        init {
            // The whole row is clickable, not just its text.
            itemView.setOnClickListener(this)
            textView1 = itemView.findViewById(R.id.autocomplete_prediction_text_1)
            textView2 = itemView.findViewById(R.id.autocomplete_prediction_text_2)
        }

        fun bind(prediction: AutocompletePrediction, listener: PlaceAutocompleteListener) {
            textView1.text = prediction.getPrimaryText(GREY_700)
            // The content description uses the unstyled text, because the style passed is null.
            textView1.contentDescription = prediction.getPrimaryText(null)

            textView2.text = prediction.getSecondaryText(GREY_700)
            textView2.contentDescription = prediction.getSecondaryText(null)

            // A recycled holder overwrites this on every bind, so a tap always reports the
            // prediction now on screen.
            this.prediction = prediction
            this.listener = listener
        }

        override fun onClick(v: View) {
            // Copying the mutable properties into locals lets the null check smart-cast them.
            val prediction = this.prediction
            val listener = this.listener
            if (prediction != null && listener != null) {
                listener.onAutocompletePredictionSelected(prediction)
            }
        }

    }

    class ManualEntryViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private var listener: PlaceAutocompleteListener? = null

        companion object {
            fun create(parent: ViewGroup): ManualEntryViewHolder {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_autocomplete_manual_entry,
                        parent,
                        false
                    )
                return ManualEntryViewHolder(view)
            }
        }

        init {
            // Only the button reacts to taps; the rest of the row does not.
            itemView.findViewById<View>(R.id.enter_manually_button)
                .setOnClickListener(this)
        }

        fun bind(listener: PlaceAutocompleteListener) {
            this.listener = listener
        }

        override fun onClick(v: View) {
            // Before bind the listener is null, so a tap does nothing.
            listener?.onEnterManuallySelected()
        }
    }
}
