/*
 * Extends the platform AlertDialog builder in two ways: a positive button can run a
 * View.OnClickListener that does not close the dialog, and a chosen view can bring up the soft
 * keyboard when it gains focus. The setters only store listeners and that view in fields. show()
 * creates the dialog, adds the focus listener, shows the dialog, and then attaches the
 * positive-click and dismiss listeners. It also keeps the dialog for the dialog property. The
 * companion shows two ready-made non-cancelable dialogs and applies the standard typefaces after
 * each is shown.
 */
package com.dortavan.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.View
import android.view.WindowManager
import com.dortavan.common.R
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.setStandardDialogTypefaces
import com.dortavan.common.widget.CustomFontTextView

class DialogBuilder : AlertDialog.Builder {
    /**
     * Assigned only in show(), so it stays null until show() is called and is replaced on each
     * later call.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by setOnCloseListener and attached by show() only when it is non-null.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * When set, this replaces the positive button's own click handling, so a click does not
     * dismiss the dialog unless the listener does so itself.
     */
    private var positiveButtonOnClickListener: View.OnClickListener? = null
    private var viewForSoftKeyboardOnFocus: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Returns the dialog from the most recent show(), or null before the first call.
     */
    val dialog: Dialog?
        get() = alertDialog

    private fun setOnCloseListener(onDismissListener: DialogInterface.OnDismissListener?): AlertDialog.Builder {
        this.onDismissListener = onDismissListener
        return this
    }

    // The real click handling is attached to the button in show(), so the dialog isn't dismissed automatically
    fun setPositiveButton(text: CharSequence, listener: View.OnClickListener): AlertDialog.Builder {
        // The no-op handler still makes the builder create a positive button, which show() can
        // then fetch.
        super.setPositiveButton(text) { _, _ -> }
        this.positiveButtonOnClickListener = listener
        return this
    }

    /**
     * Behaves like the text overload, but takes a string resource id.
     */
    fun setPositiveButton(textId: Int, listener: View.OnClickListener): AlertDialog.Builder {
        super.setPositiveButton(textId) { _, _ -> }
        this.positiveButtonOnClickListener = listener
        return this
    }

    /**
     * Returns DialogBuilder so later calls in a chain keep this class's methods. The
     * positive-button setters return AlertDialog.Builder, so call this one before them.
     */
    fun setViewForSoftKeyboardOnFocus(viewForSoftKeyboardOnFocus: View): DialogBuilder {
        this.viewForSoftKeyboardOnFocus = viewForSoftKeyboardOnFocus
        return this
    }

    /**
     * Returns a new dialog on every call and overwrites the dialog kept from any earlier call.
     */
    override fun show(): AlertDialog {
        val dialog: AlertDialog = super.create()
        this@DialogBuilder.alertDialog = dialog

        if (viewForSoftKeyboardOnFocus != null) {
            // Replaces any focus listener already on that view. Gaining focus asks the dialog
            // window to keep the keyboard visible, and losing focus does nothing.
            viewForSoftKeyboardOnFocus!!.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    }
                }
        }
        dialog.show()
        if (positiveButtonOnClickListener != null) {
            // Must run after dialog.show(), because AlertDialog buttons are not available until
            // then. Setting the button's listener directly skips AlertDialog's automatic dismiss.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(positiveButtonOnClickListener)
        }
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener)
        }
        return dialog
    }

    companion object {
        /**
         * The two-argument lambda resolves to the inherited DialogInterface overload, so no View
         * listener is stored and OK closes the dialog as usual.
         */
        fun showInformationDialog(context: Context, title: String, message: String) {
            DialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResourceString(R.string.dialog_ok)) { dialog, which ->
                    dialog.dismiss()
                }
                .show().setStandardDialogTypefaces(context)
        }

        fun showProminentDisclosureDialog(
            context: Context,
            allowListener: DialogInterface.OnClickListener,
            denyListener: DialogInterface.OnClickListener
        ) {
            val builder = DialogBuilder(context)
            val tv = CustomFontTextView(context)
            tv.text = getResourceString(R.string.prominent_disclosure_title)
            tv.setPadding(100, 100, 100, 100)
            tv.setTypeface(null, Typeface.BOLD)
            // Both buttons use the inherited DialogInterface listeners, so each dismisses the
            // dialog after its listener runs.
            val dialog = builder
                .setTitle(getResourceString(R.string.prominent_disclosure_title))
                .setMessage(getResourceString(R.string.prominent_disclosure_message))
                .setCancelable(false)
                .setPositiveButton(getResourceString(R.string.prominent_disclosure_deny), allowListener)
                .setNegativeButton(getResourceString(R.string.prominent_disclosure_allow), denyListener)
                .show()
            // Typefaces are applied after show(), once the dialog's views exist.
            dialog.setStandardDialogTypefaces(context)
        }
    }
}
