package com.dortavan.common.widget.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.util.getModuleMaxHeight

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import oxim.digital.rx2anim.RxAnimations

/**
 * Base class for modules
 */
abstract class BaseModule(
  context: Context,
  val container: ViewGroup
) : FrameLayout(context) {

  // The moduleView variable contains the root of this module. Modules push their contents
  // to this container rather than to the main (this) view
  protected lateinit var moduleView: LinearLayout

  init {
    // Runs during the base constructor, before any subclass property initializers, so moduleView
    // is already set when subclass init blocks run.
    initialize()
  }

  private fun initialize() {
    this.apply {
      // This prevents the modal view from appearing on screen before we're ready
      // to show it (see "showModule" below)
      visibility = View.INVISIBLE
      layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

      // The base module is meant to be the entire modal background,
      //  add it to the viewcontainer and get the moduleView container
      container.addView(this)
    }
    // Inflates the shared module layout into this view only when its container id is not already
    // present.
    if (this.findViewById<View>(R.id.module_view_container) == null) {
      inflate(context, R.layout.module_view, this)
    }
    findViewById<FrameLayout>(R.id.module_view_height_wrapper).let { it ->
      it.layoutParams = it.layoutParams.apply {
        // Caps the sheet's wrapper height at getModuleMaxHeight(), so content never grows past it.
        this.height = getModuleMaxHeight()
      }
    }
    findViewById<LinearLayout>(R.id.module_view_container).apply {
      // Consuming every touch here stops taps inside the sheet from reaching this background view
      // and its dismiss listeners.
      setOnTouchListener { _, _ -> true }
      parent.requestDisallowInterceptTouchEvent(true)
      moduleView = this
    }
  }

  /**
   * If this module is to be auto-dismissed when clicked, invoke this on init
   */
  public fun enableClickToDismiss() {
    setOnClickListener { hideModule() }
  }

  public fun enableTouchToDismiss() {
    // There is no action filter, so this runs for every event of a gesture. Returning false leaves
    // the event unconsumed.
    setOnTouchListener { _, _ ->
      handleCloseFromBackgroundTap()

      hideModule()
      false
    }
  }

  open fun handleCloseFromBackgroundTap() {}

  open fun handleCloseFromButtonTap() {}

  /**
   * Set the background to a partially transparent color
   */
  public fun darkenBackgroundView() {
    setBackgroundColor(ResourcesCompat.getColor(resources, R.color.gray_transparent, null))
  }

  /**
   * Set the background to a fully transparent color
   */
  public fun lightenBackgroundView() {
    setBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
  }

  /**
   * Transition from one view to another by hiding the first and showing the second at the
   * same time
   */
  public fun transitionModule(fromView: View, toView: View) {
    RxAnimations.animateTogether(RxAnimations.hide(fromView), RxAnimations.show(toView))
        .subscribe()
  }

  open fun showModule() {
    this.visibility = View.VISIBLE
    this.setBackgroundColor(
        ContextCompat.getColor(BaseApplication.instance, R.color.darkshadow)
    )
    val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
    // Keep this in step with the 400 ms delay in hideModule.
    slideUp.duration = 400
    this.moduleView.startAnimation(slideUp)
  }

  open fun hideModule() {
    this.setBackgroundColor(resources.getColor(R.color.transparent, null))

    val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom)
    slideDown.duration = 400
    moduleView.startAnimation(slideDown)

    // Removal waits 400 ms on the main thread to match the slide-out duration, so the view is not
    // detached mid-animation.
    Completable.complete()
        .delay(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .doOnComplete {
          // Remove this module from its container once the slide-out has finished
          container.removeView(this)
        }
        .subscribe()
  }
}
