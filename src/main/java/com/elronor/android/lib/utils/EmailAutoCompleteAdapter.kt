/*
 * Suggests full email addresses as the user types. The filter splits the text at '@', keeps the
 * part before it as the local name, and pairs that name with each shared popularEmails domain that
 * starts with the text after it. Suggestions appear only once an '@' has been typed.
 * publishResults replaces the adapter's items with the matches, and getView draws each one as a
 * single-line dropdown row.
 */
package com.elronor.android.lib.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

/**
 * getView inflates its own row layout rather than using the -1 resource passed here.
 */
class EmailAutoCompleteAdapter(context: Context) : ArrayAdapter<String>(context, -1), Filterable {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(
        position: Int, convertView: View?,
        parent: ViewGroup
    ): View {
        val view: TextView
        if (convertView != null) {
            view = convertView as TextView
        } else {
            view = mInflater.inflate(
                android.R.layout.simple_dropdown_item_1line,
                parent, false
            ) as TextView
        }
        view.text = getItem(position)
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(incomingConstraint: CharSequence?): FilterResults {
                val filteredValues = ArrayList<String>()
                val constraint: String = (incomingConstraint ?: "").toString()
                val splitString = constraint.split("@".toRegex())
                val searchArray: Array<String>
                searchArray = if (splitString.isNotEmpty()) {
                    // Trailing empty pieces are dropped, so "john@" splits to ["john", ""] and
                    // keeps ["john"], while "" or "@" leave nothing.
                    val lastIndex = splitString.indexOfLast { it.isNotEmpty() }
                    if (lastIndex > -1) {
                        splitString.take(lastIndex + 1).toTypedArray()
                    } else {
                        arrayOf()
                    }
                } else {
                    arrayOf()
                }
                // Empty input returns results whose values are null and whose count is 0.
                if (searchArray.isEmpty() && !constraint.contains("@")) {
                    return FilterResults()
                }

                // Removing entries from a copy keeps the shared companion list intact for later
                // filters.
                val emailsFiltered = ArrayList(popularEmails)
                // Filter the Popular emails list we already have
                if (searchArray.isNotEmpty() && constraint.contains("@")) {
                    val prefix = searchArray[0]
                    var searchEmail = searchArray.getOrElse(1) { "" }
                    val iter = emailsFiltered.iterator()
                    while (iter.hasNext()) {
                        val emailDomain = iter.next()
                        if (isMatchingEmail(emailDomain, searchEmail)) {
                            filteredValues.add(prefix + "@" + emailDomain)
                        } else {
                            iter.remove()
                        }
                    }
                }

                val filterResults = FilterResults()
                filterResults.values = filteredValues
                filterResults.count = filteredValues.size
                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence, results: FilterResults
            ) {
                clear()
                if (results.values != null) {
                    // Null values, as from the early return, leave the adapter empty.
                    for (s in (results.values as List<*>)) {
                        add(s as String)
                    }
                }
                if (results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            /**
             * Gives the text placed in the field when a suggestion is picked; null becomes empty.
             */
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return when (resultValue) {
                    null -> ""
                    else -> resultValue as String
                }
            }
        }
    }

    fun isMatchingEmail(email: String, input: String): Boolean {
        // The prefix test is case-sensitive, so "GM" does not match "gmail.com".
        return email.startsWith(input)
    }

    companion object {
        /**
         * Every adapter instance shares this list, and matches keep its order.
         */
        val popularEmails: MutableList<String> = ArrayList(listOf("gmail.com", "yahoo.com", "hotmail.com", "aol.com",
            "comcast.net", "msn.com", "sbcglobal.net", "verizon.net", "qq.com", "live.com", "naver.com", "att.net",
            "bellsouth.net", "cox.net", "ymail.com", "me.com", "163.com", "optonline.net", "mac.com", "aim.com",
            "mail.ru", "charter.net", "hanmail.net", "126.com", "earthlink.net", "rocketmail.com", "nate.com",
            "sina.com", "icloud.com", "juno.com", "roadrunner.com", "windstream.net", "perf.com", "yandex.ru",
            "embarqmail.com", "outlook.com", "yahoo.com.cn", "mail.com", "yahoo.com.tw", "frontier.com",
            "suddenlink.net", "insightbb.com", "tampabay.rr.com", "netscape.net", "q.com", "mchsi.com", "cfl.rr.com",
            "yahoo.ca", "nc.rr.com", "yahoo.cn", "yahoo.co.uk", "shopco.example", "tester.example"))
    }
}
