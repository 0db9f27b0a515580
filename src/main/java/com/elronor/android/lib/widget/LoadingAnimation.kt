/*
 * Shows three pulsing dots as soon as the view is built. Every constructor inflates the dots
 * layout into this LinearLayout and starts one animation per dot. The left and right dots share
 * one pulse animation and the middle dot uses another. When the view leaves the window, it starts
 * a fade-out animation on itself.
 */
package com.elronor.android.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.elronor.android.R

class LoadingAnimation : LinearLayout {

    enum class Circle(val imageId: Int, val animationId: Int) {
        LEFT(R.id.circle_left, R.anim.pulse_1),
        MIDDLE(R.id.circle_middle, R.anim.pulse_2),
        RIGHT(R.id.circle_right, R.anim.pulse_1)
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize()
    }

        override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
    }

    private fun initialize() {
        View.inflate(context, R.layout.view_loading_dots, this)

        startDotAnimation(Circle.LEFT)
        startDotAnimation(Circle.MIDDLE)
        startDotAnimation(Circle.RIGHT)
    }

    private fun startDotAnimation(circle: Circle) {
        // The layout must be inflated before this runs; otherwise findViewById returns null and
        // the startAnimation call fails.
        val image = findViewById<ImageView>(circle.imageId)
        val animation = AnimationUtils.loadAnimation(context, circle.animationId)
        image.startAnimation(animation)
    }
}
