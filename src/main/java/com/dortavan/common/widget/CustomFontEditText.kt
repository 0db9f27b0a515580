/*
 * An AppCompatEditText subclass that adds no behaviour: its three constructors pass the context,
 * attributes and default style straight to the superclass.
 */
package com.dortavan.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The app's text field.
 */
open class CustomFontEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
