/*
 * Shows each console log source type as a toggle button in a RecyclerView and reports every tap to
 * the listener given at construction. onCreateViewHolder inflates the button row, and
 * FiltersViewHolder.bind labels it with the source type and resets it to the red, disabled look.
 * The button's on or off state lives only in its current text color, which the click handler reads
 * to decide which way to flip.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.dortavan.common.R

class DeveloperConsoleFiltersViewAdapter(internal var context: Context?, internal var objects: List<ConsoleLogEntrySourceType>, val listener: (entry: ConsoleLogEntrySourceType) -> Unit) : RecyclerView.Adapter<DeveloperConsoleFiltersViewAdapter.FiltersViewHolder>() {
    override fun getItemCount(): Int {
        return objects.size
    }

    override fun onBindViewHolder(holder: FiltersViewHolder, position: Int) {
        holder.bind(objects[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FiltersViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_view_dev_console_filter_button, parent, false)
        return FiltersViewHolder(v)
    }

    inner class FiltersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var buttonView: Button? = view.findViewById(R.id.dev_filter_button)

        /**
         * Each bind sets the red text and disabled background again, so a recycled holder starts
         * off whatever its earlier item showed.
         */
        fun bind(entry: ConsoleLogEntrySourceType, listener: (entry: ConsoleLogEntrySourceType) -> Unit) {
            buttonView?.text = entry.toString()
            buttonView?.setTextColor(Color.parseColor("#ffff0000"))
            buttonView?.background = context?.getDrawable(R.drawable.dev_console_filter_button_disabled)
            buttonView?.setOnClickListener {
                buttonView?.apply {
                    val textColor = buttonView?.currentTextColor // should be white or red
                    val white = Color.parseColor("#ffffffff")
                    // White text means enabled, so a tap turns the button red and disabled; red
                    // means disabled and turns it white and enabled. Any other color leaves the
                    // look unchanged.
                    if (textColor != null && textColor == white) {
                        buttonView?.setTextColor(Color.parseColor("#ffff0000"))
                        buttonView?.background = this@DeveloperConsoleFiltersViewAdapter.context?.getDrawable(R.drawable.dev_console_filter_button_disabled)
                    } else if (textColor != null && textColor == Color.parseColor("#ffff0000")) {
                        buttonView?.setTextColor(Color.parseColor("#ffffffff"))
                        buttonView?.background = this@DeveloperConsoleFiltersViewAdapter.context?.getDrawable(R.drawable.dev_console_filter_button_enabled)
                    }
                }

                // Runs after the color flip on every tap, even when neither color matched, so the
                // listener learns of the tap but not the new state.
                listener(entry)
            }
        }
    }

}
