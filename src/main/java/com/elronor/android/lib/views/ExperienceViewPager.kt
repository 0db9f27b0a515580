/*
 * A ViewPager whose swipes can be switched off and whose height follows one chosen child. When
 * isLocked is set, both touch handlers return false without calling the ViewPager logic. onMeasure
 * measures the child at mCurrentPagePosition and pins the pager to that child's height, and
 * reMeasureCurrentPage picks the child and starts a new layout pass.
 */
package com.elronor.android.lib.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class ExperienceViewPager : ViewPager {

    /**
     * In order to lock/unlock swipe actions of a View Pager.
     */
    var isLocked = false

    /**
     * The child index read in onMeasure, set only through reMeasureCurrentPage.
     */
    private var mCurrentPagePosition: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // When locked, the && short-circuits so super never sees the event. An
            // IllegalArgumentException from the pager is swallowed and treated as not handled.
            !isLocked && super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            !isLocked && super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        }

    }

    fun toggleLock() {
        isLocked = !isLocked
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec

        try {
            val child = getChildAt(mCurrentPagePosition)
            if (child != null) {
                // An UNSPECIFIED height lets the child report its natural height. A child
                // measuring 480px then gives an EXACTLY 480px spec for the pager. With no child at
                // that index, the incoming spec is kept.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                heightSpec = View.MeasureSpec.makeMeasureSpec(child.measuredHeight, View.MeasureSpec.EXACTLY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun reMeasureCurrentPage(position: Int) {
        mCurrentPagePosition = position

        // requestLayout makes onMeasure run again with the new index.
        requestLayout()
    }
}
