/*
 * Adapts sort options for a Spinner. Depending on updateSelection, the closed view shows either
 * the chosen option's label or a fixed sort label. The dropdown lists every option's label, with
 * the option whose value matches the store's selected sort key in semibold and the others in
 * regular. Both views reuse convertView and keep a ViewHolder in the view tag, which caches the
 * text view lookup. The two typefaces are loaded once at construction.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lanvolix.ruelala.data.model.product.SortOption
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.helpers.FontTypeHelper
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString

/**
 * Both layouts need a common_select_sort_tv view. Without it sortText is null and the text and
 * typeface updates are skipped.
 */
class SortSpinnerAdapter(
    context: Context,
    private var layoutId: Int,
    private var dropDownLayoutId: Int,
    private var updateSelection: Boolean,
    objects: List<SortOption>
)
    : ArrayAdapter<SortOption>(context, layoutId, objects) {

    /**
     * Loaded once so that dropdown binds reuse them instead of resolving fonts for each row.
     */
    private val regular: Typeface?
    private val semiBold: Typeface?
    init {
        // Registers the dropdown layout with the base ArrayAdapter, which is given the same id the
        // field holds.
        super.setDropDownViewResource(this.dropDownLayoutId)
        regular = FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.REGULAR)
        semiBold = FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.SEMIBOLD)
    }

    /**
     * Keeps the field in step, so getDropDownView inflates the layout the base class was given.
     */
    override fun setDropDownViewResource(resource: Int) {
        super.setDropDownViewResource(resource)
        this.dropDownLayoutId = resource
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = convertView ?: LayoutInflater.from(context).inflate(this.layoutId, parent, false)

        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder(view, position)
            view.tag = holder
        } else {
            // convertView is expected to come from this method, so its tag holds a ViewHolder.
            holder = convertView.tag as ViewHolder
            holder.position = position
            view.tag = holder
        }
        holder.sortText?.let {
            // The colour is reset to black on every bind.
            it.setTextColor(getResourceColor(R.color.black))
        }
        // When false, the closed spinner always shows the generic sort label, whatever option is
        // selected.
        if (updateSelection) {
            holder.sortText?.text = getItem(position)?.displayValue
        } else {
            holder.sortText?.text = getResourceString(R.string.sort)
        }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = convertView ?: LayoutInflater.from(context).inflate(this.dropDownLayoutId, parent, false)
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder(view, position)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            holder.position = position
            view.tag = holder
        }
        // The selected key is read from the application store on every bind, so the bold row
        // follows the store rather than the spinner's own selection.
        holder.sortText?.let { it.typeface = if (getItem(position)?.value == (BaseApplication.getInstance().store.getSelectedSortOptionKey())) semiBold else regular }
        holder.sortText?.text = getItem(position)?.displayValue
        return view
    }

    inner class ViewHolder(view: View, var position: Int) {
        /**
         * lazy runs the lookup once per holder, on first access, and later binds reuse the result.
         */
        val sortText: TextView? by lazy { view.findViewById<TextView>(R.id.common_select_sort_tv) }
    }
}
