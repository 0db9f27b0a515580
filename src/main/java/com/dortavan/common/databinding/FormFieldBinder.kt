package com.dortavan.common.databinding

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputLayout

/**
 * The two-way binding of a form's text field to its LiveData value, and of its error text, as
 * the address and card form layouts declare them.
 */
internal object FormFieldBinder {
    fun bind(owner: LifecycleOwner, editText: EditText, data: MutableLiveData<String>, error: MutableLiveData<String>?) {
        data.observe(owner) { value ->
            if (editText.text?.toString() != value.orEmpty()) editText.setText(value)
        }
        error?.observe(owner) { message ->
            val frame = editText.parent?.parent as? TextInputLayout
            if (frame != null) frame.error = message else editText.error = message
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = editText.text?.toString()
                if (data.value != text) data.value = text
            }
        })
    }
}
