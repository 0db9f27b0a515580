/*
 * Draws a thumb whose place is kept as a fraction from 0 to 1 of the view's height. While the list
 * scrolls, updateContainerAndScrollBarPosition moves the thumb, except during a drag. A touch sets
 * the fraction from the finger's y and scrolls the layout manager to the matching adapter
 * position, but only after setup has supplied the adapter and layout manager.
 */
package com.dortavan.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortavan.common.R

/**
 * A scroll bar beside a long list: dragging its thumb jumps the list to the same place.
 */
class FastScroller : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var adapter: RecyclerView.Adapter<*>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var dragging = false
    private var thumbPosition = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.grey_700) }
    /**
     * 40 density-independent pixels converted to screen pixels.
     */
    private val thumbHeight = 40 * resources.displayMetrics.density

    fun setup(adapter: RecyclerView.Adapter<*>, layoutManager: LinearLayoutManager?) {
        this.adapter = adapter
        this.layoutManager = layoutManager
    }

    fun isDragStarted(): Boolean = dragging

    /** Moves the thumb to where the list is. */
    fun updateContainerAndScrollBarPosition(recyclerView: RecyclerView) {
        if (dragging) return
        val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
        // Example: an offset of 500 with a range of 1000 gives 0.5. A list that cannot scroll
        // gives 0.
        thumbPosition = if (range > 0) recyclerView.computeVerticalScrollOffset().toFloat() / range else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The top ranges from 0 to height minus thumbHeight, so the whole thumb stays inside the
        // view.
        val top = thumbPosition * (height - thumbHeight)
        canvas.drawRect(0f, top, width.toFloat(), top + thumbHeight, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                dragging = true
                // coerceAtLeast(1) avoids dividing by zero before layout. Example: y 300 in a view
                // 600 high gives 0.5.
                thumbPosition = (event.y / height.coerceAtLeast(1)).coerceIn(0f, 1f)
                val count = adapter?.itemCount ?: 0
                // Example: 101 items at 0.5 scroll to position 50.
                if (count > 0) layoutManager?.scrollToPositionWithOffset(((count - 1) * thumbPosition).toInt(), 0)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        // Always true, so the view keeps receiving the move and up events of the gesture.
        return true
    }
}
