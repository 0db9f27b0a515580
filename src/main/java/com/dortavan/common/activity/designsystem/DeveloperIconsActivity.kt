/*
 * Shows the design-system icons in a five-column grid, one cell for each entry of the
 * design_system_icons string array. onCreate inflates the layout, sets up the action bar and gives
 * the array to the inner adapter. When the adapter binds a cell, it splits each comma-separated
 * entry into a label and a drawable resource name, then looks the drawable up by name at runtime.
 * Icons listed in otherColorRegIcons are tinted grey. The up arrow acts as back.
 */
package com.dortavan.common.activity.designsystem

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R
import com.dortavan.common.databinding.DeveloperIconsLayoutBinding
import com.dortavan.common.databinding.DeveloperIconsVhBinding

class DeveloperIconsActivity : AppCompatActivity() {

    //Binding
    private lateinit var binding: DeveloperIconsLayoutBinding

    //Adapter
    private lateinit var devColorsRVAdapter: DevIconsRVAdapter

    /**
     * Sets the span count of the GridLayoutManager, so five icons fill each row.
     */
    private var iconColumnCount: Int = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeveloperIconsLayoutBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        initializeActionBar()

        // Each entry is read as label,drawableName, for example Cart,ic_shopping_cart.
        val icons = resources.getStringArray(R.array.design_system_icons).toList()

        devColorsRVAdapter = DevIconsRVAdapter(icons)

        binding.devIconsRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.devIconsRecyclerView.layoutManager = GridLayoutManager(this, iconColumnCount)
        binding.devIconsRecyclerView.adapter = devColorsRVAdapter
    }

    private fun initializeActionBar() {
        title = "Icons"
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

    private inner class DevIconsRVAdapter(data: List<String>) : RecyclerView.Adapter<DevIconsRVAdapter.DevIconViewHolder>() {
        /**
         * ArrayList(data) copies the list, so later changes to the caller's list do not reach the
         * adapter.
         */
        var data: ArrayList<String> = ArrayList(data)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevIconViewHolder {
            val viewHolder: View = LayoutInflater.from(parent.context).inflate(R.layout.developer_icons_vh, parent, false)
            return DevIconViewHolder(viewHolder)
        }

        override fun onBindViewHolder(holder: DevIconViewHolder, position: Int) {
            val vhBinding = DeveloperIconsVhBinding.bind(holder.itemView)
            // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
            // Resources.NotFoundException. An entry without a comma throws
            // IndexOutOfBoundsException here.
            val icon: Drawable? = ContextCompat.getDrawable(this@DeveloperIconsActivity.baseContext, resources.getIdentifier(data[position].split(",")[1], "drawable", this@DeveloperIconsActivity.packageName))
            vhBinding.ivIcon.setImageDrawable(icon)

            // The name is compared against the second comma field, so a match tints only that icon
            // with grey_900 using SRC_IN. SRC_IN keeps the icon's shape and replaces its color.
            val otherColorRegIcons = arrayOf("ic_shopping_cart")
            if (otherColorRegIcons.contains(data[position].split(",")[1]))
                vhBinding.ivIcon.setColorFilter(ContextCompat.getColor(this@DeveloperIconsActivity.baseContext, R.color.grey_900), PorterDuff.Mode.SRC_IN)

            // The first comma field is shown as the icon's label.
            vhBinding.tvIconName.text = data[position].split(",")[0]
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun getItemViewType(position: Int): Int {
            // Returning the position gives every cell its own view type, so a holder tinted for
            // one icon is never rebound to another position.
            return position
        }

        private inner class DevIconViewHolder(viewHolder: View) : RecyclerView.ViewHolder(viewHolder)
    }
}
