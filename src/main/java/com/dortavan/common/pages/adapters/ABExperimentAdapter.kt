/*
 * Binds A/B experiments to rows that show each experiment's name, a client status line and a
 * server value line. getView inflates a row only when no recycled view is given, and caches its
 * three text views in an ABHolder stored as the view tag. It then fills the row from data through
 * getStatus and getDetail. The row count comes from data, which starts as the constructor list and
 * can be replaced through its public setter.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dortavan.common.R
import com.dortavan.common.lib.ab.entities.ABExperiment

class ABExperimentAdapter(context: Context, objects: List<ABExperiment>) : ArrayAdapter<ABExperiment>(context, R.layout.adapter_ab_experiment, objects) {
        private val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var data: List<ABExperiment> = objects

        override fun getCount() = data.size


        override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
            lateinit var holder: ABHolder
            val view: View

            if (convertView == null) {
                // Inflate view
                view = vi.inflate(R.layout.adapter_ab_experiment, parent, false)
                // Holder pattern
                holder = ABHolder(view)
                view.tag = holder
            } else {
                // Restore holder
                holder = convertView.tag as ABHolder
                view = convertView
            }

            // Update text
            holder.name?.text = data[pos].name
            holder.status?.text = getStatus(data[pos])
            holder.detail?.text = getDetail(data[pos])

            // If experiment is enabled, color text green
            val enabled = data[pos].isEnabled
            // Both branches set a color, so a recycled row never keeps the color from the
            // experiment it showed before.
            if (enabled) {
                holder.status?.setTextColor(ContextCompat.getColor(context, R.color.active_green))
            } else if (!enabled) {
                holder.status?.setTextColor(ContextCompat.getColor(context, R.color.inactive_red))
            }

            return view
        }

        /**
         * Builds the client label from isEnabled and appends a marker when override is set; for
         * example, isEnabled true with override true gives "Enrolled (Dev Override)", and false
         * with no override gives "Not Enrolled".
         */
        private fun getStatus(exp: ABExperiment): String {
            var status = if (exp.isEnabled) "Enrolled" else "Not Enrolled"

            if (exp.override)
                status += " (Dev Override)"

            return status
        }

        /**
         * Reads active, a flag separate from isEnabled, so a row can show Enrolled in its status
         * while its detail line reads Not Enrolled.
         */
        private fun getDetail(exp: ABExperiment) = if (exp.active) "Server Value: Enrolled" else "Server Value: Not Enrolled"

        class ABHolder(view: View) {
            var name: TextView? = view.findViewById(R.id.ab_experiment_name) as TextView?
            var status: TextView? = view.findViewById(R.id.ab_experiment_status) as TextView?
            var detail: TextView? = view.findViewById(R.id.ab_experiment_detail) as TextView?
        }
    }
