package com.dortavan.common.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * Tabs that scroll sideways when they do not fit.
 */
class ScrollableTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        tabMode = MODE_SCROLLABLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tabMode = MODE_SCROLLABLE
    }
}
