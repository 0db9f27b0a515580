/*
 * Draws one short horizontal line per page of the attached pager, centred across the view's width,
 * with the current page's line dark and the rest light. Sizes come from the screen density. The
 * pager is attached through setViewPager, which subscribes this view to page changes so each
 * selection triggers a redraw.
 */
package com.dortavan.common.lib.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dortavan.common.R

/**
 * A row of short lines under a pager, one a page; the current page's line is dark.
 */
class LinePageIndicator : View, ViewPager.OnPageChangeListener {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var pager: ViewPager? = null
    private val density = resources.displayMetrics.density
    /**
     * The stroke width is also the drawn height that onMeasure asks for.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * density }
    private val lineWidth = 12 * density
    private val gap = 4 * density

    fun setViewPager(viewPager: ViewPager) {
        // Unsubscribes from any earlier pager so that pager's page changes stop redrawing this
        // view.
        pager?.removeOnPageChangeListener(this)
        pager = viewPager
        viewPager.addOnPageChangeListener(this)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for just the stroke plus vertical padding; the width takes whatever the parent
        // offers.
        val height = (paint.strokeWidth + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.count ?: 0
        // With fewer than two pages there is nothing to tell apart, so nothing is drawn.
        if (count < 2) return
        val current = pager?.currentItem ?: 0
        val total = count * lineWidth + (count - 1) * gap
        // Centres the row. At density 2 with 3 pages, lines are 24 px and gaps 8 px, so total is
        // 88; in a 200 px view the first line starts at x = 56.
        var x = (width - total) / 2
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = context.getColor(if (i == current) R.color.grey_900 else R.color.gray_transparent)
            canvas.drawLine(x, y, x + lineWidth, y, paint)
            x += lineWidth + gap
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Only a settled selection changes which line is dark, so scroll progress is ignored.
     */
    override fun onPageSelected(position: Int) = invalidate()
    override fun onPageScrollStateChanged(state: Int) {}
}
