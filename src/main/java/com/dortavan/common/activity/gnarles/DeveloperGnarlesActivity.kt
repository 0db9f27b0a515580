/*
 * Shows the recorded Gnarles proxy entries as a vertical list with dividers, and opens a detail
 * fragment for the row that is tapped. onCreate reads the entries once from
 * DeveloperGnarlesUtility into the adapter. A row click then looks up that same list by position,
 * so row positions and list indices must stay in step. The detail fragment goes into
 * fragmentContainer, and back navigation checks whether that container is visible to choose
 * between closing the detail and leaving the activity.
 */
package com.dortavan.common.activity.gnarles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.developer.DeveloperGnarlesUtility
import com.lanvolix.ruelala.data.developer.GnarlesModel
import com.dortavan.common.R
import com.dortavan.common.databinding.DeveloperGnarlesProxyLayoutBinding
import com.dortavan.common.databinding.DeveloperGnarlesProxyVhBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DeveloperGnarlesActivity : AppCompatActivity() {

    private lateinit var binding: DeveloperGnarlesProxyLayoutBinding
    private lateinit var gnarlesRVAdapter: GnarlesRVAdapter
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeveloperGnarlesProxyLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeActionBar()

        gnarlesRVAdapter = GnarlesRVAdapter()
        val gnarlesEntries = DeveloperGnarlesUtility.getGnarlesEntries()
        if (gnarlesEntries.isNotEmpty()) {
            // The adapter gets the entries in the order the utility returned them, which is the
            // order the click handler below relies on when it indexes gnarlesEntries.
            gnarlesRVAdapter.data.addAll(gnarlesEntries)
        }
        binding.gnarlesRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.gnarlesRecyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        binding.gnarlesRecyclerView.adapter = gnarlesRVAdapter

        // This must run before the RecyclerView creates its first row, because onCreateViewHolder
        // reads the lateinit listener and would throw if it were unset.
        gnarlesRVAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                // replace swaps out any detail already shown, so at most one entry's detail sits
                // in the container.
                fragmentTransaction.replace(
                    R.id.fragmentContainer,
                    DeveloperGnarlesEntryDetailFragment.newInstance(
                        gnarlesEntries[position]
                    )
                ).commit()
                // The container starts hidden and is only shown here, so its visibility marks
                // whether a detail is open.
                binding.fragmentContainer.isVisible = true
            }
        })
    }

    private fun initializeActionBar() {
        this.title = "Gnarles Proxy"
        supportActionBar?.apply {
            show()
            elevation = 0f
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.developer_search_nav_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up in the action bar is routed through onBackPressed, so it closes an open
                // detail before it leaves the activity.
                onBackPressed()
                return true
            }
            R.id.clear_actions -> {
                // Clears the utility's entries and then the adapter's own list, so the screen and
                // the store are emptied together.
                DeveloperGnarlesUtility.clearEntries()
                gnarlesRVAdapter.clearEntries()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // While a detail is shown, back pops the fragment stack and hides the container instead of
        // finishing the activity.
        if (binding.fragmentContainer.isVisible) {
            supportFragmentManager.popBackStack()
            binding.fragmentContainer.isVisible = false
        } else {
            super.onBackPressed()
        }
    }

    private inner class GnarlesRVAdapter :
        RecyclerView.Adapter<GnarlesRVAdapter.GnarlesViewHolder>() {
        var data: ArrayList<GnarlesModel> = arrayListOf()
            set(value) {
                field = value
            }

        private lateinit var listener: OnItemClickListener

        private inner class GnarlesViewHolder(
            viewHolder: View,
            listener: OnItemClickListener
        ) : RecyclerView.ViewHolder(viewHolder) {
            init {
                // Clicks are ignored while the holder has no adapter position, for example during
                // removal, so the listener always gets a valid index.
                viewHolder.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemClick(adapterPosition) }
            }
        }

        override fun getItemId(position: Int): Long {
            // The row's id is its request time in milliseconds.
            return data[position].getRequestTimestamp().time
        }

        override fun getItemViewType(position: Int): Int {
            // Every position gets its own view type, so a holder is only reused for the same
            // position.
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GnarlesViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.developer_gnarles_proxy_vh, parent, false)
            return GnarlesViewHolder(view, listener)
        }

        override fun onBindViewHolder(holder: GnarlesViewHolder, position: Int) {
            // The row views are bound again on every bind rather than being cached in the holder.
            val vhBinding = DeveloperGnarlesProxyVhBinding.bind(holder.itemView)
            // Successful requests get a check icon and all others get a block icon.
            if (data[position].isSuccessful()) {
                vhBinding.typeImage
                    .setImageResource(R.drawable.ic_baseline_check_circle_24)
            } else {
                vhBinding.typeImage
                    .setImageResource(R.drawable.ic_baseline_block_24)
            }
            vhBinding.requestTimestamp
                .text = data[position].getRequestTimestamp().toString()
            vhBinding.requestUrl
                .text = data[position].getRequestUrl()
        }

        override fun getItemCount(): Int {
            return data.size
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        fun clearEntries() {
            // Notifies the list only when there was something to remove, so clearing an empty list
            // does nothing.
            if (data.isNotEmpty()) {
                data.clear()
                notifyDataSetChanged()
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
