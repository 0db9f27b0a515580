/*
 * Text view that can upper-case the first character of any text set on it. The captializeWords
 * styleable attribute turns this on, and only the two constructors that take attributes read it.
 */
package com.dortavan.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dortavan.common.R
import java.util.Locale

/**
 * TextView that can capitalize the text it is given.
 */
public open class CustomFontTextView : AppCompatTextView {

    /**
     * Stays false with the one-argument constructor, which reads no attributes.
     */
    private var capitalizeWords = false

    public constructor (context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        processAttributes(attrs)
    }

    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        processAttributes(attrs)
    }

    private fun processAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView)
        try {
            capitalizeWords = a.getBoolean(R.styleable.CustomFontTextView_captializeWords, false)
        } catch (e: Throwable) {
            // keep the default when the attribute cannot be read
        } finally {
            a.recycle()
        }
    }

    /**
     * Resource-id setText calls also end up here, so they are capitalized too. Locale.ENGLISH
     * makes the result the same in every device locale.
     */
    override public fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (capitalizeWords) {
            super.setText(text?.toString()?.capitalize(Locale.ENGLISH), type)
        } else {
            super.setText(text, type)
        }
    }
}
