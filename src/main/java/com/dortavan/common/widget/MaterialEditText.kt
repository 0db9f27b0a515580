package com.dortavan.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.dortavan.common.R

/**
 * A form field with suggestions. Once initializeFormValidation has run, leaving it empty marks it
 * with a "required" error.
 */
open class MaterialEditText : AppCompatAutoCompleteTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun initializeFormValidation() {
        setOnFocusChangeListener { _, hasFocus ->
            error = if (!hasFocus && text.isNullOrBlank()) context.getString(R.string.field_required) else null
        }
    }
}
