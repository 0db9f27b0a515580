package com.dortavan.common.lib.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ListAdapter

/**
 * A wrapping row of views built from an adapter: each item's view is added in order.
 */
class FlowLayout : com.wefika.flowlayout.FlowLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var adapter: ListAdapter? = null
        set(value) {
            field = value
            refresh()
        }

    /** Builds the children again from the adapter. */
    fun refresh() {
        removeAllViews()
        adapter?.let { adapter ->
            for (position in 0 until adapter.count) addView(adapter.getView(position, null, this))
        }
    }
}
