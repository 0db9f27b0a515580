/*
 * Suggests full email addresses in a dropdown by pairing the text typed before "@" with each
 * domain in a fixed list that starts with the text after "@". The Filter builds matches in
 * performFiltering, which Android runs on a worker thread. publishResults then refills the adapter
 * and getView draws each entry as a single-line dropdown row. The domain list lives in the
 * companion object and is only copied during filtering, never changed.
 */
package com.dortavan.common.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

class EmailAutoCompleteAdapter(context: Context) :
    ArrayAdapter<String?>(context, -1) {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(
        position: Int, convertView: View?,
        parent: ViewGroup
    ): View {
        // Recycled rows are cast back to TextView. New rows are inflated from the platform
        // one-line dropdown layout, because the resource passed to the superclass is -1.
        val view: TextView = if (convertView != null) convertView as TextView else
            mInflater.inflate(
                android.R.layout.simple_dropdown_item_1line,
                parent, false
            ) as TextView
        view.text = getItem(position)
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(incomingConstraint: CharSequence?): FilterResults {
                val filteredList: MutableList<String> = ArrayList()
                // A null constraint becomes empty text, which has no "@" and so yields no
                // suggestions.
                val constraint = (incomingConstraint ?: "").toString()
                // For example, "bob@gm" splits to ["bob","gm"], while "bob@" splits to ["bob",""]
                // and loses its trailing empty token, leaving one token.
                val tokens =
                    constraint.split("@").dropLastWhile { it.isEmpty() }.toTypedArray()
                // The list is copied so the removals below never touch the shared companion list.
                var mEmailAddressSuggestions = ArrayList(popularEmails)
                if (tokens.size > 1) {
                    val prefix = tokens[0]
                    val domainPrefix = tokens[1]
                    val iterator = mEmailAddressSuggestions.iterator()
                    while (iterator.hasNext()) {
                        val suggestedDomain = iterator.next()
                        if (suggestedDomain.startsWith(domainPrefix)) {
                            val testEmail = "$prefix@$suggestedDomain"
                            filteredList.add(testEmail)
                        } else {
                            iterator.remove()
                        }
                    }
                } else if (!constraint.contains("@")) {
                    // With no "@" at all, values stay null and the count is zero. Text ending in
                    // "@", such as "bob@", skips this branch and publishes an empty list instead.
                    return FilterResults()
                }
                val results = FilterResults()
                results.values = filteredList
                results.count = filteredList.size
                return results
            }

            // The field filters with a null constraint when its text is below the threshold.
            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults
            ) {
                // publish results to view
                clear()
                // Values are null in the no-"@" case; the adapter was already cleared either way.
                if (results.values != null) {
                    for (res in results.values as List<String>) {
                        add(res as String?)
                    }
                }
                // Zero matches invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            override fun convertResultToString(resultValue: Any?): CharSequence {
                // A null item converts to empty text instead of failing.
                return (resultValue as String?) ?: ""
            }
        }
    }

    fun isMatchingEmail(email: String, input: String): Boolean {
        // This is a case-sensitive prefix test, so "Gm" does not match "gmail.com".
        return email.startsWith(input)
    }

    companion object {
        /**
         * Suggestions keep this order, because filtering walks the list front to back.
         */
        val popularEmails: List<String> = arrayListOf(
            "gmail.com", "yahoo.com", "hotmail.com", "aol.com",
            "comcast.net", "msn.com", "sbcglobal.net", "verizon.net", "qq.com",
            "live.com", "naver.com", "att.net", "bellsouth.net", "cox.net",
            "ymail.com", "me.com", "163.com", "optonline.net", "mac.com", "aim.com",
            "mail.ru", "charter.net", "hanmail.net", "126.com", "earthlink.net",
            "rocketmail.com", "nate.com", "sina.com", "icloud.com", "juno.com",
            "roadrunner.com", "windstream.net", "perf.com", "yandex.ru", "embarqmail.com",
            "outlook.com", "yahoo.com.cn", "mail.com", "yahoo.com.tw", "frontier.com",
            "suddenlink.net", "insightbb.com", "tampabay.rr.com", "netscape.net",
            "q.com", "mchsi.com", "cfl.rr.com", "yahoo.ca", "nc.rr.com", "yahoo.cn",
            "yahoo.co.uk", "brand-a.example", "tester.example"
        )
    }
}
