/*
 * An AppCompatButton subclass that adds no behaviour: its three constructors pass the context,
 * attributes and default style straight to the superclass.
 */
package com.dortavan.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The app's button.
 */
open class CustomFontButton : AppCompatButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
