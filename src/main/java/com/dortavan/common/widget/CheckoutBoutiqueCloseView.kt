/*
 * Shows a countdown to a closing time in this text view, changing its text, icon and background as
 * the deadline nears. Setting endDate starts a one-second CountDownTimer. Each tick and the finish
 * call updateUI, which gets the time left from calculateRemainingTime and picks a UiData style.
 * The timer is cancelled on detach and restarted on attach while endDate is nonzero.
 */
package com.dortavan.common.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dortavan.common.R
import java.util.concurrent.TimeUnit

class CheckoutBoutiqueCloseView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CustomFontTextView(context, attrs, defStyle) {

    // Set in seconds but stored in milliseconds, so reading it back gives milliseconds: assigning
    // 60 stores 60,000. Each assignment restarts the countdown.
    var endDate: Long = 0L
        set(value) {
            field = value.times(TimeUnit.SECONDS.toMillis(1))
            startCountdown(field)
        }

    private var countdownTimer: CountDownTimer? = null

    init {
        // Gray-border style until the first tick lets updateUI pick the real one.
        UiData.GrayBorder.updateTextView(this)
        with(resources.getDimension(R.dimen.standard_margin_small).toInt()) {
            setPadding(this, 0, 0, 0)
            compoundDrawablePadding = this
        }
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun startCountdown(endDate: Long) {
        countdownTimer?.cancel()
        // The duration is the time left now. If the end has passed it is zero or negative, the
        // timer finishes at once, and onFinish still shows the closed text.
        countdownTimer = object : CountDownTimer(endDate - System.currentTimeMillis(), 1000) {

            // The tick value is ignored because updateUI reads the clock again, so late ticks
            // still show the right time.
            override fun onTick(millisUntilFinished: Long) {
                updateUI()
            }

            override fun onFinish() {
                updateUI()
            }
        }
        countdownTimer?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Zero means endDate was never set. Otherwise this restarts the timer that
        // onDetachedFromWindow cancelled.
        if (endDate != 0L) {
            startCountdown(endDate)
        }
    }

    override fun onDetachedFromWindow() {
        countdownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    private fun updateUI() {
        val remainingTime = calculateRemainingTime()
        // Branches are tried in order. 10 days hides the view, 3 days shows the day count, 1 day 5
        // h shows the one-day text, 5 h shows the hour count, and 2 h 30 min shows a clock.
        when {
            remainingTime.remainingTime <= 0 -> {
                setText(R.string.boutique_closed)
                setTextColor(ContextCompat.getColor(context, R.color.white_0))
                isVisible = true
                UiData.PinkBackground.updateTextView(this)
            }
            remainingTime.days > 7 -> isVisible = false
            remainingTime.days > 1 -> {
                text = context.getString(
                    R.string.boutique_close_in_days,
                    remainingTime.days.toString()
                )
                isVisible = true
                UiData.GrayBorder.updateTextView(this)
            }
            remainingTime.days == 1L -> {
                setText(R.string.boutique_close_in_one_day)
                isVisible = true
                UiData.GrayBorder.updateTextView(this)
            }
            // Only reached when days is 0. Hours are whole hours, so 3 h 59 min goes to the else
            // branch.
            remainingTime.hours > 3 -> {
                text = context.getString(
                    R.string.boutique_close_in_hours,
                    remainingTime.hours.toString()
                )
                isVisible = true
                UiData.GrayBackground.updateTextView(this)
            }
            else -> {
                // formatElapsedTime takes total seconds: 9,000,000 ms becomes 9,000 s, shown as
                // 2:30:00.
                text = context.getString(
                    R.string.boutique_close_in_less_than_3_hours,
                    DateUtils.formatElapsedTime(remainingTime.remainingTime / 1000)
                )
                setTextColor(ContextCompat.getColor(context, R.color.white_0))
                isVisible = true
                UiData.PinkBackground.updateTextView(this)
            }
        }
    }

    private fun calculateRemainingTime(): RemainingTime {
        // Each unit is what is left after removing the larger ones: 90,061,001 ms gives 1 day, 1
        // h, 1 min, 1 s and 1 ms. A past end gives all zeros, which updateUI treats as closed.
        val remainingTime = endDate - System.currentTimeMillis()
        return if (remainingTime <= 0) {
            RemainingTime(0, 0, 0, 0, 0, 0)
        } else {
            val days = TimeUnit.MILLISECONDS.toDays(remainingTime)
            val hours = TimeUnit.MILLISECONDS.toHours(remainingTime - TimeUnit.DAYS.toMillis(days))
            val minutes = TimeUnit.MILLISECONDS.toMinutes(
                remainingTime - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours)
            )
            val seconds = TimeUnit.MILLISECONDS.toSeconds(
                remainingTime - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) -
                        TimeUnit.MINUTES.toMillis(minutes)
            )
            val milliseconds = remainingTime - TimeUnit.DAYS.toMillis(days) -
                    TimeUnit.HOURS.toMillis(hours) -
                    TimeUnit.MINUTES.toMillis(minutes) - TimeUnit.SECONDS.toMillis(seconds)
            RemainingTime(remainingTime, days, hours, minutes, seconds, milliseconds)
        }
    }

    sealed class UiData(val icon: Int, val background: Int) {

        object PinkBackground : UiData(
            R.drawable.ic_clock_white,
            R.drawable.drawable_checkout_timer_pink_background
        )

        object GrayBackground : UiData(
            R.drawable.ic_clock_black,
            R.drawable.drawable_checkout_timer_gray_background
        )

        object GrayBorder : UiData(
            R.drawable.ic_clock_black,
            R.drawable.drawable_checkout_timer_gray_border
        )

        fun updateTextView(textView: AppCompatTextView) {
            textView.setBackgroundResource(background)
            /**
             * The relative call puts the icon on the start side, which is the right side in
             * right-to-left layouts.
             */
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
    }
}
