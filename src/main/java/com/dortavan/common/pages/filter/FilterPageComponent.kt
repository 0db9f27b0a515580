/*
 * Inflates the filter page layout once, at construction, and exposes its list, buttons and title
 * as views that are looked up lazily. The caller adds the view from render() to the screen and
 * passes result counts to updateFilterCount, which sets the see-products button's label and
 * enabled state.
 */
package com.dortavan.common.pages.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.CustomFontButton
import com.dortavan.common.widget.CustomFontTextView

class FilterPageComponent(val inflater: LayoutInflater, val container: ViewGroup?) : FilterPageView {

    /**
     * attachToRoot is false, so the container only supplies layout params and the caller adds the
     * view itself.
     */
    private val mPageView: View =
        inflater.inflate(
            com.dortavan.common.R.layout.page_view_filter_products,
            container,
            false
        )

    /**
     * Each lookup runs on first access and is cached afterwards.
     */
    val recyclerView: RecyclerView by lazy {
        mPageView.findViewById<RecyclerView>(R.id.filter_list)
    }
    val seeProductsButton: Button by lazy {
        mPageView.findViewById<CustomFontButton>(R.id.see_products_button)
    }
    val clearButton: View by lazy {
        mPageView.findViewById<CustomFontTextView>(R.id.view_clear_button)
    }
    val closeButton: View by lazy {
        mPageView.findViewById<ImageView>(R.id.view_close_button)
    }
    val filterTitle: TextView by lazy {
        mPageView.findViewById<CustomFontTextView>(R.id.filter_title)
    }

    fun render(): View {
        return mPageView
    }

    override fun updateFilterCount(count: Int) {
        // For example, 1 gives the singular string, 0 or less gives the no-products string, and 5
        // gives the plural string with "5".
        val buttonTitle =
            when {
                count == 1 ->
                    getResourceString(R.string.filter_see_product, count.toString())
                count <= 0 ->
                    getResourceString(R.string.filter_no_products)
                else ->
                    getResourceString(R.string.filter_see_products, count.toString())
            }

        seeProductsButton.text = buttonTitle
        // Only a count of exactly zero disables the button.
        seeProductsButton.isEnabled = count != 0
    }

    override fun isSearchAvailable(): Boolean {
        // findViewById returns null when the inflated hierarchy has no view with this id.
        return mPageView.findViewById<View>(R.id.view_search_input) != null
    }
}
