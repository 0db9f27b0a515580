/*
 * Shows how long remains until an end time, restyling itself as that time nears. Setting endDate
 * replaces any running CountdownTimer, and each tick calls updateRemainingTime, which picks a
 * message and, when the urgency flag is on, one of four visual tiers or a closed state. The timer
 * is cancelled on detach and started again on reattach. The three child views are looked up lazily
 * from the inflated layout and cached.
 */
package com.dortavan.common.widget

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.helpers.FontTypeHelper
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.isUrgencyTimerEnabled

import java.util.Locale

class BoutiqueCountdownWidget : LinearLayout {
    /**
     * Because inflate is given this as root, it returns the widget itself, so pageView refers to
     * this whole layout.
     */
    internal lateinit var pageView: View
    private var countdownTimer: CountdownTimer? = null
    /**
     * Read once per instance at construction; a later change to the flag does not move an existing
     * widget to the other styling path.
     */
    private val isUrgencyTestEnabled: Boolean = isUrgencyTimerEnabled()

    /**
     * Any assignment, even of the same value, cancels the old timer and starts a new one at once,
     * whether or not the view is attached.
     */
    var endDate: Long = 0L
        set(value) {
            field = value
            initializeCountdownTimer()
        }

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context)
    }


    private fun initialize(context: Context) {
        val inflater = LayoutInflater.from(context)
        pageView = inflater.inflate(R.layout.boutique_countdown_widget, this)
    }

    /**
     * remainingTime is treated as milliseconds, since it is divided by 1000 for formatElapsedTime,
     * and zero means closed. With urgency on, seven or more days hides the container, one to six
     * days gives bold day text, one or more hours gives hour text with the icon, and anything less
     * gives an elapsed-time string; e.g. days 3 picks tier two, while days 0 and hours 5 picks
     * tier three.
     */
    private fun updateRemainingTime(countdown: RemainingTime) {
        val text: String
        if (isUrgencyTestEnabled) {
            val remainingTime = countdown.remainingTime.toInt()
            text = if (remainingTime == 0) {
                // Only the closed state sets a white background, 8px padding and normal black
                // text; each tier resets background and padding to none.
                countdownWidgetContainer?.visibility = View.VISIBLE
                iconTextView?.visibility = View.GONE
                closesInTextView?.setTypeface(null, Typeface.NORMAL)
                closesInTextView?.setTextColor(resources.getColor(R.color.black))
                countdownWidgetContainer?.background = ResourcesCompat.getDrawable(resources, R.drawable.background_white_solid, null)
                countdownWidgetContainer?.setPadding(8, 8, 8, 8)
                getResourceString(R.string.bcv_closed)
            } else if (countdown.days >= 7) {
                applyTierOne()
            } else if (countdown.days >= 1 && countdown.days < 7) {
                applyTierTwo(countdown)
            } else if (countdown.hours.toInt() >= 1) {
                applyTierThree(countdown)
            } else {
                applyTierFour(countdown)
            }
        } else {
            // Without urgency only the text changes: days 3 uses the plural string and days 1 the
            // singular. Under an hour, 754000 ms becomes 754 seconds and formats as "12:34".
            text = if (countdown.remainingTime.toInt() == 0 ) {
                getResourceString(R.string.bcv_closed)
            } else if (countdown.days > 1) {
                getResourceString(R.string.bcw_days, countdown.days)
            } else if (countdown.days.toInt() == 1) {
                getResourceString(R.string.bcw_day, countdown.days)
            } else if (countdown.hours.toInt() >= 1) {
                if (countdown.hours.toInt() == 1) {
                    getResourceString(R.string.bcw_hour, countdown.hours)
                } else {
                    getResourceString(R.string.bcw_hours, countdown.hours)
                }
            } else {
                getResourceString(R.string.bcw_less_than_hour,
                        DateUtils.formatElapsedTime(countdown.remainingTime / 1000))
            }
        }

        closesInTextView?.let {
            it.text = text
        }
        // In apps other than the one flagged by isRuelalaApp, the content is aligned to the end
        // edge.
        if (!BaseApplication.instance.isRuelalaApp) {
            countdownWidgetContainer?.gravity = Gravity.END
        }
    }

    fun hideWidget() {
        this.visibility = View.GONE
    }

    fun showWidget() {
        this.visibility = View.VISIBLE
    }

    private fun initializeCountdownTimer() {
        // Cancelling first keeps two timers from driving this view after endDate changes.
        countdownTimer?.cancel()
        countdownTimer = CountdownTimer(endDate) { countdown ->
            updateRemainingTime(countdown)
        }
        countdownTimer?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer built for the last endDate; if endDate was never set, there is no
        // timer and nothing runs.
        countdownTimer?.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window.
        countdownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * INVISIBLE hides the container but keeps its space in the layout, and the empty string clears
     * the text.
     */
    private fun applyTierOne(): String {
        countdownWidgetContainer?.visibility = View.INVISIBLE
        iconTextView?.visibility = View.GONE
        return ""
    }

    private fun applyTierTwo(countdown: RemainingTime): String {
        countdownWidgetContainer?.visibility = View.VISIBLE
        iconTextView?.visibility = View.GONE
        val closesInMessage = if (countdown.days.toInt() == 1) {
            getResourceString(R.string.bcw_day, countdown.days)
        } else {
            getResourceString(R.string.bcw_days, countdown.days)
        }
        closesInTextView?.typeface = getFontStyle(FontTypeHelper.FontStyle.BOLD)
        closesInTextView?.setTextColor(ContextCompat.getColor(context, R.color.white))
        countdownWidgetContainer?.setBackgroundResource(0)
        countdownWidgetContainer?.setPadding(0, 0, 0, 0)

        return closesInMessage
    }

    private fun applyTierThree(countdown: RemainingTime): String {
        countdownWidgetContainer?.visibility = View.VISIBLE
        iconTextView?.visibility = View.VISIBLE
        val closesInMessage = if (countdown.hours.toInt() == 1) {
            getResourceString(R.string.bcw_hour, countdown.hours)
        } else {
            getResourceString(R.string.bcw_hours, countdown.hours)
        }
        closesInTextView?.typeface = getFontStyle(FontTypeHelper.FontStyle.REGULAR)
        closesInTextView?.setTextColor(ContextCompat.getColor(context, R.color.white))
        countdownWidgetContainer?.setBackgroundResource(0)
        countdownWidgetContainer?.setPadding(0, 0, 0, 0)

        return closesInMessage
    }

    private fun applyTierFour(countdown: RemainingTime): String {
        countdownWidgetContainer?.visibility = View.VISIBLE
        iconTextView?.visibility = View.VISIBLE
        val lessThanHourString = DateUtils.formatElapsedTime(
                (countdown.remainingTime / 1000))
        val closesInMessage = getResourceString(R.string.bcw_less_than_hour, lessThanHourString)
        closesInTextView?.typeface = getFontStyle(FontTypeHelper.FontStyle.REGULAR)
        closesInTextView?.setTextColor(ContextCompat.getColor(context, R.color.white))
        countdownWidgetContainer?.setBackgroundResource(0)
        countdownWidgetContainer?.setPadding(0, 0, 0, 0)

        return closesInMessage
    }

    /**
     * For the "ruelala" and "gilt" app names the argument is ignored and a fixed bold or semibold
     * face is returned; other apps get Open Sans in the requested style.
     */
    private fun getFontStyle(fontStyle: FontTypeHelper.FontStyle): Typeface? {
        val appName = BaseApplication.instance.appName.lowercase(Locale.US)
        return when (appName) {
            "ruelala" -> FontTypeHelper.getNunitoSansTypeFace(context, FontTypeHelper.FontStyle.BOLD)
            "gilt" -> FontTypeHelper.getCabinTypeFace(context, FontTypeHelper.FontStyle.SEMIBOLD)
            else -> FontTypeHelper.getOpenSansTypeFace(context, fontStyle)
        }
    }

    /**
     * Resolved on first access and then cached; the layout is already inflated by then, because
     * this happens during construction.
     */
    private val countdownWidgetContainer: LinearLayout? by lazy {
        findViewById(R.id.countdownWidgetContainer)
    }

    private val iconTextView: IconTextView? by lazy {
        findViewById(R.id.iconTextView)
    }

    private val closesInTextView: TextView? by lazy {
        findViewById(R.id.closesInTextView)
    }

}
