/*
 * Inflates a checkmark toast into the container as soon as it is built and backs its image with a
 * one-shot frame animation copied from animated_checkmark. It acts as an RxJava completable
 * source. Subscribing stores the observer, shows the image and message, and starts the frames.
 * When the summed frame time runs out, the optional vibrator buzzes for 10 ms and the observer
 * completes. The measuring helpers report the toast's widths without parent constraints, so
 * callers can size a container first.
 */
package com.elronor.android.lib.animation

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.elronor.android.R
import com.elronor.android.databinding.ViewCheckmarkToastBinding
import com.lornelio.ruelala.core.util.StringUtil
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

// This animation is exposed as an RxJava completable source.  Subscribing starts the
// animation, and the observer is completed when the animation ends.
class CheckmarkAnimation(container: ViewGroup, context: Context) : CompletableSource {
    private lateinit var mAnimation: CustomAnimationDrawable

    val view: View
    private val binding: ViewCheckmarkToastBinding

    /**
     * A single slot: a later subscribe replaces the earlier observer, and only the latest one is
     * completed.
     */
    internal var mCompletableObserver: CompletableObserver? = null
    /**
     * Stays null with the two-argument constructor, so completion then happens without vibrating.
     */
    internal var mVibrator: Vibrator? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.view_checkmark_toast, container, false)
        binding = ViewCheckmarkToastBinding.bind(view)
        setupAnimation(context)
        binding.checkmarkImage.background = mAnimation
        container.addView(view)
    }

    constructor(container: ViewGroup, context: Context, vibratorService: Vibrator) : this(container, context) {
        mVibrator = vibratorService
    }

    fun getMeasuredWidth(): Int {
        // UNSPECIFIED specs with size 0 ask for the view's natural width, free of any parent
        // limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return view.measuredWidth
    }

    fun getMeasuredTargetWidth(): Int {
        binding.checkmarkMessage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return binding.checkmarkMessage.measuredWidth
    }

    override fun subscribe(cs: CompletableObserver) {
        mCompletableObserver = cs
        start()
    }

    private fun setupAnimation(context: Context) {
        // Throws ClassCastException if the resource does not inflate to an AnimationDrawable.
        val drawableCheckmark = ResourcesCompat.getDrawable(context.resources, R.drawable.animated_checkmark, null) as AnimationDrawable
        mAnimation = object : CustomAnimationDrawable(drawableCheckmark) {
            override fun onStopAnimation() {
                mVibrator?.vibrate(10)
                mCompletableObserver?.onComplete()
            }

            override fun onStartAnimation() {
                // no code
            }
        }
    }

    private fun start() {
        binding.checkmarkImage.visibility = View.VISIBLE
        binding.checkmarkMessage.visibility = View.VISIBLE
        mAnimation.start()
    }

    fun setCheckmarkMessage(message: String) {
        // The text is replaced only when StringUtil.isEmpty rejects the message; otherwise the
        // previous text stays.
        if (!StringUtil.isEmpty(message)) {
            binding.checkmarkMessage.text = message
        }
    }
}
