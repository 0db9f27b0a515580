package com.elronor.android.lib.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

/**
 * Class that animates expanding a view horizontally from its current width
 */
class ExpandContainerAnimation : Animation, Animation.AnimationListener, CompletableSource {
    private val mView: View
    private val mStartWidth: Int
    private val mTargetWidth: Int
    private var mObserver: CompletableObserver? = null

    /**
     * Constructor
     * @param mView the view to animate
     * @param targetWidth width to add to the view's starting width
     */
    constructor(mView: View, targetWidth: Int) {
        this.mView = mView
        mStartWidth = mView.layoutParams.width
        // mTargetWidth is the absolute end width. For example, start 100 and targetWidth 50 give
        // 150.
        mTargetWidth = mStartWidth + targetWidth
        setAnimationListener(this)
    }

    override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation
    ) {
        // At the end, the width becomes WRAP_CONTENT, not mTargetWidth. Before that it is
        // mTargetWidth × time. For example, 150 × 0.5 = 75, which is raised to the start width of
        // 100.
        var defaultWidth = if (interpolatedTime == 1f)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            (mTargetWidth * interpolatedTime).toInt()
        // make sure it doesn't get smaller
        if (defaultWidth != ViewGroup.LayoutParams.WRAP_CONTENT && defaultWidth < mStartWidth) {
            defaultWidth = mStartWidth
        }
        mView.layoutParams.width = defaultWidth
        mView.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun subscribe(cs: CompletableObserver) {
        mObserver = cs
        mView.startAnimation(this)
    }

    override fun onAnimationStart(animation: Animation) {
        // no code
    }

    override fun onAnimationEnd(animation: Animation) {
        // Requires subscribe to have set the observer. If the animation was started any other way,
        // the !! throws.
        mObserver!!.onComplete()
    }

    override fun onAnimationRepeat(animation: Animation) {
        // no code
    }
}
