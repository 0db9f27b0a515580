package com.dortavan.common.lib.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * A form field's frame: the icon at its start, and whether its text can be edited.
 */
class RggInputLayout : TextInputLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var isInputEnabled: Boolean
        get() = editText?.isEnabled ?: false
        set(value) {
            editText?.isEnabled = value
        }

    var startIcon: Drawable?
        get() = startIconDrawable
        set(value) {
            startIconDrawable = value
        }
}
