/*
 * Shows a "closes in" countdown toward endDate, styled from this view's XML attributes. Assigning
 * endDate cancels any running CountdownTimer. A value of 0 hides the view, and any other value
 * shows it and starts a new timer. On each update the timer calls updateRemainingTime, which picks
 * a label and time text by remaining days, hours or seconds and writes both into one text view,
 * coloring the time part. Attaching to a window restarts the timer and detaching cancels it.
 */
package com.dortavan.common.lib.views

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.lornelio.ruelala.core.util.Logger
import com.dortavan.common.R
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.CountdownTimer
import com.dortavan.common.widget.CustomFontTextView
import com.dortavan.common.widget.IconTextView
import com.dortavan.common.widget.RemainingTime

class BoutiqueCountdownView : LinearLayout {

    /**
     * Read from the defaultTextColor attribute, falling back to black_100, and applied to both
     * text views.
     */
    private var defaultTextColor = 0
    private var countdownTimer: CountdownTimer? = null

    /**
     * Holds a resource id, not a color value. It defaults to R.color.white and is set as the
     * container background only while the animated state is rendered.
     */
    @ColorRes
    private var containerBackgroundColor: Int = 0

    /**
     * Every assignment restarts the timer, even with an unchanged value.
     */
    var endDate: Long = 0L
        set(value) {
            field = value
            initializeCountdownTimer()
        }
    /**
     * Taken from the animateCountdown attribute. It changes only the hours branch and the branch
     * below one hour.
     */
    private var animateCountdown: Boolean = false

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    /**
     * Inflates the layout into this view, so the findViewById calls below search its children. If
     * reading an attribute throws, the error is logged, the remaining attributes in the block are
     * skipped, and the typed array is still recycled.
     */
    private fun initialize(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.boutique_closes_text_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoutiqueCountdownView)
        try {
            // containerGravity is read twice: here for the container and at the end of the block
            // for the closes-in text.
            findViewById<LinearLayout>(R.id.boutiqueCountdownContainer)?.setGravity(typedArray.getInteger(R.styleable.BoutiqueCountdownView_containerGravity, Gravity.START))

            containerBackgroundColor = typedArray.getResourceId(
                    R.styleable.BoutiqueCountdownView_containerBackgroundResource,
                    R.color.white)

            val paddingTop = typedArray.getDimensionPixelSize(R.styleable.BoutiqueCountdownView_containerPaddingTop, 0)
            val paddingButtom = typedArray.getDimensionPixelSize(R.styleable.BoutiqueCountdownView_containerPaddingBottom, 0)

            findViewById<LinearLayout>(R.id.boutiqueCountdownContainer)?.setPadding(0, paddingTop, 0, paddingButtom)

            val font: Typeface
            // A result of 0 means no font attribute was given, and the layout's typeface is kept.
            val fontRes = typedArray.getResourceId(R.styleable.BoutiqueCountdownView_font, 0)
            if (fontRes != 0) {
                // On API 26 and later the font comes straight from resources. Older versions load
                // it through ResourcesCompat, once per text view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    font = getResource().getFont(fontRes)
                    findViewById<CustomFontTextView>(R.id.boutiqueCountdown)?.typeface = font
                    findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.typeface = font
                } else {
                    findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.typeface = ResourcesCompat.getFont(context, fontRes)
                    findViewById<CustomFontTextView>(R.id.boutiqueCountdown)?.typeface = ResourcesCompat.getFont(context, fontRes)
                }
            }

            // Without a fontSize attribute both text views get a size of 0 px.
            val fontSize = typedArray.getDimensionPixelSize(R.styleable.BoutiqueCountdownView_fontSize, 0).toFloat()

            findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            findViewById<CustomFontTextView>(R.id.boutiqueCountdown)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

            // The icon size falls back to the text size when iconFontSize is absent.
            val iconFontSize = typedArray.getDimensionPixelSize(R.styleable.BoutiqueCountdownView_iconFontSize, fontSize.toInt()).toFloat()
            findViewById<IconTextView>(R.id.boutiqueClockIcon)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFontSize)
            defaultTextColor = typedArray.getColor(R.styleable.BoutiqueCountdownView_defaultTextColor, getResourceColor(R.color.black_100))

            findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.setTextColor(defaultTextColor)
            findViewById<CustomFontTextView>(R.id.boutiqueCountdown)?.setTextColor(defaultTextColor)

            val letterSpacing = typedArray.getFloat(R.styleable.BoutiqueCountdownView_letterSpacing, 0.0F)

            findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.letterSpacing = letterSpacing
            findViewById<CustomFontTextView>(R.id.boutiqueCountdown)?.letterSpacing = letterSpacing

            animateCountdown = typedArray.getBoolean(R.styleable.BoutiqueCountdownView_animateCountdown, false)

            findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.gravity = (typedArray.getInteger(R.styleable.BoutiqueCountdownView_containerGravity, Gravity.START))
        } catch (e: Throwable) {
            Logger.getInstance().logError(e)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Branches are checked from top to bottom. A remaining time of 0 shows the closed text. Two or
     * more days use the plural days string and exactly one day uses the singular one. With no full
     * day left but at least one hour, the hours string is used, and below one hour the remaining
     * time is shown as elapsed time.
     */
    private fun updateRemainingTime(countdown: RemainingTime) {
        val closesIn: String
        val viewTimeRemaining: String
        when {
            countdown.remainingTime.toInt() == 0 -> {
                closesIn = getResourceString(R.string.bcv_closed)
                viewTimeRemaining = ""
                renderAnimatedBackground(false)
            }
            countdown.days > 1 -> {
                closesIn = getResourceString(R.string.bcv_closing_in)
                viewTimeRemaining = getResourceString(R.string.bcv_days, countdown.days)
                renderAnimatedBackground(false)
            }
            countdown.days.toInt() == 1 -> {
                closesIn = getResourceString(R.string.bcv_closing_in)
                viewTimeRemaining = getResourceString(R.string.bcv_day, countdown.days)
                renderAnimatedBackground(false)
            }
            // Both sides format the same hours text. They differ only in whether the animated
            // background is rendered.
            countdown.hours.toInt() >= 1 -> {
                val hoursText = if (animateCountdown) {
                    renderAnimatedBackground(animateCountdown)
                    getResourceString(R.string.bcv_hours, countdown.hours)
                } else {
                    renderAnimatedBackground(false)
                    getResourceString(R.string.bcv_hours, countdown.hours)
                }
                // Singular form for exactly one hour
                viewTimeRemaining = if (countdown.hours.toInt() == 1) {
                    hoursText.dropLast(1)
                } else {
                    hoursText
                }
                closesIn = getResourceString(R.string.bcv_closing_in)
            }
            else -> {
                // With animation on, the label becomes the less-than-an-hour string. Otherwise the
                // usual closing-in label is kept.
                if (animateCountdown) {
                    renderAnimatedBackground(animateCountdown)
                    closesIn = getResourceString(R.string.bcv_less_than_an_hour)
                    // remainingTime is in milliseconds, so dividing by 1000 gives seconds. For
                    // example, 2,700,000 ms becomes 2700 s, which formatElapsedTime renders as
                    // "45:00".
                    viewTimeRemaining = DateUtils.formatElapsedTime(countdown.remainingTime / 1000)
                } else {
                    renderAnimatedBackground(false)
                    closesIn = getResourceString(R.string.bcv_closing_in)
                    viewTimeRemaining = DateUtils.formatElapsedTime(countdown.remainingTime / 1000)
                }
            }
        }
        // All branches end here, so the text view is rewritten on every timer update.
        setBoutiqueClosesInSpannableString(closesIn, viewTimeRemaining)
    }

    private fun setBoutiqueClosesInSpannableString(closingInText: String, timeText: String) {
        // A space joins the label and the time. In the closed case, where the time text is empty,
        // the string ends with that space.
        val amountText = "$closingInText $timeText"
        val spannableText = SpannableString(amountText)

        // The span starts at the label's length, so it colors the space and the time text.
        // EXCLUSIVE_INCLUSIVE also extends it to any text later added at the end.
        spannableText.setSpan(ForegroundColorSpan(getResourceColor(R.color.boutiqueCountdownColor)), closingInText.length, amountText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        findViewById<CustomFontTextView>(R.id.boutiqueClosesIn)?.let {
            it.text = spannableText
            // The layout params are replaced on every update so the text view fills its parent.
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    private fun renderAnimatedBackground(render: Boolean) {
        // The clock icon is set to GONE on every update, whatever the value of render.
        findViewById<IconTextView>(R.id.boutiqueClockIcon)?.visibility = View.GONE
        if (render) {
            findViewById<IconTextView>(R.id.boutiqueClockIcon)?.setTextColor(getResourceColor(R.color.brandPrimaryColor1))
            findViewById<LinearLayout>(R.id.boutiqueCountdownContainer)?.setBackgroundResource(containerBackgroundColor)
        } else {
            // A resource id of 0 removes the container background.
            findViewById<LinearLayout>(R.id.boutiqueCountdownContainer)?.setBackgroundResource(0)
        }
    }

    private fun initializeCountdownTimer() {
        // An earlier timer is cancelled before a new one replaces it, so a new endDate does not
        // leave the old timer updating the text.
        countdownTimer?.cancel()
        if (endDate != 0L) {
            visibility = View.VISIBLE
            countdownTimer = CountdownTimer(
                    endDate,
                    ::updateRemainingTime
            )
            countdownTimer?.start()
        } else {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer kept from the last endDate when the view returns to a window, pairing
        // with the cancel on detach.
        if (endDate != 0L) countdownTimer?.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the timer while the view is detached. The timer object is kept so the next attach
        // can start it again.
        countdownTimer?.cancel()
        super.onDetachedFromWindow()
    }
}
