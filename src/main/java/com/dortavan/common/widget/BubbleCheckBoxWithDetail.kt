/*
 * A check box with two detail lines below it, built from a layout and styled from XML attributes.
 * Construction reads the text, color, tint and font for each part from the
 * BubbleCheckBoxWithDetail styleable. Checking the box, whether by the user or through setChecked,
 * hides both detail lines, and unchecking shows them again, because the box's own change listener
 * routes into setChecked. An optional Action set through setCheckedAction runs on each click.
 */
package com.dortavan.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.util.getResourceColor

import io.reactivex.functions.Action

class BubbleCheckBoxWithDetail : LinearLayout, CompoundButton.OnCheckedChangeListener {


    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }


    private fun initialize(context: Context, attrs: AttributeSet?) {
        // Attributes are read before the layout is inflated, and the array is recycled after the
        // try whether or not a step failed.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleCheckBoxWithDetail)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.bubble_checkbox_with_details, this)
        try {
            // An attribute that is not set gives null here, which leaves the text empty.
            findViewById<CheckBox>(R.id.bubbleCheckboxMessage).text = typedArray.getString(R.styleable.BubbleCheckBoxWithDetail_checkBoxMessage)
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).text = typedArray.getString(R.styleable.BubbleCheckBoxWithDetail_checkBoxDetailOne)
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).text = typedArray.getString(R.styleable.BubbleCheckBoxWithDetail_checkBoxDetailTwo)
            findViewById<CheckBox>(R.id.bubbleCheckboxMessage).setOnCheckedChangeListener(this)

            // color
            var color = typedArray.getColor(R.styleable.BubbleCheckBoxWithDetail_checkBoxMessageColor, getResourceColor(R.color.black_100))
            findViewById<CheckBox>(R.id.bubbleCheckboxMessage).setTextColor(color)
            color = typedArray.getColor(R.styleable.BubbleCheckBoxWithDetail_checkBoxDetailOneColor, getResourceColor(R.color.black_100))
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).setTextColor(color)
            color = typedArray.getColor(R.styleable.BubbleCheckBoxWithDetail_checkBoxDetailTwoColor, getResourceColor(R.color.black_100))
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).setTextColor(color)
            // The selected color defaults to colorPrimary. The same color fills both the unchecked
            // and checked entries, so the button tint looks the same in either state.
            color = typedArray.getColor(R.styleable.BubbleCheckBoxWithDetail_checkBoxSelectedColor, context.getColor(R.color.colorPrimary))
            val states = arrayOf(color, color)
            // mCheckboxStates is already set at this point: in a class with only secondary
            // constructors, property initializers run before each constructor body, even though
            // they are declared at the end.
            findViewById<CheckBox>(R.id.bubbleCheckboxMessage).buttonTintList = ColorStateList(mCheckboxStates, states.toIntArray())


            //font
            var resId = typedArray.getResourceId(R.styleable.BubbleCheckBoxWithDetail_checkBoxMessageFont, 0)
            // The framework getFont is used only on API 26 and above, and only when a font was
            // given. Other cases with a font go through ResourcesCompat.
            if (resId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<CheckBox>(R.id.bubbleCheckboxMessage).typeface = BaseApplication.instance.resources.getFont(resId)
            } else if (resId != 0) {
                findViewById<CheckBox>(R.id.bubbleCheckboxMessage).typeface = ResourcesCompat.getFont(context, resId)
            }
            resId = typedArray.getResourceId(R.styleable.BubbleCheckBoxWithDetail_checkBoxDetailOneFont, 0)
            if (resId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).typeface = context.resources.getFont(resId)
            } else if (resId != 0) {
                findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).typeface = ResourcesCompat.getFont(context, resId)
            }
            resId = typedArray.getResourceId(R.styleable.BubbleCheckBoxWithDetail_checkBoxDetailTwoFont, 0)
            if (resId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).typeface = context.resources.getFont(resId)
            } else {
                findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).typeface = ResourcesCompat.getFont(context, resId)
            }
        }catch (e: Throwable){}

        typedArray.recycle()
    }

    /**
     * Runs for user toggles and for setChecked alike. Setting the same value again does not notify
     * a second time, since CompoundButton only calls the listener when the state changes, so the
     * two calls do not loop.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setChecked(isChecked)
    }

    fun setCheckboxMessage(message: String) {
        findViewById<CheckBox>(R.id.bubbleCheckboxMessage).text = message
    }

    fun setPricingDetails(message: String) {
        findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).text = message
    }

    /**
     * Replaces any earlier action. A CheckBox click toggles the state, and so runs the change
     * listener, before the OnClickListener, so the action sees the new checked state.
     */
    fun setCheckedAction(checked: Action) {
        mCheckedAction = checked
        findViewById<CheckBox>(R.id.bubbleCheckboxMessage).setOnClickListener {
            mCheckedAction?.run()
        }
    }

    /**
     * Both detail lines are shown only while unchecked; e.g. setChecked(true) hides both and
     * leaves only the box and its message.
     */
    fun setChecked(checked: Boolean) {
        findViewById<CheckBox>(R.id.bubbleCheckboxMessage).isChecked = checked
        if (checked) {
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).visibility = View.GONE
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).visibility = View.GONE
        } else {
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailOne).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).visibility = View.VISIBLE
        }
        invalidate()
    }

    /**
     * Sets the text of detail two, which may currently be hidden by setChecked.
     */
    fun updateDetails(message: String) {
        findViewById<CustomFontTextView>(R.id.bubbleCheckboxDetailTwo).text = message
    }

    private var mCheckedAction: Action? = null
    /**
     * A negated attribute means "not checked", so index 0 matches the unchecked state and index 1
     * the checked state, in line with the two colors built in initialize.
     */
    private val mCheckboxStates: Array<IntArray> = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
    )
}
