/*
 * Shows the design-system colors as a vertical list, one row for each entry of the
 * design_system_colors string array. onCreate inflates the layout, sets up the action bar and
 * gives the array to the inner adapter. The adapter splits each comma-separated entry into a name,
 * a background hex and a text color when it binds a row. The action bar's up arrow acts as back.
 */
package com.dortavan.common.activity.designsystem

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R
import com.dortavan.common.databinding.DeveloperColorsLayoutBinding
import com.dortavan.common.databinding.DeveloperColorsVhBinding

class DeveloperColorsActivity : AppCompatActivity() {

    //Binding
    private lateinit var binding: DeveloperColorsLayoutBinding

    //Adapter
    private lateinit var devColorsRVAdapter: DevColorsRVAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated first because setContentView and every later view lookup go
        // through it.
        binding = DeveloperColorsLayoutBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        initializeActionBar()

        // Each entry is read as name,background,textColor, for example Primary,#1a2b3c,#ffffff.
        val colors = resources.getStringArray(R.array.design_system_colors).toList()

        devColorsRVAdapter = DevColorsRVAdapter(colors)

        // The vertical divider draws a line between consecutive rows.
        binding.devColorsRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.devColorsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.devColorsRecyclerView.adapter = devColorsRVAdapter
    }

    private fun initializeActionBar() {
        title = "Colors"
        val actionbar = supportActionBar
        actionbar?.show()
        actionbar?.elevation = 0F
        actionbar?.setDisplayShowHomeEnabled(true)
        actionbar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes back and is reported as handled by the return true below; any
            // other item goes to the superclass.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private inner class DevColorsRVAdapter(data: List<String>) : RecyclerView.Adapter<DevColorsRVAdapter.DevColorsViewHolder>() {
        /**
         * ArrayList(data) copies the list, so later changes to the caller's list do not reach the
         * adapter.
         */
        var data: ArrayList<String> = ArrayList(data)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevColorsViewHolder {
            val viewHolder: View = LayoutInflater.from(parent.context).inflate(R.layout.developer_colors_vh, parent, false)
            return DevColorsViewHolder(viewHolder)
        }

        override fun onBindViewHolder(holder: DevColorsViewHolder, position: Int) {
            // Binds the generated binding to the already inflated row view instead of inflating
            // again.
            val vhBinding = DeveloperColorsVhBinding.bind(holder.itemView)
            // An entry with fewer than three comma fields throws IndexOutOfBoundsException, and
            // parseColor throws IllegalArgumentException for a color string it cannot parse.
            val colorName = data[position].split(",")[0]
            val colorHex = data[position].split(",")[1]
            val textColor: Int = Color.parseColor(data[position].split(",")[2])
            vhBinding.colorHolder.setBackgroundColor(Color.parseColor(colorHex))
            vhBinding.tvColorName.text = colorName
            vhBinding.tvColorName.setTextColor(textColor)
            // The hex is shown uppercased, so #1a2b3c appears as #1A2B3C.
            vhBinding.tvColorHex.text = colorHex.uppercase()
            vhBinding.tvColorHex.setTextColor(textColor)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(position: Int): Int {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position.
            return position
        }

        private inner class DevColorsViewHolder(viewHolder: View) : RecyclerView.ViewHolder(viewHolder)
    }
}
