package com.lornelio.ruelala.core.extensions

import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

fun TextView.applyStrikeThru() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.removeStrikeThru() {
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

fun TextView.applyUnderline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun View.toggleVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view; when [editText] is given it takes the focus and the keyboard. */
fun View.expand(editText: EditText? = null) {
    visibility = View.VISIBLE
    editText?.showKeyboard()
}

fun View.collapse() {
    visibility = View.GONE
}

/** A click listener that ignores clicks coming within [intervalMs] of the last one taken. */
fun View.setSafeClickListener(intervalMs: Long = 1000L, onSafeClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= intervalMs) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

/** Shows [html] in the web view. */
fun WebView.loadData(html: String?) {
    loadDataWithBaseURL(null, html ?: "", "text/html", "UTF-8", null)
}

/** Sends the current value to the observers again. */
fun <T> MutableLiveData<T>.refresh() {
    value = value
}

/** The RecyclerView inside a ViewPager2. */
fun ViewPager2.getRecyclerView(): RecyclerView = getChildAt(0) as RecyclerView

/** Makes a horizontal swipe need a longer drag, so vertical scrolling of the page wins more often. */
fun ViewPager2.reduceDragSensitivity(factor: Int = 4) {
    val recyclerView = getRecyclerView()
    try {
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        touchSlopField.set(recyclerView, (touchSlopField.get(recyclerView) as Int) * factor)
    } catch (e: ReflectiveOperationException) {
        // keeps the default sensitivity
    }
}

/** Once a drag has started in one direction, the list keeps to it until the finger lifts. */
fun RecyclerView.enforceSingleScrollDirection() {
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        private var startX = 0f
        private var startY = 0f

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = e.x
                    startY = e.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val horizontal = abs(e.x - startX) > abs(e.y - startY)
                    val canScrollHorizontally = rv.layoutManager?.canScrollHorizontally() == true
                    rv.parent?.requestDisallowInterceptTouchEvent(horizontal == canScrollHorizontally)
                }
            }
            return false
        }
    })
}
