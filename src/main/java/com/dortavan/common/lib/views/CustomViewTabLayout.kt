package com.dortavan.common.lib.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * Tabs drawn with their own text view, so their text can be styled like the app's.
 */
class CustomViewTabLayout : TabLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Gives every tab a text view with its title. */
    fun addViews() {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            val text = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this, false) as TextView
            text.text = tab.text
            tab.customView = text
        }
    }
}
