/*
 * Renders console log entries as rows with the source type, a title-and-message body colored by
 * source, and a millisecond timestamp. getView reuses a recycled row when one is given and looks
 * up its text views each time. The most recent freshly inflated row sets the default message color
 * that other source types fall back to.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lornelio.ruelala.core.developer.ConsoleLogEntry
import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.dortavan.common.R
import java.text.SimpleDateFormat
import java.util.Locale

class DeveloperConsoleListViewAdapter(context: Context, objects: List<ConsoleLogEntry>)
    : ArrayAdapter<ConsoleLogEntry>(context, R.layout.adapter_view_dev_console_message, objects) {
    /**
     * Formats 24-hour time with milliseconds, such as 14:03:07.042, and drops the date.
     */
    private val TIME_FORMAT = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    private var defaultMessageColors: ColorStateList? = null

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val row = view ?: LayoutInflater.from(context).inflate(R.layout.adapter_view_dev_console_message, parent, false)

        getItem(position)!!.let { entry ->
            val typeTV: TextView = row.findViewById(R.id.log_message_type_textview)
            typeTV.text = entry.sourceType.toString()

            val messageView = row.findViewById<TextView>(R.id.log_message_content_textview)
            // Captured only from a newly inflated row, before any source color is applied, so it
            // holds the layout's own color rather than one set for an earlier entry.
            if (view == null) defaultMessageColors = messageView.textColors
            messageView.text = "${entry.title} \n${entry.message}"

            // Other source types get the text color of a freshly inflated row.
            when (entry.sourceType) {
                ConsoleLogEntrySourceType.Airship ->  messageView.setTextColor(Color.GREEN)
                ConsoleLogEntrySourceType.Branch -> messageView.setTextColor(Color.GRAY)
                ConsoleLogEntrySourceType.Firebase -> messageView.setTextColor(Color.RED)
                ConsoleLogEntrySourceType.Tealium -> messageView.setTextColor(Color.BLUE)
                else -> defaultMessageColors?.let { messageView.setTextColor(it) }
            }

            val timeTV: TextView = row.findViewById(R.id.log_message_date)
            timeTV.text = TIME_FORMAT.format(entry.date)
        }
        return row
    }

}
