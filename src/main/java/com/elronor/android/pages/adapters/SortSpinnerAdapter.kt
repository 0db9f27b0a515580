/*
 * Feeds SortOption values to a spinner, showing each option's displayValue both in the closed view
 * and in the drop-down list. getView and getDropDownView inflate a row only when no recycled view
 * is passed, then attach a ViewHolder as the view's tag and reuse it on later calls. In the
 * drop-down, the option whose value matches the store's selectedSortOptionKey gets the semibold
 * Cabin face and every other option gets the regular one.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.elronor.android.R
import com.lanvolix.ruelala.data.model.product.SortOption
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.helpers.FontTypeHelper

class SortSpinnerAdapter(context: Context, private val layoutId: Int, private var dropDownLayoutId: Int, objects: List<SortOption>) : ArrayAdapter<SortOption>(context, layoutId, objects) {
    private val regular = FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.REGULAR)
    private val semiBold = FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.SEMIBOLD)

    init {
        // Calls the superclass directly so the constructor's drop-down layout is registered
        // without running the override below.
        super.setDropDownViewResource(dropDownLayoutId)
    }

    override fun setDropDownViewResource(resource: Int) {
        super.setDropDownViewResource(resource)
        // Keeps the field in step so getDropDownView inflates the newly set layout.
        this.dropDownLayoutId = resource
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView must already carry a ViewHolder tag from an earlier call, because
        // the cast below requires it.
        val convertView = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false).also {
            it.tag = ViewHolder(it, position)
        }

        (convertView.tag as ViewHolder).let {
            // Recycled views keep their holder, so only the position needs refreshing.
            it.position = position
            convertView.tag = it
        }

        with((convertView.tag as ViewHolder)) {
            sortText?.text = getItem(position)?.displayValue
        }
        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val convertView = convertView ?: LayoutInflater.from(context).inflate(dropDownLayoutId, parent, false).also {
            it.tag = ViewHolder(it, position)
        }

        (convertView.tag as ViewHolder).let {
            it.position = position
            convertView.tag = it
        }

        with((convertView.tag as ViewHolder)) {
            // Both typefaces are loaded once in the constructor and shared by every row; getItem
            // must return an item here, as the next line asserts.
            sortText!!.typeface = if (getItem(position)?.value == BaseApplication.instance.store.selectedSortOptionKey) semiBold else regular
            sortText!!.text = getItem(position)!!.displayValue
        }

        return convertView
    }

    inner class ViewHolder(view: View, var position: Int) {
        @JvmField
        @BindView(R.id.sort_text)
        var sortText: TextView? = null

        init {
            ButterKnife.bind(this, view)
        }
    }
}
