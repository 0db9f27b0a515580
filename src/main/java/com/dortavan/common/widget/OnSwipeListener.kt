/*
 * Turns touch events on a view into swipe callbacks. onTouch passes each event to a
 * GestureDetector, whose listener sorts a fling by its main axis and calls one of four
 * OnViewSwiped methods.
 */
package com.dortavan.common.widget

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Class used to listen to when a view is swiped
 * in any given direction (left, right, top, bottom)
 */
open class OnSwipeListener(ctx: Context, private val callback: OnViewSwiped) : View.OnTouchListener {

    private val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(ctx, GestureListener())
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Distance in pixels and speed in pixels per second that a fling must exceed.
         */
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100

        /**
         * Claiming the down event lets the detector keep tracking the gesture, so onFling can
         * fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val distanceY = e2.y - e1.y
            val distanceX = e2.x - e1.x
            // The larger movement picks the axis, and ties go vertical. If that axis misses a
            // threshold, the other axis is not checked. Example: dx 150, dy -40 and velocityX 800
            // call onSwipeRight.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0)
                        callback.onSwipeRight()
                    else
                        callback.onSwipeLeft()
                    return true
                }
            } else {
                if (Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceY > 0)
                        callback.onSwipeBottom()
                    else
                        callback.onSwipeTop()
                    return true
                }
            }
            return false
        }

    }
}
