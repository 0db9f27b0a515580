/*
 * Shows a flat list of brands as rows where a letter header appears only when it differs from the
 * previous row's, giving an A–Z sectioned list. updateCursor stores the brands and rebuilds two
 * parallel lists, headers and per-header counts, which getHeaderString walks to map a position to
 * its header, so updateCursor must run before any row is bound. holderMap records which position
 * each bound holder shows, so refreshHeaders can reset header visibility on live rows without
 * rebinding them.
 */
package com.dortavan.common.pages.adapters.brands

import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Brand
import com.dortavan.common.R
import com.dortavan.common.pages.listeners.BrandsAZListListener
import java.util.Locale

class BrandAZListAdapter(
    private val context: Context?,
    private val onBrandSelectedListener: BrandsAZListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries are added in onBindViewHolder and removed in onViewRecycled, so this holds only
     * holders that are currently bound.
     */
    private val holderMap: ArrayMap<BrandAZViewHolder, Int> = ArrayMap()
    /**
     * headers and counts are parallel: counts[i] is the number of consecutive brands under
     * headers[i].
     */
    private var headers: ArrayList<String> = arrayListOf()
    private var counts: ArrayList<Int> = arrayListOf()
    private var brandsList: List<Brand> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandAZViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.row_brands_az, parent, false)

        return BrandAZViewHolder(view, onBrandSelectedListener)
    }

    override fun getItemCount(): Int = brandsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BrandAZViewHolder

        holderMap[holder] = position
        val header: String = getHeaderString(position)
        // For brands "apple", "avon", "dove" the headers are A, A, D, so the header is shown at
        // positions 0 and 2 only.
        val showHeader = position == 0 || header != getHeaderString(position - 1)
        holder.bind(header, brandsList[position], showHeader)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is BrandAZViewHolder) {
            holderMap.remove(holder)
        }
    }

    fun updateCursor(brandsList: List<Brand>) {
        // The list is kept by reference, and the header data is rebuilt before
        // notifyDataSetChanged because binding reads it.
        this.brandsList = brandsList
        setHeaderCountArray()
        notifyDataSetChanged()
    }

    /*
    Goes through the brands and builds the header list (first letter, or "#" for
    anything that isn't a letter) and, in parallel, the number of entries under each
    header. Consecutive brands sharing a header increment the current count; when the
    header changes, the count is stored and a new header starts.
    Example: list: {"A", "D"}, {5, x}
     */
    private fun setHeaderCountArray() {
        headers.clear()
        counts.clear()
        var currentIndex = 0 // Number of entries under the current header
        with(brandsList.listIterator()) {
            forEach {
                // A brand with a null normalizedName goes under "#", where the page's sort puts it.
                val current = it.normalizedName ?: ""
                current.let { brandName ->
                    val headerText = when {
                        // "zeta" gives "Z", while an empty name or one starting with a digit or
                        // symbol, such as "7x", gives "#".
                        brandName.isNotEmpty() && Character.isLetter(brandName[0]) -> {
                            brandName.substring(0, 1).uppercase(Locale.US)
                        }
                        else -> "#"
                    }

                    if (headers.size > 0 && !headers[headers.size - 1].equals(headerText, true)) {
                        counts.add(currentIndex)
                        headers.add(headerText)
                        currentIndex = 0
                    } else if (headers.size == 0) {
                        headers.add(headerText)
                        currentIndex = 0
                    }
                    currentIndex += 1
                    // nextIndex equals the size only after the last brand has been consumed, so
                    // the last group's count is added exactly once; an empty list adds no header
                    // and no count. For "apple", "avon", "dove" the result is headers [A, D] and
                    // counts [2, 1].
                    if (nextIndex() == brandsList.size) {
                        counts.add(currentIndex)
                    }
                }
            }
        }
    }

    fun refreshHeaders() {
        for (holder: BrandAZViewHolder in holderMap.keys) {
            val position = holderMap[holder]
            // Uses the same rule as onBindViewHolder: position 0 always shows its header.
            var showHeader = true
            position?.let { pos ->
                if (pos != 0) {
                    val header = getHeaderString(pos)
                    showHeader = header != getHeaderString(pos - 1)
                }
                // INVISIBLE still reserves the header's space in the layout.
                holder.headerView.visibility = if (showHeader) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Adds up the counts until the running total passes the position. With counts [2, 1], position
     * 2 reaches a total of 2 after the first group (not past 2), then 3 after the second, so it
     * returns headers[1]. A position past the end stops at the last header.
     */
    fun getHeaderString(position: Int): String {
        var headerPosition = -1
        var totalItemCount = 0
        while (totalItemCount <= position && headerPosition + 1 < counts.size) {
            headerPosition += 1
            totalItemCount += counts[headerPosition]
        }

        return headers[headerPosition]
    }
}
