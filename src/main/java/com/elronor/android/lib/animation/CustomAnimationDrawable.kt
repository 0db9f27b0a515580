/*
 * Copies the frames and durations of a given AnimationDrawable into a one-shot drawable and adds
 * start and stop hooks. start() posts onStartAnimation right away and schedules onStopAnimation
 * after the summed frame durations.
 */
package com.elronor.android.lib.animation

import android.graphics.drawable.AnimationDrawable
import android.os.Handler

abstract class CustomAnimationDrawable(animationDrawable: AnimationDrawable) : AnimationDrawable() {

    val totalDuration: Int
        get() {
            // For example, three frames of 100, 100 and 50 ms give 250.
            val numFrames = numberOfFrames
            var totalDuration = 0
            for (i in 0 until numFrames) {
                totalDuration += getDuration(i)
            }
            return totalDuration
        }

    init {
        for (i in 0 until animationDrawable.numberOfFrames) {
            addFrame(animationDrawable.getFrame(i), animationDrawable.getDuration(i))
        }
        // Playing once keeps the delayed stop callback in step with the last frame.
        isOneShot = true
    }

    abstract fun onStartAnimation()

    abstract fun onStopAnimation()

    override fun start() {
        super.start()
        // A no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one.
        val handler = Handler()
        handler.post { onStartAnimation() }
        handler.postDelayed({ onStopAnimation() }, totalDuration.toLong())
    }
}
