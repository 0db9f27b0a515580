/*
 * Extension helpers for cursor and keyboard handling, dp and px conversion using the system
 * display metrics, a next 24 December date string, URI launching with a fallback, and turning
 * booleans into words. focusAndShowKeyboard requests focus and shows the keyboard at once if the
 * window has focus; otherwise it waits for that focus. showTheKeyboardNow posts its request only
 * while the view is focused.
 */
package com.lornelio.ruelala.core.extensions

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.lornelio.ruelala.core.R

import java.text.DateFormat
import java.util.Calendar

/** Moves the cursor to the end of the text in an EditText box */
fun EditText.placeCursorToEnd() {
    // Runs 50 ms later on the view's queue, so setSelection uses the text length at that moment
    // rather than at call time.
    this.postDelayed({
        setSelection(text.length)
    }, 50)
}

/**
 * Uses SHOW_FORCED; a null context or service makes the call a no-op.
 */
fun EditText.showKeyboard() {
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

private fun showTheKeyboardNow(view: View) {
    // only show the keyboard if this view is the current view
    if (view.isFocused) {
        view.post {
            val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/**
 * ensures that the keyboard works by requesting focus and then calling "showSoftInput"
 * when the window has focus.
 */
fun View.focusAndShowKeyboard() {
    requestFocus()
    if (this.hasWindowFocus()) {
        showTheKeyboardNow(this)
    } else {
        this.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showTheKeyboardNow(this@focusAndShowKeyboard)
                    // The listener removes itself after the window first gains focus, so it only
                    // runs once; a loss of focus leaves it registered.
                    this@focusAndShowKeyboard.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

/** Applies the density pixel unit to this value and returns the result in pixels */
fun Float.fromPxToDp(): Int {
    // Treats the value as dp: 16f at density 2.0 gives 32 px, and toInt truncates any fraction.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()
}

/** Converts from Pixels to Density Pixels */
fun Int.toDp() : Int {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

/** Converts from Density Pixels to Pixels */
fun Int.toPx() : Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun Calendar.next24thDecStringDate(dateFormat: DateFormat): String {
    val now = Calendar.getInstance()
    val nowDate = now.time
    val afterChristmas = Calendar.getInstance()
    // The target is the start of 24 December this year; once that instant has passed, the next
    // branch moves it to next year.
    afterChristmas.set(now.get(Calendar.YEAR), Calendar.DECEMBER, 24, 0, 0, 0)
    if (nowDate.after(afterChristmas.time)) {
        // This branch is only reached in late December, so the month read here is December and the
        // result is 24 December of next year.
        afterChristmas.set(now.get(Calendar.YEAR) + 1, now.get(Calendar.MONTH), 24, 0, 0, 0)
    }
    return dateFormat.format(afterChristmas.time)
}

fun Context.launchUri(uri: String, fallBackUri: String) {
    val launchUri = Intent(Intent.ACTION_VIEW)
    try {
        launchUri.data = Uri.parse(uri)
        startActivity(launchUri)
    } catch (anfe: Exception) {
        try {
            launchUri.data = Uri.parse(fallBackUri)
            startActivity(launchUri)
        } catch (anfe2: ActivityNotFoundException) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setMessage(R.string.error_download_browser_to_continue)
            builder.setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }
    }
}

fun Boolean.toTrueFalseString(): String = if (this) "true" else "false"

fun Boolean.toYesNo(): String = if (this) "yes" else "no"
